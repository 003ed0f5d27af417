/*
 * Loads an image from the intent's path, shows it in a Compose cropping screen and returns a saved
 * crop to the caller. The screen passes back whichever crop view matches the crop mode extra, and
 * the rotate and confirm actions go to that view. On confirm, the crop runs through an NSFW check
 * on a single worker thread. Only a negative result saves the crop and finishes with RESULT_OK and
 * the saved path. A flag set on the UI thread, and cleared from posted callbacks, allows one check
 * at a time.
 */
package com.chat.base.act

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.chat.base.R
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ImageUtils
import com.chat.base.views.AvatarCropView
import com.solvitia.nsfw.NsfwDetector
import com.solvitia.nsfw.NsfwDetectorConfig
import com.lxj.xpopup.util.XPopupUtils
import com.theartofdev.edmodo.cropper.CropImageView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WKCropImageActivity : WKComposeActivity() {

    companion object {
        const val EXTRA_PATH = "path"
        const val EXTRA_CROP_MODE = "crop_mode"
        const val CROP_MODE_AVATAR = "avatar"

        private const val ROTATE_STEP_DEGREES = 90
        private const val LEGACY_CHROME_HEIGHT_DP = 88
        private const val NSFW_CROP_THRESHOLD = 0.2f
        private const val NSFW_INTRA_OP_THREADS = 8
    }

    /**
     * One worker thread runs detector creation, detection and closing in order, so the lazily
     * created detector is only touched from that thread.
     */
    private val nsfwExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var sourceBitmap: Bitmap? = null
    private var nsfwDetector: NsfwDetector? = null
    private var cropImageView: CropImageView? = null
    private var avatarCropView: AvatarCropView? = null
    private var isAvatarCropMode = false
    private var isCheckingNsfw = false
    /**
     * Grows by 90 per rotate tap in the general mode only, so four taps give 360.
     */
    private var rotateDegrees = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Both bars are transparent in dark mode. In light mode the navigation bar uses white,
        // with a translucent dark scrim as the alternative.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    getColor(R.color.white),
                    Color.argb(0x80, 0x1b, 0x1b, 0x1b),
                )
            },
        )
        super.onCreate(savedInstanceState)
        isAvatarCropMode = intent.getStringExtra(EXTRA_CROP_MODE) == CROP_MODE_AVATAR
        val path = intent.getStringExtra(EXTRA_PATH)
        // A blank or missing path, or a bitmap ImageUtils cannot load, finishes with no result
        // set, so the caller receives RESULT_CANCELED.
        val src = loadSourceBitmap(path) ?: run {
            finish()
            return
        }
        sourceBitmap = src

        setContent {
            WKCropImageTheme(darkTheme = darkMode) {
                WKCropImageScreen(
                    src,
                    isAvatarCropMode,
                    ::finish,
                    ::rotateImage,
                    ::cropAndCheck,
                    { cropImageView = it },
                    { avatarCropView = it },
                )
            }
        }
    }

    override fun onDestroy() {
        // Captured before the field is cleared, so the source can still be recycled after
        // super.onDestroy.
        val src = sourceBitmap
        // Lets a running check finish, then closes the detector on the worker thread.
        nsfwExecutor.execute {
            nsfwDetector?.close()
            nsfwDetector = null
        }
        // Shutdown still runs tasks already queued, including any pending check and then the close
        // task.
        nsfwExecutor.shutdown()
        if (!isAvatarCropMode) {
            cropImageView?.croppedImage?.takeIf { !it.isRecycled }?.recycle()
        }
        cropImageView = null
        avatarCropView = null
        sourceBitmap = null
        super.onDestroy()
        if (src != null && !src.isRecycled) {
            src.recycle()
        }
    }


    private fun rotateImage() {
        if (isAvatarCropMode) {
            avatarCropView?.rotateBy(ROTATE_STEP_DEGREES)
        } else {
            rotateDegrees += ROTATE_STEP_DEGREES
            cropImageView?.rotateImage(ROTATE_STEP_DEGREES)
        }
    }

    private fun cropAndCheck() {
        // A null from either view means nothing is checked or saved.
        val cropped = if (isAvatarCropMode) {
            avatarCropView?.getCroppedBitmap()
        } else {
            cropImageView?.croppedImage
        } ?: return
        checkNsfwThenSave(cropped)
    }

    private fun loadSourceBitmap(path: String?): Bitmap? = if (path.isNullOrBlank()) {
        null
    } else ImageUtils.getBitmap(
        path,
        resources.displayMetrics.widthPixels,
        resources.displayMetrics.heightPixels - XPopupUtils.dp2px(this, LEGACY_CHROME_HEIGHT_DP.toFloat()),
    )

    private fun checkNsfwThenSave(bitmap: Bitmap) {
        // A second confirm while a check is pending only shows a toast.
        if (isCheckingNsfw) {
            showToast("图片检测中，请稍候")
            return
        }
        isCheckingNsfw = true
        nsfwExecutor.execute { runNsfwCheck(bitmap) }
    }

    private fun getNsfwDetector(): NsfwDetector {
        nsfwDetector?.let { return it }
        // Built on the first check, on the worker thread, and then reused until onDestroy closes
        // it.
        return NsfwDetector(this, NsfwDetectorConfig(false, NSFW_INTRA_OP_THREADS)).also {
            nsfwDetector = it
        }
    }

    private fun runNsfwCheck(bitmap: Bitmap) {
        try {
            val detector = getNsfwDetector()
            val result = detector.detectBitmap(bitmap, NSFW_CROP_THRESHOLD)
            runOnUiThread {
                // If the activity is going away, the result is dropped and nothing is saved.
                if (isFinishing || isDestroyed) {
                    return@runOnUiThread
                }
                isCheckingNsfw = false
                if (result.isPositive) {
                    showToast("图片包含敏感内容，请重新选择")
                    return@runOnUiThread
                }
                saveCroppedBitmap(bitmap)
            }
        } catch (_: Exception) {
            runOnUiThread {
                if (!isFinishing && !isDestroyed) {
                    isCheckingNsfw = false
                    showToast("图片安全检测失败，请重试")
                }
            }
        }
    }

    private fun saveCroppedBitmap(bitmap: Bitmap) {
        ImageUtils.saveBitmap(this, bitmap, false, object : ImageUtils.ISave {
            override fun onResult(path: String) {
                // The result is set and the activity finishes only from the save callback, with
                // the path ImageUtils reports.
                setResult(RESULT_OK, Intent().putExtra(EXTRA_PATH, path))
                finish()
            }
        })
    }

    private fun showToast(text: String) {
        WKToastUtils.getInstance().showToastNormal(text)
    }
}
