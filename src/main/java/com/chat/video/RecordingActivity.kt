package com.chat.video

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.util.saveBitmapToCache
import com.chat.video.camera.CaptureLayout
import com.chat.video.camera.view.CameraView
import com.chat.video.databinding.CameraViewBinding
import com.cjt2325.cameralibrary.CameraInterface
import java.io.File

/**
 * Applied as the root Box's test tag, so UI test lookups use this string.
 */
const val RECORDING_SCREEN_TAG = "recording_screen"

private const val RECORD_IDLE = 0
private const val RECORD_RECORDING = 1

/**
 * A null factory leaves just the black background, which the preview relies on.
 */
@Composable
fun RecordingScreen(
    factory: ((Context) -> View)?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag(RECORDING_SCREEN_TAG),
        contentAlignment = Alignment.TopStart,
    ) {
        // The native view is not created in inspection mode (previews)
        if (!LocalInspectionMode.current && factory != null) {
            // AndroidView calls the factory only on first composition; passing a different lambda
            // later does not rebuild the view.
            AndroidView(
                factory = factory,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
fun RecordingScreenPreview() {
    RecordingScreen(factory = null)
}

/**
 * Recorder screen: the camera view (camera_view) inside [RecordingScreen], over the device's camera
 * (CameraInterface). A tap on the shutter takes a picture, a hold records a video until the finger
 * lifts (its time counting in the tip); the picture or the video's first frame shows with cancel
 * (back to the shutter) and confirm, which hands the saved file to [WKVideoApplication] and closes
 * the screen.
 */
class RecordingActivity : ComponentActivity(), CameraView {

    private lateinit var binding: CameraViewBinding

    /** The picture (or the video's first frame) shown for cancel or confirm; null while the shutter shows. */
    private var picture: Bitmap? = null

    /** The recorded video's path while it is shown for cancel or confirm. */
    private var video: String? = null

    private var recordStartedAt = 0L

    /** The recording's time, each second while it runs. */
    private val recordTick = object : Runnable {
        override fun run() {
            onRecordProgress((SystemClock.uptimeMillis() - recordStartedAt).toInt())
            binding.root.postDelayed(this, 1000)
        }
    }

    private var flashOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RecordingScreen(factory = { context ->
                CameraViewBinding.inflate(LayoutInflater.from(context)).also { bindCamera(it) }.root
            })
        }
    }

    private fun bindCamera(binding: CameraViewBinding) {
        this.binding = binding
        val camera = CameraInterface.getInstance()
        binding.captureLayout.setCaptureListener(object : CaptureLayout.CaptureListener {
            override fun takePictures() = camera.takePicture { bitmap, isVertical -> showPreview(bitmap, isVertical) }

            override fun recordStart() {
                camera.startRecord(cacheDir.absolutePath)
                onRecordStateChanged(RECORD_RECORDING)
            }

            override fun recordEnd() {
                onRecordStateChanged(RECORD_IDLE)
                camera.stopRecord { path, firstFrame ->
                    video = path
                    showPreview(firstFrame, firstFrame.height >= firstFrame.width)
                }
            }
        })
        binding.captureLayout.setTypeListener(object : CaptureLayout.TypeListener {
            override fun cancel() = resetView()

            override fun confirm() {
                val bitmap = picture ?: return
                val path = video ?: saveBitmapToCache(this@RecordingActivity, bitmap, null, Bitmap.CompressFormat.JPEG, 90) ?: return
                showPhotoResult(bitmap, path)
            }
        })
        binding.imageFlash.setOnClickListener {
            flashOn = !flashOn
            camera.setFlashMode(if (flashOn) Camera.Parameters.FLASH_MODE_ON else Camera.Parameters.FLASH_MODE_OFF)
            binding.imageFlash.alpha = if (flashOn) 1f else 0.5f
        }
        binding.imageSwitch.setOnClickListener { camera.switchCamera() }
        binding.videoPreview.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) handleFocusTouch(event.x, event.y)
            true
        }
        camera.doOpenCamera {
            val preview = binding.videoPreview
            // The preview runs at the preview view's size, again whenever a layout gives it another.
            val start = { if (preview.width > 0 && preview.height > 0) camera.doStartPreview(preview.holder, preview.width, preview.height) }
            preview.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> start() }
            start()
            onCameraReady()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CameraInterface.getInstance().doDestroyCamera()
    }

    override fun onCameraReady() {
        binding.captureLayout.resetCaptureLayout()
        setTip(getString(R.string.wkvideo_take_photo_tip))
    }

    /** The focus marker at the touched point of the preview, for a second. */
    override fun handleFocusTouch(x: Float, y: Float): Boolean {
        if (picture != null || y >= binding.captureLayout.top) return false
        val focus = binding.fouceView
        focus.x = x - focus.width / 2f
        focus.y = y - focus.height / 2f
        focus.visibility = View.VISIBLE
        focus.postDelayed({ focus.visibility = View.INVISIBLE }, 1000)
        return true
    }

    /** While recording, its time shows in the tip. */
    override fun onRecordStateChanged(recordState: Int) {
        binding.root.removeCallbacks(recordTick)
        if (recordState == RECORD_RECORDING) {
            recordStartedAt = SystemClock.uptimeMillis()
            recordTick.run()
        }
    }

    override fun showPhotoResult(bitmap: Bitmap, filePath: String) {
        WKVideoApplication.getInstance().onRecordResult(filePath)
        finish()
    }

    /** The picture taken, over the preview, with cancel and confirm in the shutter's place. */
    override fun showPreview(bitmap: Bitmap, isVertical: Boolean) {
        picture = bitmap
        binding.imagePhoto.scaleType = if (isVertical) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.FIT_CENTER
        binding.imagePhoto.setImageBitmap(bitmap)
        binding.imagePhoto.visibility = View.VISIBLE
        binding.imageFlash.visibility = View.INVISIBLE
        binding.imageSwitch.visibility = View.INVISIBLE
        binding.captureLayout.showTypeButtons()
    }

    override fun onRecordProgress(millis: Int) {
        setTip(DateUtils.formatElapsedTime(millis / 1000L))
    }

    /** Back to the live preview and the shutter; the picture or video shown is dropped. */
    override fun resetView() {
        picture = null
        video?.let { File(it).delete() }
        video = null
        binding.imagePhoto.setImageBitmap(null)
        binding.imagePhoto.visibility = View.INVISIBLE
        binding.imageFlash.visibility = View.VISIBLE
        binding.imageSwitch.visibility = View.VISIBLE
        onCameraReady()
    }

    override fun setTip(tip: String) {
        binding.captureLayout.setTip(tip)
    }
}
