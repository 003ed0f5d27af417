package com.chat.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chat.base.R
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKMsgBgType

/**
 * Chat bubble: a rounded shape (per-corner radii in dp) with an optional pointer ("look") of
 * [lookLength] dp on the sender's side at the bottom, filled with a colour or a gradient. The
 * children are laid out inside it, as in a LinearLayout (the note row finds it as one).
 */
class BubbleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Pointer length in dp; 0 draws none. */
    var lookLength: Int = DEFAULT_LOOK_LENGTH
        set(value) {
            field = value
            invalidate()
        }

    private var ltr = DEFAULT_RADIUS
    private var rtr = DEFAULT_RADIUS
    private var ldr = DEFAULT_RADIUS
    private var rdr = DEFAULT_RADIUS
    private var lookOnRight = false
    private var showLook = false
    private var bubbleColor = ContextCompat.getColor(context, R.color.chat_received_bg_normal)
    private var gradientStart = 0
    private var gradientEnd = 0
    private var hasGradient = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val path = Path()
    private val rect = RectF()
    private val radii = FloatArray(8)

    init {
        setWillNotDraw(false)
    }

    private fun dp(value: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)

    fun setLTR(radius: Int) { ltr = radius; invalidate() }

    fun setRTR(radius: Int) { rtr = radius; invalidate() }

    fun setLDR(radius: Int) { ldr = radius; invalidate() }

    fun setRDR(radius: Int) { rdr = radius; invalidate() }

    fun setBubbleGradient(startColor: Int, endColor: Int) {
        gradientStart = startColor
        gradientEnd = endColor
        hasGradient = true
        invalidate()
    }

    /**
     * Styles the bubble for a message: sent bubbles use the send colour with the pointer on the
     * right, received ones the received colour with the pointer on the left; the corners that
     * face a neighbouring message of the same run are made small, and only the last (or single)
     * message of a run gets the pointer.
     */
    fun setAll(bgType: WKMsgBgType?, fromType: WKChatIteMsgFromType?, itemViewType: Int) {
        hasGradient = false
        val send = fromType == WKChatIteMsgFromType.SEND
        bubbleColor = ContextCompat.getColor(
            context,
            when (fromType) {
                WKChatIteMsgFromType.SEND -> R.color.chat_send_bg_normal
                WKChatIteMsgFromType.RECEIVED -> R.color.chat_received_bg_normal
                else -> R.color.colorSystemBg
            },
        )
        val big = DEFAULT_RADIUS
        val small = SMALL_RADIUS
        // Corner order: left-top, right-top, left-bottom, right-bottom.
        val corners = when (bgType) {
            WKMsgBgType.top -> if (send) intArrayOf(big, big, big, small) else intArrayOf(big, big, small, big)
            WKMsgBgType.center -> if (send) intArrayOf(big, small, big, small) else intArrayOf(small, big, small, big)
            WKMsgBgType.bottom -> if (send) intArrayOf(big, small, big, big) else intArrayOf(small, big, big, big)
            else -> intArrayOf(big, big, big, big)
        }
        ltr = corners[0]; rtr = corners[1]; ldr = corners[2]; rdr = corners[3]
        lookOnRight = send
        showLook = fromType != null && fromType != WKChatIteMsgFromType.SYSTEM &&
            (bgType == null || bgType == WKMsgBgType.single || bgType == WKMsgBgType.bottom)
        setGravity(if (send) Gravity.END else if (fromType == WKChatIteMsgFromType.RECEIVED) Gravity.START else Gravity.CENTER)
        invalidate()
    }

    /** The circle card's bubble: styled like any message bubble in every channel type. */
    fun setAllcicle(bgType: WKMsgBgType?, fromType: WKChatIteMsgFromType?, itemViewType: Int, channelType: Byte) {
        setAll(bgType, fromType, itemViewType)
    }

    override fun onDraw(canvas: Canvas) {
        val look = if (showLook && lookLength > 0) dp(lookLength) else 0f
        val left = if (!lookOnRight) look else 0f
        val right = width - if (lookOnRight) look else 0f
        rect.set(left, 0f, right, height.toFloat())
        radii[0] = dp(ltr); radii[1] = radii[0]
        radii[2] = dp(rtr); radii[3] = radii[2]
        radii[4] = dp(rdr); radii[5] = radii[4]
        radii[6] = dp(ldr); radii[7] = radii[6]
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        if (look > 0f) {
            // A small pointer at the bottom corner on the sender's side.
            val bottom = height.toFloat()
            val lookHeight = look * 1.5f
            if (lookOnRight) {
                path.moveTo(right - dp(rdr) / 2f, bottom - lookHeight)
                path.lineTo(width.toFloat(), bottom)
                path.lineTo(right - dp(rdr), bottom)
            } else {
                path.moveTo(left + dp(ldr) / 2f, bottom - lookHeight)
                path.lineTo(0f, bottom)
                path.lineTo(left + dp(ldr), bottom)
            }
            path.close()
        }
        paint.shader = if (hasGradient) {
            LinearGradient(0f, 0f, width.toFloat(), 0f, gradientStart, gradientEnd, Shader.TileMode.CLAMP)
        } else {
            null
        }
        paint.color = bubbleColor
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }

    companion object {
        private const val DEFAULT_RADIUS = 10
        private const val SMALL_RADIUS = 5
        private const val DEFAULT_LOOK_LENGTH = 5
    }
}
