/*
 * Models profile loading for a uid: Idle, Refreshing, Loaded holding a channel, or Failed with a
 * code and optional message.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.chanel.WKChannel

sealed interface UserDetailProfileLoadState {
    /**
     * Every state exposes uid; only Idle yields null, the others require a non-null uid.
     */
    val uid: String?

    data object Idle : UserDetailProfileLoadState {
        override val uid: String? = null
    }

    data class Refreshing(override val uid: String) : UserDetailProfileLoadState

    data class Loaded(
        override val uid: String,
        val channel: WKChannel,
    ) : UserDetailProfileLoadState

    data class Failed(
        override val uid: String,
        val code: Int,
        val message: String?,
    ) : UserDetailProfileLoadState
}
