package com.chat.wkvip.vipcenter.ext

import android.content.Context
import com.chat.base.ui.Theme

/**
 * Whether the app shows its dark (black-gold) theme, the flag the privilege art is picked by.
 */
fun Context.isDarkMode(): Boolean = Theme.getDarkModeStatus(this)
