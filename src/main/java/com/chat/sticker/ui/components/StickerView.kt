/*
 * Shows an animated sticker in a full-size RLottieImageView. showStickerWithVisibility records the
 * url and display options, then asks StickerFileStore for the file. It loads the file at once if
 * it is already on disk, or later on the main thread when the download succeeds. The url field
 * ties that late callback to the current request, so clearing or replacing the sticker makes a
 * late result be ignored. showSticker, showTgsCover, showLim and setSticker forward to
 * showStickerWithVisibility, and reset, release and recycle all run clearSticker.
 */
package com.chat.sticker.ui.components

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.chat.base.net.ud.WKProgressManager
import com.chat.sticker.storage.StickerFileStore
import org.telegram.ui.Components.RLottieDrawable
import org.telegram.ui.Components.RLottieImageView
import java.io.File

/**
 * Shows one animated ("lim") sticker: the file is fetched into the sticker store once, then played
 * in [imageView]. The placeholder is kept for the sticker being loaded.
 */
class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Renames the property getter on the JVM so it doesn't clash with the explicit getImageView()
     * below, which would otherwise have the same signature.
     */
    @get:JvmName("imageViewField")
    val imageView: RLottieImageView = RLottieImageView(context)

    fun getImageView(): RLottieImageView = imageView

    private var url: String? = null
    var placeholder: String? = null
        private set
    private var size = 0
    private var autoRepeat = false
    private var play = true

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun showSticker(url: String?, placeholder: String?, size: Int, autoRepeat: Boolean) {
        showStickerWithVisibility(url, placeholder, size, autoRepeat, true)
    }

    /**
     * [play] false shows the sticker without starting its animation; a tap ([handleClick]) or
     * [refresh] starts it.
     */
    fun showStickerWithVisibility(url: String?, placeholder: String?, size: Int, autoRepeat: Boolean, play: Boolean) {
        // Same url with a drawable already set: no reload, only a resume when play is asked.
        if (url == this.url && imageView.animatedDrawable != null) {
            if (play) imageView.playAnimation()
            return
        }
        // The old drawable must go first, because load returns early while any drawable is set.
        clearSticker()
        this.url = url
        this.placeholder = placeholder
        this.size = size
        this.autoRepeat = autoRepeat
        this.play = play
        // A null or empty url leaves the view cleared.
        if (TextUtils.isEmpty(url)) return
        val target = url!!
        val file = StickerFileStore.ensureStickerFile(target, object : WKProgressManager.IProgress {
            override fun onProgress(tag: Any?, progress: Int) = Unit

            override fun onSuccess(tag: Any?, path: String?) {
                // post moves the load to the UI thread, and the url check drops results for a
                // sticker that was replaced or cleared meanwhile.
                post { if (target == this@StickerView.url) load(File(path ?: return@post)) }
            }

            override fun onFail(tag: Any?, msg: String?) = Unit
        })
        // If this and onSuccess both reach load, the drawable check in load keeps the second call
        // from building another drawable.
        if (file.exists()) load(file)
    }

    fun showTgsCover(url: String?, placeholder: String?, size: Int, autoRepeat: Boolean, play: Boolean) {
        showStickerWithVisibility(url, placeholder, size, autoRepeat, play)
    }

    fun showLim(url: String?, placeholder: String?, size: Int, autoRepeat: Boolean) {
        showSticker(url, placeholder, size, autoRepeat)
    }

    fun setSticker(url: String?, placeholder: String?, size: Int, autoRepeat: Boolean, play: Boolean) {
        showStickerWithVisibility(url, placeholder, size, autoRepeat, play)
    }

    private fun load(file: File) {
        if (imageView.animatedDrawable != null || !file.exists()) return
        // With size 0 and a view 120 px wide, this gives 120x120; before layout the width is 0, so
        // it gives 1x1.
        val px = if (size > 0) size else maxOf(width, 1)
        imageView.setAutoRepeat(autoRepeat)
        imageView.setAnimation(RLottieDrawable(file, px, px, false, false))
        if (play) imageView.playAnimation()
    }

    /** Plays the animation again from a tap. */
    fun handleClick() {
        if (imageView.animatedDrawable == null) return
        play = true
        imageView.stopAnimation()
        imageView.playAnimation()
    }

    /** Re-applies the current sticker, starting its animation. */
    fun refresh() {
        imageView.invalidate()
        if (imageView.animatedDrawable != null) {
            play = true
            imageView.playAnimation()
        }
    }

    fun clearSticker() {
        url = null
        placeholder = null
        imageView.clearAnimationDrawable()
    }

    fun reset() = clearSticker()

    fun release() = clearSticker()

    fun recycle() = clearSticker()
}
