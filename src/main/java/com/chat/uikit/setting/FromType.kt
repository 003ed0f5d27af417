package com.chat.uikit.setting

/**
 * Where the settings screen was opened from. From the login flow it hides the account rows and
 * logout, since no one is signed in yet.
 */
enum class FromType {
    NORMAL,
    FROM_LOGIN,
}
