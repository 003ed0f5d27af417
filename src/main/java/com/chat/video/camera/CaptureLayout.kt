package com.chat.video.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chat.video.R

/**
 * Capture button bar of the camera screen (camera_view): a tip over the shutter (a tap takes a
 * picture, a hold records until the finger lifts); once a picture or video is taken, cancel and
 * confirm in its place.
 */
class CaptureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface CaptureListener {
        fun takePictures()
        fun recordStart()
        fun recordEnd()
    }

    interface TypeListener {
        fun cancel()
        fun confirm()
    }

    private var captureListener: CaptureListener? = null
    private var typeListener: TypeListener? = null
    private var recording = false

    val tipView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    /** Hidden until the camera is ready ([resetCaptureLayout]). */
    val shutterButton = button(R.drawable.ic_camera_shutter, R.string.wkvideo_take_photo).apply {
        visibility = INVISIBLE
        setOnClickListener { captureListener?.takePictures() }
        setOnLongClickListener {
            recording = true
            captureListener?.recordStart()
            true
        }
        setOnTouchListener { _, event ->
            if (recording && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
                recording = false
                captureListener?.recordEnd()
            }
            false
        }
    }

    val cancelButton = button(R.drawable.ic_camera_cancel, R.string.cancel).apply {
        visibility = INVISIBLE
        setOnClickListener { typeListener?.cancel() }
    }

    val confirmButton = button(R.drawable.ic_camera_confirm, R.string.confirm).apply {
        visibility = INVISIBLE
        setOnClickListener { typeListener?.confirm() }
    }

    init {
        val size = dp(72)
        addView(tipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP).apply { topMargin = dp(8) })
        addView(shutterButton, LayoutParams(size, size, Gravity.CENTER))
        addView(cancelButton, LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.START).apply { marginStart = dp(48) })
        addView(confirmButton, LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.END).apply { marginEnd = dp(48) })
    }

    fun setCaptureListener(listener: CaptureListener) {
        captureListener = listener
    }

    fun setTypeListener(listener: TypeListener) {
        typeListener = listener
    }

    fun setTip(tip: String) {
        tipView.text = tip
    }

    /** The shutter and its tip, ready for a picture. */
    fun resetCaptureLayout() {
        cancelButton.visibility = INVISIBLE
        confirmButton.visibility = INVISIBLE
        shutterButton.visibility = VISIBLE
        tipView.visibility = VISIBLE
    }

    /** Cancel and confirm for the picture or video taken, in the shutter's place. */
    fun showTypeButtons() {
        shutterButton.visibility = INVISIBLE
        tipView.visibility = INVISIBLE
        cancelButton.visibility = VISIBLE
        confirmButton.visibility = VISIBLE
    }

    private fun button(icon: Int, description: Int) = ImageView(context).apply {
        setImageResource(icon)
        contentDescription = context.getString(description)
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
