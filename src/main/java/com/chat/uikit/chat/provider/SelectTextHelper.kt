/*
 * Adds gesture handling to a TextView for whole-text selection and an action popup. attach
 * replaces the view's touch listener with a GestureDetector. Taps go through spanAt to a span
 * click, a reset or a plain click; long presses run selectAll; scrolls may close the popup.
 * selectAll highlights the full text with one background span, then either asks the listener for
 * its own menu or schedules showPopup, which builds a grid from the Builder's items. reset removes
 * the span and the popup.
 */
package com.chat.uikit.chat.provider

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.view.Gravity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.base.ui.components.NormalClickableSpan
import com.chat.base.utils.AndroidUtilities

/**
 * Text selection on a chat text: a long press selects the text (unless blocked, or for a flame
 * message), then either the chat's own menu is asked for (select-all without own popup) or a
 * small popup with the configured items is shown above the text. A tap on a clickable span goes
 * to the listener; a tap elsewhere clears the selection.
 */
class SelectTextHelper private constructor(private val builder: Builder) {

    /**
     * Callbacks to the host. Every call is skipped while no listener is set.
     */
    interface OnSelectListener {
        fun onClick(message: View, text: String)
        fun onLongClick(view: View, point: FloatArray)
        fun onTextSelected(content: String, type: Int)
        fun onDismiss()
        fun onClickSpan(clickableSpan: NormalClickableSpan)
        fun onSelectAllShowCustomPop()
        fun onReset()
        fun onShowCustomPop(point: FloatArray, isContains: Boolean)
        fun onScrolling()
    }

    private val textView: TextView = builder.textView
    private var listener: OnSelectListener? = null
    /**
     * The one highlight span currently on the text. Non-null means text is selected, which changes
     * what a tap does.
     */
    private var selectionSpan: BackgroundColorSpan? = null
    private var popup: PopupWindow? = null
    /**
     * Raw screen coordinates of the last long press, reused for the custom-pop callbacks. The same
     * array is passed every time, so its values change with the next long press.
     */
    private val lastPoint = FloatArray(2)

    init {
        attach()
    }

