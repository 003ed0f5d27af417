package com.chat.video.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Capture button bar of the camera screen (camera_view). The device camera is not driven on this
 * host, so the bar is a plain container.
 */
class CaptureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
