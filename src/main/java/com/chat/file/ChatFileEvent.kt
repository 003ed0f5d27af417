/*
 * One-shot events the file view model sends to ChatFileActivity, which turns them into toasts,
 * closing the screen, or opening the file.
 */
package com.chat.file

import android.net.Uri
import androidx.annotation.StringRes

sealed interface ChatFileEvent {
    data class ToastText(val message: String) : ChatFileEvent

    data class Toast(@param:StringRes val messageRes: Int) : ChatFileEvent

    data object InvalidArgs : ChatFileEvent

    data object FileMissing : ChatFileEvent

    data class Open(val uri: Uri, val mimeType: String) : ChatFileEvent
}
