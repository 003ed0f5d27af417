package com.chat.uikit.chat.kotlin.viewmodel

/** Which circle prohibition an action sets or lifts. */
enum class CircleProhibitActionType {
    Publish,
    Review,
    Management,
}
