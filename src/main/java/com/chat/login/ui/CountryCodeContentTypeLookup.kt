/*
 * Turns a per-item content-type function into an index lookup over the given items.
 */
package com.chat.login.ui

internal class CountryCodeContentTypeLookup(
        private val contentType: (CountryCodeUiItem) -> Any?,
        private val items: List<CountryCodeUiItem>,
    ) : (Int) -> Any? {
        override fun invoke(index: Int): Any? = contentType(items[index])
    }
