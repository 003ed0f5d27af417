/*
 * Reads the background and the target channel from the extras ChatBgListActivity sends, and draws
 * them the way the chat screen does: the gradient from gradientOf underneath, the picture on top.
 * The layout is built in code as a FrameLayout holding a full-size, centre-cropped image and a
 * bottom row of two equal-width buttons. Nothing is stored until "sure" is pressed. gradientOf is
 * also called by WKAdvancedApplication when drawing a chat, so changing it changes both screens.
 */
package com.chat.advanced.ui

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.chat.advanced.ChatBackground
import com.chat.advanced.ChatBackgroundStore
import com.chat.advanced.R
import com.chat.api.help.MediaUrlHelp
import com.chat.base.glide.GlideUtils
import com.chat.base.ui.Theme

/**
 * Shows a chat background full screen before it is chosen; "sure" keeps it for the channel (or for
 * all chats when no channel is given) and returns RESULT_OK, "cancel" returns without a change.
 */
class PreviewChatBgActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty channel id makes save write the global background instead of a channel's own.
        val channelId = intent.getStringExtra(ChatBgListActivity.EXTRA_CHANNEL_ID).orEmpty()
        val channelType = intent.getByteExtra(ChatBgListActivity.EXTRA_CHANNEL_TYPE, 0)
        // With isLocal set to 1, the url is a path loaded as it is; otherwise it goes through
        // MediaUrlHelp.resolveUrl first.
        val isLocal = intent.getIntExtra(ChatBgListActivity.EXTRA_IS_LOCAL, 0) == 1
        val background = ChatBackground(
            url = intent.getStringExtra(ChatBgListActivity.EXTRA_URL).orEmpty(),
            isSvg = intent.getIntExtra(ChatBgListActivity.EXTRA_IS_SVG, 0) == 1,
            lightColors = intent.getStringExtra(ChatBgListActivity.EXTRA_LIGHT_COLORS).orEmpty(),
            darkColors = intent.getStringExtra(ChatBgListActivity.EXTRA_DARK_COLORS).orEmpty(),
        )

        val root = FrameLayout(this)
        // The root keeps its default background when gradientOf returns null.
        gradientOf(background, Theme.getDarkModeStatus(this))?.let { root.background = it }
        val imageView = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // -1 is MATCH_PARENT for both sides; the -2 used below is WRAP_CONTENT.
        root.addView(imageView, FrameLayout.LayoutParams(-1, -1))
        if (background.url.isNotEmpty()) {
            GlideUtils.getInstance().showImg(
                this,
                if (isLocal) background.url else MediaUrlHelp.resolveUrl(background.url),
                imageView
            )
        }
        val buttons = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        val cancel = Button(this).apply { setText(R.string.cancel) }
        val sure = Button(this).apply { setText(R.string.sure) }
        // A width of 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancel, LinearLayout.LayoutParams(0, -2, 1f))
        buttons.addView(sure, LinearLayout.LayoutParams(0, -2, 1f))
        root.addView(buttons, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        setContentView(root)

        cancel.setOnClickListener { finish() }
        // The store is written before finishing, so it already holds the choice by the time the
        // caller sees RESULT_OK.
        sure.setOnClickListener {
            ChatBackgroundStore.save(channelId, channelType, background)
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        /** The four-colour gradient drawn under an SVG background, or null without four valid colours. */
        @JvmStatic
        fun gradientOf(background: ChatBackground, isDark: Boolean): GradientDrawable? {
            // Backgrounds that are not SVG get no gradient.
            if (!background.isSvg) return null
            // Splits the comma-joined string for the current mode; when validGradientHexes returns
            // null, there is no gradient.
            val colors = validGradientHexes((if (isDark) background.darkColors else background.lightColors).split(","))
                ?: return null
            // Each hex is stored without '#' and gets one before parsing, e.g. "ffaa00" becomes
            // "#ffaa00"; the colours run from top-left to bottom-right.
            return GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                colors.map { android.graphics.Color.parseColor("#$it") }.toIntArray()
            )
        }
    }
}
