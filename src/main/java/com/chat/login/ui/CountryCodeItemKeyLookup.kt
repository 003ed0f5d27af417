/*
 * Adapts a per-item key function into an index-based lookup over a fixed list.
 */
package com.chat.login.ui

internal class CountryCodeItemKeyLookup(
        private val key: (CountryCodeUiItem) -> Any,
        private val items: List<CountryCodeUiItem>,
    ) : (Int) -> Any {
        override fun invoke(index: Int): Any = key(items[index])
    }