    fun setSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        val detector = GestureDetector(textView.context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down lets the detector receive the rest of the gesture and report
            // taps, long presses and scrolls.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // A clickable span is checked first, so tapping a link inside selected text fires
                // the span and keeps the highlight.
                val span = spanAt(e)
                if (span != null) {
                    listener?.onClickSpan(span)
                } else if (selectionSpan != null) {
                    reset()
                } else {
                    listener?.onClick(textView, textView.text.toString())
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                // A blocker that returns true stops everything for this press, including the
                // onLongClick callback.
                if (builder.longPressBlocker?.invoke() == true) return
                lastPoint[0] = e.rawX
                lastPoint[1] = e.rawY
                listener?.onLongClick(textView, lastPoint)
                // With flame set to 1 the text is never highlighted; only the custom pop is
                // requested.
                if (builder.flame == 1) {
                    listener?.onShowCustomPop(lastPoint, false)
                    return
                }
                selectAll()
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // The popup closes on scroll only when scrollShow is false; the selection itself
                // stays.
                if (selectionSpan != null && !builder.scrollShow) popup?.dismiss()
                listener?.onScrolling()
                // Returning false leaves the scroll unconsumed by the detector.
                return false
            }
        })
        // Replaces any touch listener set earlier. Because onDown returns true, each down event is
        // reported as consumed, so the TextView's own handling is skipped for it.
        textView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    private fun spanAt(event: MotionEvent): NormalClickableSpan? {
        val layout = textView.layout ?: return null
        val text = textView.text as? Spannable ?: return null
        // Converts the touch point from view coordinates to text-layout coordinates by removing
        // padding and adding scroll.
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        // A zero-length range returns the spans that cover the offset; when several overlap, the
        // first one is used.
        return text.getSpans(offset, offset, NormalClickableSpan::class.java).firstOrNull()
    }

    private fun selectAll() {
        val content = textView.text.toString()
        // Empty text starts no selection.
        if (content.isEmpty()) return
        // Re-setting the text as SPANNABLE lets it hold spans; the cast below relies on this.
        if (textView.text !is Spannable) textView.setText(textView.text, TextView.BufferType.SPANNABLE)
        val spannable = textView.text as Spannable
        selectionSpan?.let { spannable.removeSpan(it) }
        val span = BackgroundColorSpan(builder.selectedColor)
        // Covers the whole text. Any earlier span was removed first, so only one highlight exists.
        spannable.setSpan(span, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        selectionSpan = span
        listener?.onTextSelected(content, 0)
        // Both flags must be on to skip the built-in popup. With the defaults (true and false) the
        // popup is shown.
        if (builder.selectAll && builder.selectedAllNoPop) {
            listener?.onSelectAllShowCustomPop()
            listener?.onShowCustomPop(lastPoint, false)
        } else {
            // Delayed by popDelay, which is 100 ms unless set.
            textView.postDelayed({ showPopup(content) }, builder.popDelay)
        }
    }

    private fun showPopup(content: String) {
        popup?.dismiss()
        val context = textView.context
        val grid = GridLayout(context).apply {
            // A column count below one is raised to one.
            columnCount = builder.popSpanCount.coerceAtLeast(1)
            val padding = AndroidUtilities.dp(6f)
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                cornerRadius = AndroidUtilities.dp(8f).toFloat()
                setColor(Color.argb(235, 40, 40, 40))
            }
        }
        // Only the first popMaxItemCount items become cells, in the order they were added.
        builder.items.take(builder.popMaxItemCount).forEach { item ->
            val cell = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                val padding = AndroidUtilities.dp(8f)
                setPadding(padding, padding, padding, padding)
            }
            cell.addView(android.widget.ImageView(context).apply {
                setImageDrawable(ContextCompat.getDrawable(context, item.iconRes))
            })
            cell.addView(TextView(context).apply {
                // A text item shows its own string; a resource item, whose text is null, shows its
                // string resource.
                text = item.text ?: context.getString(item.textRes)
                setTextColor(Color.WHITE)
                textSize = 12f
            })
            cell.setOnClickListener {
                item.listener.onClick()
                // Choosing an action also clears the selection and closes the popup.
                reset()
            }
            grid.addView(cell)
        }
        // The popup is not focusable. Touches outside it close it, and each dismissal reaches
        // onDismiss.
        popup = PopupWindow(grid, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            setOnDismissListener { listener?.onDismiss() }
            val location = IntArray(2)
            textView.getLocationInWindow(location)
            // Placed at the text's left edge, 64 dp above its top, with y clamped to 0 so it stays
            // below the window top.
            showAtLocation(builder.parentView, Gravity.NO_GRAVITY, location[0], (location[1] - AndroidUtilities.dp(64f)).coerceAtLeast(0))
        }
        // onTextSelected fires a second time here, after the call in selectAll, once the popup is
        // on screen.
        listener?.onTextSelected(content, 0)
    }

    /** Clears the selection and closes the popup. */
    fun reset() {
        val spannable = textView.text as? Spannable
        // If the text is no longer Spannable, the span is only forgotten.
        selectionSpan?.let { spannable?.removeSpan(it) }
        selectionSpan = null
        popup?.dismiss()
        popup = null
        // onReset is sent even when nothing was selected.
        listener?.onReset()
    }

    /**
     * One popup action; text, when non-null, is used instead of textRes.
     */
    internal class Item(
        val iconRes: Int,
        val textRes: Int,
        val text: String?,
        val listener: Builder.onSeparateItemClickListener,
    )

    /**
     * Collects options through chainable setters that each return the builder. build creates the
     * helper, which attaches to textView at once, so options must be set before build.
     */
    class Builder(val textView: TextView, val parentView: View) {

        @Suppress("ClassName")
        interface onSeparateItemClickListener {
            fun onClick()
        }

        internal var cursorHandleColor = Color.BLUE
        internal var cursorHandleSizeDp = 22f
        internal var selectedColor = Color.argb(80, 0x3F, 0x74, 0xFC)
        internal var selectAll = true
        internal var scrollShow = true
        internal var selectedAllNoPop = false
        internal var magnifierShow = true
        internal var popSpanCount = 5
        internal var popDelay = 100L
        internal var flame = 0
        internal var popMaxItemCount = 5
        internal var longPressBlocker: (() -> Boolean)? = null
        private val itemList = mutableListOf<Item>()
        internal val items: List<Item> get() = itemList

        fun setCursorHandleColor(color: Int) = apply { cursorHandleColor = color }
        fun setCursorHandleSizeInDp(size: Float) = apply { cursorHandleSizeDp = size }
        fun setSelectedColor(color: Int) = apply { selectedColor = color }
        fun setSelectAll(value: Boolean) = apply { selectAll = value }
        fun setScrollShow(value: Boolean) = apply { scrollShow = value }
        fun setSelectedAllNoPop(value: Boolean) = apply { selectedAllNoPop = value }
        fun setMagnifierShow(value: Boolean) = apply { magnifierShow = value }
        fun setPopSpanCount(count: Int) = apply { popSpanCount = count }
        /**
         * Delay in milliseconds, widened to Long for postDelayed.
         */
        fun setPopDelay(delay: Int) = apply { popDelay = delay.toLong() }
        fun setFlame(value: Int) = apply { flame = value }
        fun setPopMaxItemCount(count: Int) = apply { popMaxItemCount = count }
        /**
         * Asked on every long press; returning true cancels that press.
         */
        fun setLongPressBlocker(blocker: () -> Boolean) = apply { longPressBlocker = blocker }

        /**
         * Items keep insertion order, which becomes their order in the popup.
         */
        fun addItem(iconRes: Int, textRes: Int, listener: onSeparateItemClickListener) = apply {
            itemList.add(Item(iconRes, textRes, null, listener))
        }

        fun addTextItem(iconRes: Int, text: String, listener: onSeparateItemClickListener) = apply {
            itemList.add(Item(iconRes, 0, text, listener))
        }

        fun build(): SelectTextHelper = SelectTextHelper(this)
    }
}
