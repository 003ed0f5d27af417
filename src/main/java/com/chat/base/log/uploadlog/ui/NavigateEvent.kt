package com.chat.base.log.uploadlog.ui

// Define navigation events sealed class
sealed class NavigateEvent {
    /**
     * ShowShare follows zip creation; GoSuccess or GoFailure ends an upload.
     */
    data object ShowShare : NavigateEvent()
    data object GoSuccess : NavigateEvent()
    data object GoFailure : NavigateEvent()
}
