/*
 * Publishes a failed older-message load as an ERROR loading state carrying the exception.
 */
package com.chat.uikit.chat.kotlin.viewmodel

internal suspend fun ChatViewModel.loadOlderMessagesError(exception: Exception) {
    _loadingState.value = LoadingState.ERROR(exception)
}
