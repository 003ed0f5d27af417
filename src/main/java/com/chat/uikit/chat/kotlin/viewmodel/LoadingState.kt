/*
 * Sealed set of screen loading states, where ERROR carries its Throwable and ShowSkeleton carries
 * a flag.
 */
package com.chat.uikit.chat.kotlin.viewmodel

sealed class LoadingState {
    object IDLE : LoadingState()
    object LOADING : LoadingState()
    object SUCCESS : LoadingState()
    data class ERROR(val error: Throwable) : LoadingState()

    class ShowSkeleton(val isShowSkeleton: Boolean) : LoadingState()

    object LoadingOlder : LoadingState()
    object LoadingNewer : LoadingState()
}
