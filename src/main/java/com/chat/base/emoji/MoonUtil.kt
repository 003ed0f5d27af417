package com.chat.base.emoji

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

/** Shows the app's emoji inside texts as images. */
object MoonUtil {

    /** The emoji's drawable at scale times its base size, or null for a non-emoji text. */
    @JvmStatic
    fun getEmotDrawable(context: Context, text: String, scale: Float): Drawable? {
        val drawable = EmojiManager.getInstance().getDrawable(context, text) ?: return null
        val width = (drawable.intrinsicWidth * scale).toInt()
        val height = (drawable.intrinsicHeight * scale).toInt()
        drawable.setBounds(0, 0, width, height)
        return drawable
    }

    /** Sets text into the view with every emoji in it shown as an image of the given scale. */
    @JvmStatic
    fun identifyFaceExpression(context: Context, textView: TextView, text: String?, scale: Float) {
        if (text.isNullOrEmpty()) {
            textView.text = text
            return
        }
        val spannable = SpannableString(text)
        val matcher = EmojiManager.getInstance().getPattern().matcher(text)
        while (matcher.find()) {
            val drawable = getEmotDrawable(context, matcher.group(), scale) ?: continue
            spannable.setSpan(
                ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        textView.text = spannable
    }
}
