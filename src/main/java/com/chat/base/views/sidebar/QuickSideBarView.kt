/*
 * Drawing and touch share one layout: slotHeight() and top() work out the same letter slots from
 * the current height, so a touch at a given y maps to the letter drawn there. Touches arrive
 * through dispatchTouchEvent, which keeps the chosen index in choose, highlights it on the next
 * draw and reports each change with the slot's centre y. Replacing the letters clears the choice
 * and asks for a new measure, because the wanted height grows with the letter count.
 */
package com.chat.base.views.sidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.chat.base.views.sidebar.listener.OnQuickSideBarTouchListener

/**
 * The vertical letter index beside a contact list: draws [letters] top to bottom and tells the
 * listener which one the finger is on while it touches or slides over the bar.
 */
class QuickSideBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Resetting choose keeps an old index from pointing past a shorter list.
     */
    var letters: List<String> = emptyList()
        set(value) {
            field = value
            choose = -1
            requestLayout()
            invalidate()
        }

    private var listener: OnQuickSideBarTouchListener? = null
    /**
     * Index of the highlighted letter, or -1 while no finger is on the bar.
     */
    private var choose = -1
    private var textColor = Color.GRAY
    private var textChooseColor = Color.BLACK
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }
    private val itemHeight: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)

    fun setOnQuickSideBarTouchListener(listener: OnQuickSideBarTouchListener?) {
        this.listener = listener
    }

    fun setTextChooseColor(color: Int) {
        textChooseColor = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted size is two text sizes wide and one itemHeight per letter tall, plus padding,
        // and resolveSize lets the parent's limits win. Example: 27 letters at 16dp ask for 432dp
        // plus padding.
        val width = (paint.textSize * 2).toInt() + paddingLeft + paddingRight
        val height = (itemHeight * letters.size).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    /** The height each letter takes: the bar's height shared out, at most [itemHeight]. */
    private fun slotHeight(): Float {
        if (letters.isEmpty()) return itemHeight
        // When the bar is shorter than needed, the slots shrink to fit: 300px for 27 letters gives
        // about 11.1px each.
        val available = (height - paddingTop - paddingBottom).toFloat()
        return minOf(itemHeight, available / letters.size)
    }

    /**
     * Centres the block of slots vertically inside the padding; when the slots are shrunk to fit,
     * the offset is zero.
     */
    private fun top(): Float =
        paddingTop + ((height - paddingTop - paddingBottom) - slotHeight() * letters.size) / 2f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val slot = slotHeight()
        val top = top()
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == choose) textChooseColor else textColor
            paint.isFakeBoldText = i == choose
            // Ascent is negative, so subtracting half of descent plus ascent puts the text's
            // vertical middle on the slot centre.
            val baseline = top + slot * i + slot / 2f - (paint.descent() + paint.ascent()) / 2f
            canvas.drawText(letter, x, baseline, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // With no letters, the event is handled as a plain View would handle it.
        if (letters.isEmpty()) return super.dispatchTouchEvent(event)
        val slot = slotHeight()
        val top = top()
        // A touch above or below the letters clamps to the first or last letter, so sliding past
        // an end keeps the end letter chosen.
        val index = ((event.y - top) / slot).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (event.action == MotionEvent.ACTION_DOWN) listener?.onLetterTouching(true)
                // Only a change of letter is reported, so sliding within one slot sends nothing
                // more.
                if (index != choose) {
                    choose = index
                    listener?.onLetterChanged(letters[index], index, top + slot * index + slot / 2f)
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                listener?.onLetterTouching(false)
                invalidate()
            }
        }
        // Returning true for every event once there are letters keeps the whole gesture coming to
        // the bar.
        return true
    }
}
