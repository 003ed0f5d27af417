package com.chat.base.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.chat.base.util.SPUtils

/**
 * App theme: the saved light/dark choice, the night mode it applies, and the accent colours and
 * small themed views shared by the screens.
 */
object Theme {
    const val LIGHT_MODE = "light"
    const val DARK_MODE = "dark"
    private const val THEME_KEY = "wk_theme_pref"

    /** Accent colour of the app (links, highlights, selected states). */
    @JvmField
    var colorAccount: Int = 0xFF3F74FC.toInt()

    /** Secondary (grey) text colour. */
    @JvmField
    var color999: Int = 0xFF999999.toInt()

    /** Whether the context is currently shown in night mode. */
    @JvmStatic
    fun getDarkModeStatus(context: Context): Boolean {
        val mode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    /** The saved theme: "dark" or "light" (the default). */
    @JvmStatic
    fun getTheme(): String = SPUtils.getString(THEME_KEY, LIGHT_MODE).ifEmpty { LIGHT_MODE }

    @JvmStatic
    fun setTheme(theme: String) {
        SPUtils.putString(THEME_KEY, theme)
    }

    /** Applies the saved theme as the app's night mode. */
    @JvmStatic
    fun applyTheme() {
        val mode = if (getTheme() == DARK_MODE) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }

    /** Gives the view a pressed (ripple) feedback over a transparent background. */
    @JvmStatic
    fun setPressedBackground(view: View) {
        val pressed = if (getDarkModeStatus(view.context)) 0x33FFFFFF else 0x1F000000
        view.background = RippleDrawable(
            ColorStateList.valueOf(pressed),
            ColorDrawable(Color.TRANSPARENT),
            ColorDrawable(Color.WHITE),
        )
    }

    @JvmStatic
    fun setColorFilter(context: Context, imageView: ImageView, colorRes: Int) {
        imageView.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
    }

    /** A small rounded tag (e.g. "customer service", "visitor") shown beside a channel name. */
    @JvmStatic
    fun getChannelCategoryTV(
        context: Context,
        text: String,
        bgColor: Int,
        textColor: Int,
        strokeColor: Int,
    ): TextView {
        val density = context.resources.displayMetrics.density
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        textView.gravity = Gravity.CENTER
        textView.includeFontPadding = false
        val horizontal = (4 * density).toInt()
        val vertical = (1 * density).toInt()
        textView.setPadding(horizontal, vertical, horizontal, vertical)
        textView.background = GradientDrawable().apply {
            cornerRadius = 3 * density
            setColor(bgColor)
            setStroke(maxOf(1, density.toInt()), strokeColor)
        }
        return textView
    }
}
