package com.chat.base.glide

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.chat.base.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Image loading (avatars, thumbnails, GIFs) through Glide, and the media picker.
 */
class GlideUtils private constructor() {

    /** Result of the media picker. */
    interface ISelectBackAdapter {
        fun onBack(list: List<ChooseResult>) {}

        fun onCancel() {}
    }

    private fun isDead(context: Context): Boolean =
        context is Activity && (context.isDestroyed || context.isFinishing)

    /**
     * Opens the picker. maxSelectNum limits images (or all items), maxVideoNum videos; isShowCamera
     * adds the camera tile, isGif lets GIFs be picked, isShowOriginal shows the "original image"
     * switch.
     */
    fun chooseIMG(
        activity: Activity,
        maxSelectNum: Int,
        maxVideoNum: Int,
        isShowCamera: Boolean,
        mimeType: ChooseMimeType,
        isGif: Boolean,
        isShowOriginal: Boolean,
        listener: ISelectBackAdapter,
    ) {
        val selector = when (activity) {
            is AppCompatActivity -> PictureSelector.create(activity)
            is FragmentActivity -> PictureSelector.create(activity)
            else -> PictureSelector.create(activity as Context)
        }
        val type = when (mimeType) {
            ChooseMimeType.img -> SelectMimeType.ofImage()
            ChooseMimeType.video -> SelectMimeType.ofVideo()
            ChooseMimeType.all -> SelectMimeType.ofAll()
        }
        selector.openGallery(type)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(maxSelectNum)
            .setMaxVideoSelectNum(maxVideoNum)
            .isDisplayCamera(isShowCamera)
            .isGif(isGif)
            .isOriginalControl(isShowOriginal)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    listener.onBack(result.map { toChooseResult(it) })
                }

