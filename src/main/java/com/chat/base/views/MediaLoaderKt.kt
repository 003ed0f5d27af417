/*
 * Loads image and video pages for an XPopup image viewer, using Glide, SubsamplingScaleImageView
 * and GSY video players. Each image page is tracked by a PreviewLoad, held per view in
 * previewLoads. beginLoad replaces any earlier load for the view and arms a timeout; Glide then
 * downloads the model to a file, handleImageResourceReady reads size, GIF flag and rotation off
 * the main thread, and bindImageResource decodes the file into a PhotoView or hands it to a
 * SubsamplingScaleImageView. Callbacks check isActive first, so results from a replaced load or a
 * dismissed popup are dropped, and finish records at most one outcome per load. Video and M3U8
 * pages build a player with a cover thumbnail instead and are not tracked in previewLoads.
 */
package com.chat.base.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.GLES10
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.media3.common.util.UnstableApi

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Glide
import com.chat.api.entity.media.MediaEntity
import com.chat.api.ext.ImageUrlAppend
import com.chat.api.ext.isGifFile
import com.chat.api.ext.isGifUrl
import com.chat.api.help.MediaUrlHelp
import com.chat.base.ext.wKm3u8KsyDir
import com.chat.base.glide.GlideUtils
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.util.FileUtil
import com.chat.base.util.VideoEncryptionManager
import com.chat.base.util.WKLoggerUtils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.glide.GlideApp.GlideApp
import com.glide.GlideApp.UrlReplaceUtils
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack
import com.lxj.xpopup.photoview.PhotoView
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.lxj.xpopup.util.XPopupUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.model.VideoOptionModel

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.max

import wkim.errors.ArgumentErrors

import java.util.IdentityHashMap
import com.obmeren.base.db.db.GlideDB
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.concurrent.CancellationException

/**
 * One instance owns previewLoads and loadScope, so every page it loads shares one map and one
 * coroutine scope, and release() ends them together.
 */
class MediaLoaderKt : SmartGlideImageLoader() {

