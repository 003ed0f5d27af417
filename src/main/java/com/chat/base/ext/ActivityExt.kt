/*
 * Window helpers: one guesses whether the soft keyboard is open from how much root height is
 * hidden, the other sets a navigation bar colour with icons that stay readable on it.
 */
package com.chat.base.ext

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import androidx.annotation.ColorInt
import com.chat.base.util.ColorUtils

fun Activity.isKeyboardVisible(): Boolean {
    val rootView = findViewById<View>(android.R.id.content)!!
    val rect = Rect()
    rootView.getWindowVisibleDisplayFrame(rect)
    val screenHeight = rootView.rootView.height
    val keypadHeight = screenHeight - (rect.bottom - rect.top)
    Log.i("isKeyboardVisible", "keyboardHeight: $keypadHeight")
    // More than 15% hidden counts as open; for example, a 2000 px root with a 1200 px visible
    // frame leaves 800 px, which is above 300 px.
    return keypadHeight > screenHeight * 0.15
}

fun Activity.setNavigationBarColorAuto(@ColorInt color: Int) {
    val isLightColor = ColorUtils.isColorLight(color)
    window.navigationBarColor = color
    // The light navigation bar flag exists only from API 26 on, so older devices get just the
    // colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val decor = window.decorView
        val systemUiVisibility = decor.systemUiVisibility
        decor.systemUiVisibility =
            if (isLightColor) systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            else systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    }
}
