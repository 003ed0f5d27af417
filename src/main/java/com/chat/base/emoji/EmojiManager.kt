package com.chat.base.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import java.util.regex.Pattern

/**
 * The emoji the app offers, in three groups: "0_" faces, "1_" people and gestures, "2_" nature
 * and food. Each emoji is its Unicode text; [getDrawable] gives a drawable that paints it, and
 * [getPattern] finds the emoji in a text.
 */
class EmojiManager private constructor() {

    private val groups = LinkedHashMap<String, List<String>>()
    private var all: Set<String> = emptySet()
    private var pattern: Pattern? = null

    /** Builds the emoji table and its pattern; safe to call more than once. */
    @Synchronized
    fun init() {
        if (pattern != null) return
        groups[TYPE_FACES] = range(0x1F600, 0x1F64F)
        groups[TYPE_PEOPLE] = range(0x1F440, 0x1F487)
        groups[TYPE_NATURE] = range(0x1F330, 0x1F37F)
        all = groups.values.flatten().toSet()
        // Longer emoji first so a sequence is never split into shorter matches.
        val alternatives = all.sortedByDescending { it.length }.joinToString("|") { Pattern.quote(it) }
        pattern = Pattern.compile(alternatives)
    }

    private fun range(from: Int, to: Int): List<String> =
        (from..to).map { String(Character.toChars(it)) }

    /** The emoji of one group ("0_", "1_" or "2_"). */
    fun getEmojiWithType(type: String): List<String> {
        init()
        return groups[type].orEmpty()
    }

    fun getPattern(): Pattern {
        init()
        return pattern!!
    }

    /** A drawable of the emoji, or null when text is not one of the app's emoji. */
    fun getDrawable(context: Context, text: String?): Drawable? {
        init()
        if (text == null || text !in all) return null
        val size = (BASE_SIZE_DP * context.resources.displayMetrics.density).toInt()
        return EmojiDrawable(text, size)
    }

    /** Paints one emoji centred in its bounds. */
    class EmojiDrawable(private val emoji: String, private val size: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

        init {
            setBounds(0, 0, size, size)
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            paint.textSize = b.height() * 0.8f
            val fm = paint.fontMetrics
            val baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2f
            canvas.drawText(emoji, b.exactCenterX(), baseline, paint)
        }

        override fun getIntrinsicWidth(): Int = size

        override fun getIntrinsicHeight(): Int = size

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        const val TYPE_FACES = "0_"
        const val TYPE_PEOPLE = "1_"
        const val TYPE_NATURE = "2_"

        /** Size of an emoji drawable before the callers' scale. */
        internal const val BASE_SIZE_DP = 48f

        private val instance: EmojiManager by lazy { EmojiManager() }

        @JvmStatic
        fun getInstance(): EmojiManager = instance
    }
}