    /**
     * A String model is loaded as is, a MediaEntity by its middleUri, and any other type gives
     * null. submit().get() blocks the calling thread until Glide has the file; any exception is
     * printed and turns into null.
     */
    override fun getImageFile(context: Context, uri: Any): File? {
        val model: String? = when (uri) {
            is String -> uri
            is MediaEntity -> uri.middleUri
            else -> return null
        }

        return try {
            // 调用 submit().get() 获取缓存文件
            val future = GlideApp.with(context)
                .asFile()
                .load(model)
                .submit()

            future.get() // 这里返回的是 Glide 缓存中的文件
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        const val TAG = "MediaLoaderKt"

        /** A page's image load that has not finished after this long is cut off as "timeout". */
        private const val IMAGE_LOAD_TIMEOUT_MS = 20000L
    }

    /**
     * Per-view state of one image load. It is an inner class so that isActive can read the
     * loader's previewLoads. fileTarget and preparation hold the Glide download target and the
     * metadata coroutine, so cancelLoad and the timeout can stop both.
     */
    inner class PreviewLoad(
        val view: View,
        val popup: ImageViewerPopupView,
        val diagnostics: MediaPreviewDiagnostics,
        val progressBar: ProgressBar? = null,
        val listener: OnLoadMediaCallBack? = null,
    ) {
        /**
         * Start time in elapsed realtime, so costMs in finish and in stage logs is not affected by
         * wall-clock changes.
         */
        val startedAt = SystemClock.elapsedRealtime()
        /**
         * Starts as "file", so a load cut off before any listener ran (for example by the timeout)
         * is logged at the download stage.
         */
        var stage = "file"
        /**
         * Set once by finish. A finished load stays in previewLoads, so isActive alone does not
         * mean the load is still running.
         */
        var finished = false
        var fileTarget: CustomTarget<File>? = null
        var preparation: Job? = null
        var timeout: Job? = null

        /**
         * True only while this exact object is registered for its view and the popup is open. A
         * newer beginLoad or a cancelLoad for the view replaces or removes it, which silences
         * every pending callback of this load.
         */
        val isActive: Boolean
            get() = previewLoads[view] === this && !popup.isDismiss

        /**
         * Later calls return at once, for example a timeout after success or a cancelLoad after
         * failure. The first call cancels the timeout job and logs result, stage and the elapsed
         * ms since startedAt. Only "failure" is logged at WARN; "timeout" and "cancelled" are
         * logged at INFO.
         */
        fun finish(result: String, throwable: Throwable? = null) {
            if (finished) return
            finished = true
            timeout?.cancel()
            diagnostics.record(
                event = "media_preview_image_load_result",
                fields = mapOf(
                    "result" to result,
                    "stage" to stage,
                    "costMs" to (SystemClock.elapsedRealtime() - startedAt),
                ),
                error = throwable,
                level = if (result == "failure") WKLoggerUtils.Companion.LogLevel.WARN else WKLoggerUtils.Companion.LogLevel.INFO,
            )
        }
    }

    /**
     * Keyed by object identity rather than equals, so each view object maps to at most one live
     * load.
     */
    private val previewLoads = IdentityHashMap<View, PreviewLoad>()
    /**
     * SupervisorJob keeps one failing coroutine from cancelling its siblings. Main.immediate runs
     * a launch at once when the caller is already on the main thread, and view work inside needs
     * no extra dispatch.
     */
    internal val loadScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Starts tracking a load for the view and returns it. The view's previous load is cancelled
     * without clearing the view, so a shown snapshot stays while the new request runs. Source is
     * "network" and host is parsed only when requestUri starts with "http" in any case. Operation
     * is tagged with the position, for example "image:3".
     */
    private fun beginLoad(
        media: MediaEntity,
        view: View,
        popup: ImageViewerPopupView,
        position: Int,
        requestUri: String?,
        operation: String,
        progressBar: ProgressBar? = null,
        listener: OnLoadMediaCallBack? = null,
    ): PreviewLoad {
        cancelLoad(view, clearTarget = false)
        val requestHost = requestUri
            ?.takeIf { it.startsWith("http", ignoreCase = true) }
            ?.let { Uri.parse(it).host }
        val diagnostics = MediaPreviewDiagnostics.forMedia(media).withFields(
            mapOf(
                "position" to position,
                "operation" to "$operation:$position",
                "source" to if (requestUri != null && requestUri.startsWith("http", ignoreCase = true)) "network" else "local",
                "host" to requestHost,
            )
        )
        val load = PreviewLoad(view, popup, diagnostics, progressBar, listener)
        previewLoads[view] = load
        diagnostics.record("media_preview_image_load_start")
        // After 20 s, if this load is still active and unfinished, both the view's request and the
        // file download are cleared and the load ends as "timeout". A load that finished or was
        // replaced earlier leaves the view alone, and finish also cancels this job.
        load.timeout = loadScope.launch {
            delay(IMAGE_LOAD_TIMEOUT_MS)
            if (load.isActive && !load.finished) {
                Glide.with(load.view).clear(load.view)
                (load.fileTarget as? Target<*>)?.let { Glide.with(load.view).clear(it) }
                load.finish("timeout")
            }
        }
        return load
    }

    /**
     * Builds a Glide listener bound to one load and one stage: "file" for the download, "decode"
     * for drawing into the view.
     */
    internal fun <T : Any> requestListener(
        load: PreviewLoad,
        stage: String,
    ): RequestListener<T> = object : RequestListener<T> {
        override fun onLoadFailed(
            error: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean,
        ): Boolean {
            // Returning true when inactive tells Glide the failure is handled. The stale target's
            // onLoadFailed then never puts an error image on a view now owned by another load.
            if (!load.isActive) return true
            // Stops any metadata coroutine of this load, logs the failure, then passes the Glide
            // error to the page listener. Returning false lets the target's own onLoadFailed run
            // as well.
            load.preparation?.cancel()
            load.stage = stage
            load.finish("failure", error)
            load.listener?.onLoadImageError(error)
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            // Same guard as for failures: returning true keeps Glide from handing the resource to
            // a stale target.
            if (!load.isActive) return true
            // The first stage to succeed closes the load. A "file" success finishes it as success
            // before decoding has run, so finish ignores what the later decode stage reports.
            load.stage = stage
            load.finish("success")
            load.listener?.onLoadImageSuccess(load.view, load.popup.currentPosition)
            return false
        }
    }

    /**
     * Removes the view's load, stops its metadata coroutine and download target, and logs it as
     * "cancelled" unless it already finished. With clearTarget, the view itself is reset too: an
     * ImageView's Glide request is cleared and a SubsamplingScaleImageView is recycled. Other view
     * types are left as they are.
     */
    private fun cancelLoad(view: View, clearTarget: Boolean) {
        previewLoads.remove(view)?.also { load ->
            load.preparation?.cancel()
            load.finish("cancelled")
            load.fileTarget?.let { Glide.with(view.context.applicationContext).clear(it) }
        }
        if (clearTarget) {
            when (view) {
                is ImageView -> Glide.with(view.context.applicationContext).clear(view)
                is SubsamplingScaleImageView -> view.recycle()
            }
        }
    }

    /**
     * Copies the drawable shown by sourceView to use as an instant preview, logging the source
     * bitmap's size, bytes and config first. Every logged field is null when the source is not a
     * live BitmapDrawable. Returns null when sourceView or its drawable is null or the copy fails.
     */
    private fun copySnapshot(media: MediaEntity, targetView: PhotoView, sourceView: ImageView?): Drawable? {
        val diagnostics = MediaPreviewDiagnostics.forMedia(media)
        val sourceBitmap = (sourceView?.drawable as? BitmapDrawable)?.bitmap?.takeUnless { it.isRecycled }
        diagnostics.record(
            event = "media_preview_snapshot_source",
            fields = mapOf(
                "bitmapWidth" to sourceBitmap?.width,
                "bitmapHeight" to sourceBitmap?.height,
                "bitmapBytes" to sourceBitmap?.allocationByteCount,
                "bitmapConfig" to sourceBitmap?.config,
            ),
        )
        return diagnostics.step("snapshot_source_copy") {
            sourceView?.drawable?.safeCopyForPreview(targetView.resources)
        }
    }

    /**
     * Gives the preview its own drawable instead of sharing the source's, so later changes to
     * either leave the other alone. A missing or recycled bitmap gives null. Non-bitmap drawables
     * are rebuilt from their constant state and mutated, or give null when they have none.
     */
    private fun Drawable.safeCopyForPreview(resources: Resources? = null): Drawable? {
        return when (this) {
            is BitmapDrawable -> {
                val sourceBitmap = bitmap ?: return null
                if (sourceBitmap.isRecycled) return null
                // A hardware bitmap (API 26+) is copied to ARGB_8888, a software config. Other
                // bitmaps keep their config, and a null config also falls back to ARGB_8888.
                val requestedConfig = if (
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    sourceBitmap.config == Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.ARGB_8888
                } else {
                    sourceBitmap.config ?: Bitmap.Config.ARGB_8888
                }
                // runCatching catches any throwable from copy, including running out of memory,
                // and turns it into null, the same as a null result from copy.
                runCatching { sourceBitmap.copy(requestedConfig, false) }
                    .getOrNull()
                    ?.let { BitmapDrawable(resources, it) }
            }

            else -> constantState?.newDrawable()?.mutate()
        }
    }

    /**
     * Glide target for the downloaded file. On success it hands the file to
     * handleImageResourceReady, marking a manual download whenever downloadProgress is non-null.
     * On failure it hides the progress bar and shows the error image. Both paths do nothing once
     * the load is inactive.
     */
    private fun createImageCallback(
        media: MediaEntity,
        view: View,
        progressBar: ProgressBar,
        requestUri: String,
        snapshotUri: String,
        popup: ImageViewerPopupView,
        position: Int,
        load: PreviewLoad,
        downloadProgress: WKProgressManager.IProgress? = null,
    ) = object : CustomTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            if (!load.isActive) return
            handleImageResourceReady(
                view,
                progressBar,
                resource,
                requestUri,
                popup,
                position,
                load,
                isManualDownload = downloadProgress != null,
            )
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (!load.isActive) return
            progressBar.visibility = View.GONE
            setErrorImage(view)
        }

