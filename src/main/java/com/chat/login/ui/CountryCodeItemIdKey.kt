/*
 * Uses each country item's id as its lazy-list key.
 */
package com.chat.login.ui

internal object CountryCodeItemIdKey : (CountryCodeUiItem) -> String {
        override fun invoke(item: CountryCodeUiItem): String = item.id
    }
