/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.chat.login.ui

internal object CountryCodeListDefaultContentType : (Any?) -> Nothing? {
        override fun invoke(content: Any?): Nothing? = null
    }