        // Nothing to undo here: this target only passes the file on and never displays it.
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * size is [width, height], taken from scaleImageSizeArray or the 1080×1920 fallback. degree is
     * the rotation to apply and is always 0 for GIFs.
     */
    data class ImageMetadata(
        val size: IntArray,
        val isGif: Boolean,
        val degree: Int,
    )

    internal fun scaleImageSizeArray(size: IntArray): IntArray = GlideUtils.scaleImageSize(size)

    /**
     * Runs on Dispatchers.Default from handleImageResourceReady. A missing, unreadable or empty
     * file is reported through ArgumentErrors.throwIllegalArgument and yields no metadata. When
     * size or rotation cannot be read, the code falls back to 1080×1920 and 0 and logs a fallback
     * event instead of failing.
     */
    internal fun readImageMetadata(
        file: File,
        requestUri: String,
        load: PreviewLoad,
    ): ImageMetadata? {
        return load.diagnostics.step("image_metadata") {
            if (!file.exists() || !file.canRead() || file.length() <= 0L) {
                ArgumentErrors.throwIllegalArgument("Image file is missing, unreadable or empty")
                return@step null
            }
            val decodedSize = try {
                scaleImageSizeArray(XPopupUtils.getImageSize(file))
            } catch (error: Exception) {
                load.diagnostics.record(
                    "media_preview_metadata_fallback",
                    error = error,
                )
                intArrayOf(1080, 1920)
            }
            // An image counts as GIF when either the request URI or the file itself is recognised
            // as one.
            val isGif = requestUri.isGifUrl() || file.isGifFile()
            // GIFs are never rotated; other images read their rotation from the file.
            val degree = if (isGif) 0 else try {
                XPopupUtils.getRotateDegree(file.absolutePath)
            } catch (error: Exception) {
                load.diagnostics.record(
                    "media_preview_rotation_fallback",
                    error = error,
                )
                0
            }
            load.diagnostics.record(
                event = "media_preview_metadata_ready",
                fields = mapOf(
                    "fileBytes" to file.length(),
                    "decodedWidth" to decodedSize[0],
                    "decodedHeight" to decodedSize[1],
                    "gif" to isGif,
                    "rotation" to degree,
                ),
            )
            ImageMetadata(decodedSize, isGif, degree)
        }
    }

    /**
     * Takes a ready file through to a bound view. It reads metadata on Dispatchers.Default, then
     * binds on the main thread. For a manual download it then shows the save button (hidden for
     * GIFs) and calls popup.savePopup(). Last, it logs the cache event.
     */
    internal fun handleImageResourceReady(
        view: View,
        progressBar: ProgressBar,
        file: File,
        requestUri: String,
        popup: ImageViewerPopupView,
        position: Int,
        load: PreviewLoad,
        isManualDownload: Boolean = false,
    ) {
        // A load has only one preparation: a second ready file for the same load cancels the first
        // before starting, so two binds cannot race.
        load.preparation?.cancel()
        load.preparation = loadScope.launch {
            if (!load.isActive) return@launch
            val metadataStartedAt = SystemClock.elapsedRealtime()
            // Null metadata ends the coroutine without finishing the load, so the timeout ends it
            // unless something else does first.
            val metadata = withContext(Dispatchers.Default) {
                readImageMetadata(file, requestUri, load)
            } ?: return@launch
            // Checked again after returning from Default, since the page can be replaced or the
            // popup dismissed while metadata is being read.
            if (!load.isActive) return@launch
            load.diagnostics.record(
                event = "media_preview_handoff_ready",
                fields = mapOf(
                    "position" to position,
                    "costMs" to (SystemClock.elapsedRealtime() - metadataStartedAt),
                ),
            )
            bindImageResource(view, progressBar, file, metadata, load)
            if (isManualDownload) {
                load.popup.setShowSaveButton(!file.isGifFile())
                load.popup.savePopup()
            }
            persistImageCache(requestUri, file, isManualDownload, load)
        }
    }

