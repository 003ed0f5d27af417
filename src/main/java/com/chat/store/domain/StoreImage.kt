/*
 * Describes where a store image comes from: none, a drawable resource, a remote URL, or a Sign
 * value carrying signNo.
 */
package com.chat.store.domain

import androidx.annotation.DrawableRes

sealed interface StoreImage {
    data object None : StoreImage
    data class Local(@DrawableRes val resourceId: Int) : StoreImage
    data class Remote(val url: String) : StoreImage
    data class Sign(val signNo: String) : StoreImage
}