                override fun onCancel() {
                    listener.onCancel()
                }
            })
    }

    private fun toChooseResult(media: LocalMedia): ChooseResult {
        val result = ChooseResult()
        result.path = media.availablePath ?: media.realPath
        result.width = media.width
        result.height = media.height
        result.size = media.size
        result.isOriginal = media.isOriginal
        val isVideo = media.mimeType?.startsWith("video") == true
        result.model = if (isVideo) ChooseResultModel.video else ChooseResultModel.image
        if (isVideo) {
            result.second = media.duration / 1000
            result.cover = media.videoThumbnailPath
        }
        return result
    }

    fun showImg(context: Context, url: String?, imageView: ImageView) {
        if (isDead(context)) return
        Glide.with(context).load(url)
            .apply(GlideRequestOptions.getInstance().normalRequestOption())
            .into(imageView)
    }

    fun showImg(context: Context, url: String?, width: Int, height: Int, imageView: ImageView) {
        if (isDead(context)) return
        Glide.with(context).load(url)
            .apply(GlideRequestOptions.getInstance().normalRequestOption(width, height))
            .into(imageView)
    }

    /** Shows the image, or defaultRes when it is missing or fails. */
    fun showImgAndDefault(context: Context, url: String?, imageView: ImageView, defaultRes: Int) {
        if (isDead(context)) return
        Glide.with(context).load(url)
            .placeholder(defaultRes)
            .error(defaultRes)
            .into(imageView)
    }

    fun showThumbnail(context: Context, url: String?, imageView: ImageView) {
        if (isDead(context)) return
        Glide.with(context).load(url)
            .thumbnail(0.2f)
            .apply(GlideRequestOptions.getInstance().normalRequestOption())
            .into(imageView)
    }

    fun showThumbnail(context: Context, url: String?, imageView: ImageView, width: Int, height: Int) {
        if (isDead(context)) return
        Glide.with(context).load(url)
            .thumbnail(0.2f)
            .apply(GlideRequestOptions.getInstance().normalRequestOption(width, height))
            .into(imageView)
    }

    /**
     * Thumbnail of size width x height; thumbnailRes (when not 0) shows until it arrives.
     * onStart runs when the request starts, onEnd when it succeeds or fails.
     */
    fun showThumbnail(
        context: Context,
        url: String?,
        imageView: ImageView,
        width: Int,
        height: Int,
        thumbnailRes: Int,
        onStart: () -> Unit,
        onEnd: () -> Unit,
    ) {
        if (isDead(context)) return
        onStart()
        var request = Glide.with(context).load(url)
            .apply(GlideRequestOptions.getInstance().normalRequestOption(width, height))
        if (thumbnailRes != 0) {
            request = request.placeholder(thumbnailRes)
        }
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                onEnd()
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                onEnd()
                return false
            }
        }).into(imageView)
    }

    fun showGif(context: Context, url: String?, imageView: ImageView, listener: RequestListener<GifDrawable>?) {
        if (isDead(context)) return
        Glide.with(context).asGif().load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(listener)
            .into(imageView)
    }

    /** Cancels the view's request and frees its image. */
    fun clear(view: ImageView) {
        Glide.with(view.context.applicationContext).clear(view)
    }

    private fun avatarRequest(context: Context, url: String, cacheKey: String?) =
        Glide.with(context).load(url).apply {
            if (!cacheKey.isNullOrEmpty()) signature(ObjectKey(cacheKey))
        }

    /** Loads an avatar; cacheKey (when set) keeps one cached image per avatar version. */
    fun loadAvatar(context: Context, url: String, cacheKey: String?, imageView: ImageView, placeholderRes: Int) {
        if (isDead(context)) return
        val placeholder = if (placeholderRes != 0) placeholderRes else R.mipmap.default_avatar
        avatarRequest(context, url, cacheKey)
            .dontAnimate()
            .placeholder(placeholder)
            .error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(imageView)
    }

    fun showCircleCropAvatarImg(context: Context, url: String, cacheKey: String?, imageView: ImageView) {
        if (isDead(context)) return
        avatarRequest(context, url, cacheKey)
            .apply(GlideRequestOptions.getInstance().headRequestOption())
            .transform(CircleCrop())
            .into(imageView)
    }

    /** The avatar at its full size, without downsampling to the view. */
    fun loadOriginalAvatar(context: Context, url: String, cacheKey: String?, imageView: ImageView) {
        if (isDead(context)) return
        avatarRequest(context, url, cacheKey)
            .apply(GlideRequestOptions.getInstance().headRequestOption())
            .override(Target.SIZE_ORIGINAL)
            .into(imageView)
    }

    /** The avatar's file in Glide's disk cache, downloading it when it is not there yet. */
    suspend fun getCachedAvatarFile(
        context: Context,
        url: String,
        cacheKey: String?,
        imageView: ImageView,
        placeholderRes: Int,
    ): File? = withContext(Dispatchers.IO) {
        try {
            Glide.with(context.applicationContext)
                .downloadOnly()
                .load(url)
                .apply {
                    if (!cacheKey.isNullOrEmpty()) signature(ObjectKey(cacheKey))
                }
                .submit()
                .get()
        } catch (e: Exception) {
            null
        }
    }

    /** Rounded image; radius in dp, -1 for none. */
    fun round(
        context: Context,
        url: String,
        imageView: ImageView,
        cacheKey: String,
        radius: Int,
        placeholderRes: Int?,
        errorRes: Int?,
    ) {
        if (isDead(context)) return
        val options = RequestOptions()
            .placeholder(placeholderRes ?: R.drawable.default_view_bg)
            .error(errorRes ?: R.drawable.default_view_bg)
        if (radius != -1) {
            val px = (radius * context.resources.displayMetrics.density + 0.5f).toInt()
            options.transform(CenterCrop(), RoundedCorners(px.coerceAtLeast(1)))
        }
        avatarRequest(context, url, cacheKey).dontAnimate().apply(options).into(imageView)
    }

    companion object {
        /** Longest side an image is shown with; larger ones are scaled down to it. */
        private const val MAX_IMAGE_SIDE = 4096

        private val instance: GlideUtils by lazy { GlideUtils() }

        @JvmStatic
        fun getInstance(): GlideUtils = instance

        /**
         * Scales [width, height] down, keeping the aspect ratio, so neither side exceeds the
         * largest size a view can draw; smaller sizes are returned unchanged.
         */
        @JvmStatic
        fun scaleImageSize(size: IntArray): IntArray {
            val width = size[0]
            val height = size[1]
            if (width <= 0 || height <= 0) return intArrayOf(width, height)
            val longest = maxOf(width, height)
            if (longest <= MAX_IMAGE_SIDE) return intArrayOf(width, height)
            val scale = MAX_IMAGE_SIDE.toFloat() / longest
            return intArrayOf(
                maxOf(1, (width * scale).toInt()),
                maxOf(1, (height * scale).toInt()),
            )
        }
    }
}