    /**
     * PhotoView pages are decoded by Glide and scaled to fit the GPU texture limit.
     * SubsamplingScaleImageView pages are tiled by setupBigImageView.
     */
    internal fun bindImageResource(
        view: View,
        progressBar: ProgressBar,
        file: File,
        metadata: ImageMetadata,
        load: PreviewLoad,
    ) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val size = metadata.size
        if (view is PhotoView) {
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            view.setZoomable(true)
            view.maximumScale = 10f
            view.minimumScale = 1f

            // 取原图尺寸
            val w = size[0]
            val h = size[1]

            // 缩小比例 把原图缩小到 <= max
            val maxTextureSize = getMaxTextureSize()
            // Shrinks only, never enlarges. Example with a 4096 limit: a 3000×12000 image gives
            // scale = max(1, 0.73, 2.93) = 2.93 and a target of 1024×4096. An 800×600 image gives
            // scale 1 and keeps its size.
            val scale = max(1f, max(w / maxTextureSize.toFloat(), h / maxTextureSize.toFloat()))
            val overrideW = (w / scale).toInt().coerceAtLeast(1)
            val overrideH = (h / scale).toInt().coerceAtLeast(1)
            // The current drawable, such as a snapshot copy, is copied again to serve as Glide's
            // placeholder, so the page keeps showing it during decoding instead of going blank.
            val failurePlaceholder = load.diagnostics.step("placeholder_copy") {
                view.drawable?.safeCopyForPreview(view.resources)
            }

            // errImg is shown if decoding fails, and override caps the decoded bitmap at the
            // computed size.
            var options = RequestOptions()
                .error(errImg)
                .override(overrideW, overrideH)
            if (failurePlaceholder != null) {
                options = options.placeholder(failurePlaceholder)
            }
            load.diagnostics.record(
                event = "media_preview_decode_start",
                fields = mapOf(
                    "targetWidth" to overrideW,
                    "targetHeight" to overrideH,
                    "maxTextureSize" to maxTextureSize,
                    "gif" to metadata.isGif,
                ),
            )

            // GIFs go through asGif so they keep animating. Other images use dontAnimate, so the
            // switch from the placeholder has no transition.
            if (metadata.isGif) {
                GlideApp.with(view).asGif().load(file).apply(options)
                    .listener(requestListener(load, "decode"))
                    .into(view)
            } else {
                GlideApp.with(view).load(file)
                    .dontAnimate().apply(options)
                    .listener(requestListener(load, "decode"))
                    .into(view)
            }
        } else if (view is SubsamplingScaleImageView) {
            setupBigImageView(view, progressBar, file, size, metadata.degree, load)
        }
    }

    /**
     * Configures the tiled view, then gives it the file along with dimensions taken from the
     * metadata, so the view does not read them itself.
     */
    private fun setupBigImageView(
        view: SubsamplingScaleImageView,
        progressBar: ProgressBar,
        file: File,
        size: IntArray,
        degree: Int,
        load: PreviewLoad,
    ) {
        val viewportWidth = XPopupUtils.getAppWidth(view.context)
        val viewportHeight = XPopupUtils.getScreenHeight(view.context)
        // Compares the image's aspect ratio with the screen's. Example on a 1080×2340 screen: a
        // 1080×5000 image has 4.63 > 2.17, so it is long and start-aligned; a 1080×1920 image has
        // 1.78, so it is centered inside.
        val isLongImage = size[1] * 1f / size[0] > viewportHeight * 1f / viewportWidth
        // 4: start-aligned scaling for long images, 1: center inside
        view.setMinimumScaleType(if (isLongImage) 4 else 1)
        view.setOrientation(degree)
        val errorResId = errImg
        // This listener replaces any earlier event listener on the view. The load then ends on the
        // view's own loaded or error event, not on a Glide callback, and an error swaps in the
        // errImg resource.
        view.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onImageLoaded() {
                progressBar.visibility = View.GONE
                load.finish("success")
            }

            override fun onImageLoadError(e: Exception?) {
                progressBar.visibility = View.GONE
                load.finish("failure", e)
                view.setImage(ImageSource.resource(errorResId))
            }
        })
        // Integer arithmetic. On a 1080-wide screen the numerator is 1,166,400: a 540×960 image
        // (518,400 px) gives divisor 2 and 160 dpi, while a 1080×1920 image (2,073,600 px) gives 0
        // and the zoom dpi is left unchanged. The zero check on pixelCount avoids dividing by
        // zero.
        val pixelCount = size[0] * size[1]
        if (pixelCount != 0) {
            val zoomDivisor = XPopupUtils.getScreenWidth(view.context) * viewportWidth / pixelCount
            if (zoomDivisor > 0) {
                view.setDoubleTapZoomDpi(320 / zoomDivisor)
            }
        }
        view.setImage(ImageSource.uri(Uri.fromFile(file)).dimensions(size[0], size[1]))
    }

    /**
     * The PhotoView stays zoomable even while it shows the error image.
     */
    internal fun setErrorImage(view: View) {
        if (view is PhotoView) {
            view.setImageResource(errImg)
            view.setZoomable(true)
        } else if (view is SubsamplingScaleImageView) {
            view.setImage(ImageSource.resource(errImg))
        }
    }

    /**
     * Asks OpenGL for GL_MAX_TEXTURE_SIZE. A value of zero or less becomes 4096, so the scale
     * division in bindImageResource never divides by zero.
     */
    fun getMaxTextureSize(): Int {
        val maxSize = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)
        val value = maxSize[0]
        return if (value > 0) value else 4096
    }

    /**
     * Shows the source view's current image on the new page before the real load. It acts only
     * when sourceView has a drawable and its tag equals position. A PhotoView gets a copied
     * drawable, and copy errors are printed and ignored. A SubsamplingScaleImageView gets a bitmap
     * rendered from the source view.
     */
    private fun setupSnapshotTransition(
        view: View,
        sourceView: PhotoView?,
        position: Int,
        media: MediaEntity,
    ) {
        val source = sourceView
            ?.takeIf { it.drawable != null && it.tag == position }
            ?: return

        if (view is PhotoView) {
            try {
                view.scaleType = ImageView.ScaleType.FIT_CENTER
                val d = source.drawable.safeCopyForPreview(view.resources)
                view.setImageDrawable(d)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (view is SubsamplingScaleImageView) {
            val b: Bitmap = XPopupUtils.view2Bitmap(source)
            view.setImage(ImageSource.bitmap(b))
        }
    }

    /**
     * Loads the original image into a page that is already shown, using MediaUrlHelp.resolveUrl on
     * originalUri. Passing downloadProgress marks the result as a manual download, which later
     * shows the save button. No OnLoadMediaCallBack is attached.
     */
    fun downloadOriginal(
        media: MediaEntity,
        view: View,
        popup: ImageViewerPopupView,
        progressBar: ProgressBar,
        position: Int,
        downloadProgress: WKProgressManager.IProgress,
    ) {
        val url = MediaUrlHelp.resolveUrl(media.originalUri)
        WKLoggerUtils.getInstance().tag(TAG).d("downloadOriginal start: $url")
        val load = beginLoad(
            media = media,
            view = view,
            popup = popup,
            position = position,
            requestUri = url,
            operation = "original",
            progressBar = progressBar,
        )
        val uiTarget = createImageCallback(
            media = media,
            view = view,
            progressBar = progressBar,
            requestUri = url,
            snapshotUri = url,
            popup = popup,
            position = position,
            load = load,
            downloadProgress = downloadProgress,
        )
        // Stored before into(), so cancelLoad or the timeout can clear the download even while it
        // is still running.
        load.fileTarget = uiTarget
        GlideApp.with(view)
            .asFile()
            .load(url)
            .listener(requestListener<File>(load, "file"))
            .into(uiTarget)
    }

    override fun loadImage(
        position: Int,
        uri: Any,
        smallImageView: ImageView?,
        popup: ImageViewerPopupView,
        sourceView: PhotoView?,
        progressBar: ProgressBar,
        showLoadUri: Boolean,
        fromUrlVideo: Boolean,
        hasLocalFile: Boolean,
        listener: OnLoadMediaCallBack,
    ): View {
        // Any model other than a MediaEntity throws ClassCastException here.
        val mediaEntity = uri as MediaEntity
        val loadMiddleUri = mediaEntity.middleUri

        val localPath = mediaEntity.localPath
        val isGif =
            loadMiddleUri?.isGifUrl() ?: false || localPath?.isGifUrl() ?: false // Detects GIF type from the middle URI or local path.

        // GIFs always get a PhotoView, because the tiled view is chosen only when mBigImage is set
        // and the media is not a GIF.
        val view =
            if (mBigImage && !isGif) buildBigImageView(popup, progressBar, position) else buildPhotoView(
                popup,
                sourceView,
                position
            )
        // The local file is used only when the caller reports one and the path is non-empty.
        // Otherwise the middle URI is fetched, even if a local path is set.
        val useLocalFile = hasLocalFile && !localPath.isNullOrEmpty()
        val requestUri = if (useLocalFile) localPath else loadMiddleUri
        val load = beginLoad(
            media = mediaEntity,
            view = view,
            popup = popup,
            position = position,
            requestUri = requestUri,
            operation = "image",
            progressBar = progressBar,
            listener = listener,
        )
        load.diagnostics.step("snapshot_copy:$position") {
            setupSnapshotTransition(
                view = view,
                sourceView = sourceView,
                position = position,
                media = mediaEntity,
            )
        }
        progressBar.visibility = View.VISIBLE
        WKLoggerUtils.getInstance().tag("MediaLoaderKt")
            .d("loadImage: " + mediaEntity.middleUri)
        // Toggle the popup placeholder from the load flags.
        popup.isShowPlaceholder(!showLoadUri || fromUrlVideo || hasLocalFile)
        // Local files skip Glide's download stage and go straight to metadata and binding.
        if (useLocalFile) {
            loadLocalFile(mediaEntity.localPath, view, progressBar, mediaEntity, popup, position, load)
        } else {
            loadRemoteImage(mediaEntity.middleUri, view, progressBar, mediaEntity, popup, position, load)
        }
        return view
    }

    /**
     * Gives a page a quick first image before its full load. The view's earlier load is cancelled
     * and its Glide request cleared, and an expired item stops there. A video shows the copied
     * snapshot and still fetches its cover. An image shows the snapshot with the source's scale
     * type, or fetches the middle image when there is no snapshot.
     */
    override fun loadSnapshot(model: Any, view: PhotoView, sourceView: ImageView?) {
        cancelLoad(view, clearTarget = true)
        val media = model as MediaEntity

        // Collect snapshot-related sources used before the full media URL is loaded.
        val coverOrOrigin =
            if (!FileUtil.isFileExists(media.coverLocalPath)) UrlReplaceUtils.replaceUrl(media.cover) else media.coverLocalPath
        // type 5: video, previewed by its cover
        val middleUri = if (media.type == 5) coverOrOrigin else media.middleUri
        // Checked after cancelLoad, so even an expired item has its earlier load stopped.
        if (media.isExpired) return

        when (media.type) {
            5 -> {
                // --- 视频逻辑：先显示已有快照，再异步加载封面 ---
                // 1. 立即显示快照
                val coverDrawable = copySnapshot(media, view, sourceView)
                if (coverDrawable != null) {
                    view.setImageDrawable(coverDrawable)
                }
                // 2. 异步加载封面
                loadSnapshotDrawable(media, view, middleUri)
            }

            else -> {
                // --- 图片逻辑：有快照则直接显示，否则异步加载中间图 ---
                // 1. 尝试立即显示 snapshot
                val snapShot = copySnapshot(media, view, sourceView)
                if (snapShot != null) {
                    // Uses FIT_CENTER when there is no source view.
                    val st = sourceView?.scaleType ?: ImageView.ScaleType.FIT_CENTER
                    view.scaleType = st
                    view.setImageDrawable(snapShot)
                    // When a snapshot exists, no network request is made for an image.
                    return
                }
                loadSnapshotDrawable(media, view, middleUri)
            }
        }
    }

    /**
     * Two-step snapshot load: download uri to a file, then decode that file into the view. The
     * popup is found by walking up the view's parents. A view outside any ImageViewerPopupView, or
     * a null or empty uri, gets nothing. Position -1 tags the logs as "snapshot:-1".
     */
    private fun loadSnapshotDrawable(media: MediaEntity, view: PhotoView, uri: String?) {
        if (uri.isNullOrEmpty()) return
        val popup = generateSequence(view.parent) { it.parent }.filterIsInstance<ImageViewerPopupView>()
            .firstOrNull() ?: return
        val load = beginLoad(media, view, popup, -1, uri, "snapshot")
        val uiTarget = object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                if (!load.isActive) return
                // Still runs after the file stage has finished the load, because finish does not
                // unregister it from previewLoads.
                GlideApp.with(view)
                    .load(resource)
                    .dontAnimate()
                    .listener(requestListener(load, "decode"))
                    .into(view)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        load.fileTarget = uiTarget
        GlideApp.with(view)
            .asFile()
            .load(uri)
            .listener(requestListener<File>(load, "file"))
            .into(uiTarget)
    }

    /**
     * @param model            mediaEntity
     * @param popup            popup的容器
     * @param sourceView       传进来的原始PhotoView
     * @param progressBar      传进来的ProgressBar
     */
    fun loadVideo(
        model: Any,
        popup: ImageViewerPopupView,
        sourceView: PhotoView?,
        progressBar: ProgressBar,
        listener: OnLoadMediaCallBack,
    ): View {
        // These options go to the shared GSYVideoManager instance, so they apply to every player
        // set up afterwards, not only this one.
        val optionModels = listOf(
            VideoOptionModel(4, "framedrop", 0),
            VideoOptionModel(4, "enable-accurate-seek", 1),
        )
        GSYVideoManager.instance().setOptionModelList(optionModels)
        val player = MediaPlayer(popup.context)

        val mediaEntity = model as MediaEntity

        // A local copy wins when its file exists; otherwise the remote URL goes through
        // UrlReplaceUtils. The cover is chosen the same way from coverLocalPath and cover.
        val useLocalFile = FileUtil.isFileExists(mediaEntity.localPath)
        val videoUrl: String? =
            if (!useLocalFile) UrlReplaceUtils.replaceUrl(mediaEntity.videoUrl) else mediaEntity.localPath

        var thumbnailUrl: String? =
            if (!FileUtil.isFileExists(mediaEntity.coverLocalPath)) UrlReplaceUtils.replaceUrl(mediaEntity.cover) else mediaEntity.coverLocalPath

        WKLoggerUtils.getInstance().tag(TAG).d("load loadVideo : $videoUrl")
        WKLoggerUtils.getInstance().tag(TAG).d("load cover : $thumbnailUrl")

        val context = sourceView?.context ?: progressBar.context
        val thumbImageView = ImageView(context)
        // Without a cover URL, Glide is given the video URL itself to produce the thumbnail.
        if (thumbnailUrl.isNullOrEmpty()) {
            GlideApp.with(thumbImageView)
                .load(videoUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        thumbImageView.setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            // A cover path starting with "file/preview/" is rebuilt by
            // MediaUrlHelp.buildThumbnailUrl with 1440.
            if (thumbnailUrl.startsWith("file/preview/")) {
                thumbnailUrl = MediaUrlHelp.buildThumbnailUrl(thumbnailUrl, 1440)
                WKLoggerUtils.getInstance().tag(TAG).d("拼接1440的缩略图，URL = $thumbnailUrl")
            }
            GlideApp.with(thumbImageView)
                .load(thumbnailUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        thumbImageView.setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

        // The referer header and the logging callback are set only for remote playback; a local
        // file gets neither.
        if (!useLocalFile) {
            player.setMapHeadData(mapOf("referer" to "https://media.example"))
            player.setVideoAllCallBack(object : VideoAllCallBackAdapter() {
                override fun onAutoComplete(url: String?, vararg objects: Any) {
                }

                override fun onComplete(url: String?, vararg objects: Any) {
                }

                override fun onPlayError(url: String?, vararg objects: Any) {
                    WKLoggerUtils.getInstance().tag(TAG).d("play error: " + mediaEntity.videoUrl)
                }
            })
        }
        // Turns on GSY's cache-while-playing only for remote URLs, with an empty title.
        player.setUp(videoUrl, !useLocalFile, "")
        player.setHideKey(false)
        player.setSpeed(1.0f)
        player.isThumbPlay = true
        player.thumbImageView = thumbImageView
        player.isNeedOrientationUtils = false
        player.isShowFullAnimation = true
        player.setLockLand(true)

        // The popup may have been dismissed while this ran. The player is then released but still
        // returned to the caller.
        if (popup.isDismiss) {
            player.release()
        }
        return player
    }

    /**
     * Adds two options to loadVideo's pair: one limits which protocols the player may open for
     * playlists, keys and segments, the other allows any file extension.
     */
    private fun getVideoOptionModels(): List<VideoOptionModel> = listOf(
        VideoOptionModel(4, "framedrop", 0),
        VideoOptionModel(4, "enable-accurate-seek", 1),
        VideoOptionModel(1, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp,hls"),
        VideoOptionModel(1, "allowed_extensions", "ALL"),
    )

    /**
     * Prepares an encrypted HLS page. It writes a key for the chosen URL into wKm3u8KsyDir, loads
     * the cover, and sets the player's start state from the page position.
     */
    @UnstableApi
    fun loadM3u8(
        position: Int,
        positionAtAdapter: Int,
        model: Any,
        popup: ImageViewerPopupView,
        sourceView: PhotoView?,
        progressBar: ProgressBar,
        listener: OnLoadMediaCallBack,
    ): View {
        GSYVideoManager.instance().setOptionModelList(getVideoOptionModels())
        val player = MediaPlayer(popup.context)

        val mediaEntity = model as MediaEntity

        val localVideoPath =
            (if (FileUtil.isFileExists(mediaEntity.localPath)) mediaEntity.localPath else null)

        val remoteVideoUrl = mediaEntity.videoUrl

        val videoUrl: String =
            localVideoPath ?: UrlReplaceUtils.replaceUrl(remoteVideoUrl)
        val useLocalFile = localVideoPath != null

        val hdImageUrl: String? =
            if (FileUtil.isFileExists(mediaEntity.coverLocalPath)) mediaEntity.coverLocalPath else null

        val thumbnailUrl: String? = hdImageUrl ?: UrlReplaceUtils.replaceUrl(mediaEntity.cover)

        WKLoggerUtils.getInstance().tag(TAG).d("load loadM3u8 : " + videoUrl)
        WKLoggerUtils.getInstance().tag(TAG).d("load cover : $thumbnailUrl")

        // 获取视频密钥
        val context = sourceView?.context ?: progressBar.context
        // generateVideoKey receives the chosen URL: the local path when that file exists,
        // otherwise the replaced remote URL.
        val key = VideoEncryptionManager.generateVideoKey(videoUrl)

        // 计算密钥保存路径
        val keyDir = context.wKm3u8KsyDir

        // The key file is named after the last path segment without its final extension. For
        // ".../v/clip.m3u8" it is "clip.key"; a segment with no dot, such as "stream", gives
        // "stream.key".
        val fileName = videoUrl.substringAfterLast('/').substringBeforeLast('.') + ".key"
        val keyFile = File(keyDir, fileName)
        // The key file is rewritten each time, so it always holds this video's key.
        keyFile.writeBytes(key.key)

        // 日志确认路径
        WKLoggerUtils.getInstance().tag(TAG)
            .d("创建秘钥 :url = ${videoUrl} ${keyFile.absolutePath}  ")

        val thumbImageView = ImageView(context)
        // Unlike loadVideo, a missing cover is not replaced by the video URL, so thumbnailUrl may
        // be null here.
        GlideApp.with(thumbImageView)
            .load(thumbnailUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    thumbImageView.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        player.setVideoAllCallBack(object : VideoAllCallBackAdapter() {
            override fun onAutoComplete(url: String?, vararg objects: Any) {
            }

            override fun onComplete(url: String?, vararg objects: Any) {
            }

            override fun onPlayError(url: String?, vararg objects: Any) {
                WKLoggerUtils.getInstance().tag(TAG).d("play error: $videoUrl")
            }
        })
        WKLoggerUtils.getInstance().tag(TAG).d("视频封面Url:$thumbnailUrl")
        WKLoggerUtils.getInstance().tag(TAG).d("视频播放Url:$videoUrl")

        if (!useLocalFile) {
            player.setMapHeadData(mapOf("referer" to "https://media.example"))
        }
        player.setUp(videoUrl, !useLocalFile, "")
        player.isThumbPlay = true
        player.thumbImageView = thumbImageView
        player.isNeedOrientationUtils = false
        player.isShowFullAnimation = true
        player.setLockLand(true)

        // Start state: a dismissed popup releases the player. A source view with a drawable tagged
        // with this position resumes it. Otherwise the player is reset when position differs from
        // positionAtAdapter, and left as set up when they match.
        if (popup.isDismiss) {
            // 如果用户已关闭预览，直接释放播放器
            player.release()
        } else if (sourceView != null && sourceView.drawable != null && sourceView.tag == position) {
            // 带有快照的当前页继续播放
            if (!popup.isDismiss) {
                player.onVideoResume()
            }
        } else if (position != positionAtAdapter || popup.isDismiss) {
            // 非当前页重置播放器
            player.onVideoReset()
        }
        return player
    }

    /**
     * A null or empty original URI does nothing. The URI is loaded as stored, without the
     * resolveUrl step used by downloadOriginal.
     */
    fun loadCachedOriginal(
        model: MediaEntity,
        view: ImageView,
        popup: ImageViewerPopupView,
        progressBar: ProgressBar,
        position: Int,
    ) {
        val url = model.originalUri
            ?.takeIf { it.isNotEmpty() }
            ?: return
        val load = beginLoad(
            media = model,
            view = view,
            popup = popup,
            position = position,
            requestUri = url,
            operation = "cached_original",
            progressBar = progressBar,
        )
        // No progress object is passed, so unlike downloadOriginal the result is not treated as a
        // manual download.
        loadRemoteImage(url, view, progressBar, model, popup, position, load)
    }

    /**
     * Shared network path for loadImage and loadCachedOriginal: Glide fetches url into a file
     * through createImageCallback, with the "file" stage listener attached.
     */
    private fun loadRemoteImage(
        url: String,
        view: View,
        progressBar: ProgressBar,
        media: MediaEntity,
        popup: ImageViewerPopupView,
        position: Int,
        load: PreviewLoad,
    ) {
        val uiTarget = createImageCallback(
            media = media,
            view = view,
            progressBar = progressBar,
            requestUri = url,
            snapshotUri = url,
            popup = popup,
            position = position,
            load = load,
        )
        load.fileTarget = uiTarget
        GlideApp.with(view)
            .asFile()
            .load(url)
            .listener(requestListener<File>(load, "file"))
            .into(uiTarget)
    }

    /**
     * Only logs the cache event, with file size and URL host, on loadScope and only while the load
     * is active. It writes nothing to GlideDB; the top-level persistImageCache does the database
     * write. A local path has no host, so that field is null.
     */
    internal fun persistImageCache(
        url: String,
        file: File,
        isManualDownload: Boolean,
        load: PreviewLoad,
    ) {
        loadScope.launch {
            if (!load.isActive) return@launch
            load.diagnostics.record(
                event = "media_preview_cache_ready",
                fields = mapOf(
                    "manual" to isManualDownload,
                    "fileBytes" to file.length(),
                    "host" to Uri.parse(url).host,
                ),
            )
        }
    }

    /**
     * The local path doubles as requestUri, so isGifUrl is applied to the path. isManualDownload
     * keeps its default of false.
     */
    private fun loadLocalFile(
        localPath: String,
        view: View,
        progressBar: ProgressBar,
        media: MediaEntity,
        popup: ImageViewerPopupView,
        position: Int,
        load: PreviewLoad,
    ) {
        val file = File(localPath)
        handleImageResourceReady(view, progressBar, file, localPath, popup, position, load)
    }

    /**
     * Copies the keys first, because each release(view) removes its entry while the loop runs.
     * Cancelling loadScope's job afterwards stops pending timeouts and preparations, and any
     * coroutine launched in it later is cancelled at once.
     */
    fun release() {
        previewLoads.keys.toList().forEach(::release)
        loadScope.coroutineContext.cancel()
    }

    /**
     * 清理指定 View 的加载任务与 Glide 请求。
     */
    fun release(view: View) {
        cancelLoad(view, clearTarget = true)
    }

    /**
     * No-op body for every VideoAllCallBack method, so subclasses override only the events they
     * use.
     */
    abstract class VideoAllCallBackAdapter : VideoAllCallBack {
        override fun onClickBlank(url: String?, vararg objects: Any) {
        }

        override fun onClickBlankFullscreen(url: String?, vararg objects: Any) {
        }

        override fun onClickResume(url: String?, vararg objects: Any) {
        }

        override fun onClickResumeFullscreen(url: String?, vararg objects: Any) {
        }

        override fun onClickSeekbar(url: String?, vararg objects: Any) {
        }

        override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any) {
        }

        override fun onClickStartError(url: String?, vararg objects: Any) {
        }

        override fun onClickStartIcon(url: String?, vararg objects: Any) {
        }

        override fun onClickStartThumb(url: String?, vararg objects: Any) {
        }

        override fun onClickStop(url: String?, vararg objects: Any) {
        }

        override fun onClickStopFullscreen(url: String?, vararg objects: Any) {
        }

        override fun onEnterFullscreen(url: String?, vararg objects: Any) {
        }

        override fun onEnterSmallWidget(url: String?, vararg objects: Any) {
        }

        override fun onPlayError(url: String?, vararg objects: Any) {
        }

        override fun onPrepared(url: String?, vararg objects: Any) {
        }

        override fun onQuitFullscreen(url: String?, vararg objects: Any) {
        }

        override fun onQuitSmallWidget(url: String?, vararg objects: Any) {
        }

        override fun onStartPrepared(url: String?, vararg objects: Any) {
        }

        override fun onTouchScreenSeekLight(url: String?, vararg objects: Any) {
        }

        override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any) {
        }

        override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any) {
        }
    }
}

/**
 * Writes a finished download into GlideDB on Dispatchers.IO. When a non-original entry was
 * written, it posts finalUrl on the "glide_image_download" LiveEventBus channel. Cancellation is
 * rethrown so the calling coroutine stops normally; any other exception is only logged.
 */
suspend fun persistImageCache(
    original: Boolean,
    finalUrl: String,
    load: MediaLoaderKt.PreviewLoad,
    resource: File,
) {
    try {
        val updated = withContext(Dispatchers.IO) {
            load.diagnostics.step("cache_persist") {
                saveToGlideDb(original, finalUrl, resource)
            }
        }
        if (updated && !original) {
            LiveEventBus.get<String>("glide_image_download")
                .post(finalUrl)
        }
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        load.diagnostics.record("media_preview_cache_persist_failed", error = throwable)
    }
}

/**
 * Writes when the file is original, or when finalUrl is not already marked original, so a
 * non-original file never replaces an original entry. Example: original=false and isOriginal true
 * means nothing is saved, false is returned, and no event is posted.
 */
private fun saveToGlideDb(original: Boolean, finalUrl: String, resource: File): Boolean {
    if (original || !GlideDB.getInstance().isOriginal(finalUrl)) {
        GlideDB.getInstance().saveOrUpdate(finalUrl, resource.absolutePath)
        return true
    }
    return false
}
