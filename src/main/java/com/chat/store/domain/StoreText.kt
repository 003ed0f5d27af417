/*
 * Store text is either a remote string or a local string resource id.
 */
package com.chat.store.domain

import androidx.annotation.StringRes

sealed interface StoreText {
    data class Remote(val value: String) : StoreText
    data class Local(@StringRes val resourceId: Int) : StoreText
}
