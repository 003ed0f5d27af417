/*
 * Loads images into views through Glide using the app's GlideApp entry point, with fixed default
 * placeholder and error drawables. Most helpers return without loading when the Context is an
 * Activity that is already destroyed. They then build a request with optional size override and a
 * crop, blur or corner transform, and hand it to the ImageView. The View-based blur loads a bare
 * Bitmap and sets it as the background from listener callbacks. Video thumbnails grab a frame off
 * the main thread before Glide displays it, and avatar helpers load a MyGlideUrlWithId built from
 * the url and id.
 */
package com.chat.base.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chat.api.ext.toFullUrl
import com.chat.api.ext.toPreviewPath
import com.chat.base.R
import com.glide.GlideApp.GlideApp
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BlurTransformation

object GlideLoader {

    /**
     * 高斯模糊
     */
    fun blur(
        context: Context,
        url: String,
        view: View,
        radius: Int = 25,
        @DrawableRes errorBackgroundRes: Int = 0
    ) {
        // The application context outlives the caller's Activity, so the request is bound to the
        // application lifecycle and is not cancelled when the screen goes away.
        val applicationContext = context.applicationContext
        val blurTransformation = BlurTransformation(applicationContext, radius.toFloat(), view)

        // 如果 Context 是 Activity 且已销毁，则不执行 Glide 加载
        if (context is Activity && context.isDestroyed) return

        // asBitmap with submit has no view target, so the result only reaches the view through the
        // listener below; the returned future is not kept.
        GlideApp.with(applicationContext)
            .asBitmap()
            .load(url)
            .dontAnimate()
            .transform(blurTransformation)
            .listener(object : RequestListener<Bitmap> {
                // Returning false lets Glide continue its own failure handling after the fallback
                // background is posted to the UI thread.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    PictureThreadUtils.runOnUiThread {
                        showErrorBackground(errorBackgroundRes, view)
                    }
                    return false
                }

                // The decoded bitmap is applied only when the caller's Context is an Activity that
                // is neither destroyed nor finishing; with any other Context the bitmap is
                // dropped.
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // 仅当 Context 是未销毁、未结束的 Activity 时才设置背景
                    if (context is Activity && !context.isDestroyed && !context.isFinishing) {
                        PictureThreadUtils.runOnUiThread {
                            setBitmapBackground(view, applicationContext, resource)
                        }
                    }
                    // Returning true tells Glide the resource was consumed here, since there is no
                    // view target for it to update.
                    return true
                }

                private fun showErrorBackground(errorBackgroundRes: Int, view: View) {
                    // A resource id of 0 means no error drawable was given, so a plain gray
                    // background is used instead.
                    if (errorBackgroundRes != 0) view.setBackgroundResource(errorBackgroundRes)
                    else view.setBackgroundColor(Color.GRAY)
                }

                private fun setBitmapBackground(view: View, context: Context, resource: Bitmap) {
                    // Wraps the bitmap with the given context's resources so the drawable gets
                    // that context's display density.
                    view.background = BitmapDrawable(context.resources, resource)
                }
            })
            .submit()
    }


    /**
     * 高斯模糊
     */
    fun blur(context: Context, url: String, view: ImageView, radius: Int = 25) {
        // Unlike the View overload, this request is bound to the caller's context lifecycle and
        // Glide writes the blurred result straight into the ImageView.
        val blurTransformation = BlurTransformation(context, radius.toFloat(), view)
        if (context is Activity && context.isDestroyed) return
        GlideApp.with(context)
            .load(url)
            .dontAnimate()
            .transform(blurTransformation)
            .into(view)
    }


    /**
     * 圆形图片
     */
    fun circle(context: Context, url: String, view: ImageView) {
        if (context is Activity && context.isDestroyed) return
        // CircleCrop is applied to the loaded image; the placeholder and error drawables are shown
        // as they are.
        GlideApp.with(context)
            .load(url)
            .dontAnimate()
            .placeholder(R.drawable.default_view_bg)
            .error(R.drawable.default_view_bg)
            .transform(CircleCrop()).into(view)
    }

    /**
     * 圆形图片
     */
    fun circleAvatar(context: Context, url: String, id: String, view: ImageView) {
        if (context is Activity && context.isDestroyed) return
        // The model passed to Glide is built from both the url and the id, not the url alone.
        GlideApp.with(context)
            .load(MyGlideUrlWithId(url, id))
            .dontAnimate()
            .placeholder(R.drawable.default_view_bg)
            .error(R.drawable.default_view_bg)
            .transform(CircleCrop()).into(view)
    }

    /**
     * 利用协程加载视频第一帧
     */
    fun loadVideoThumbnail(owner: LifecycleOwner, videoPath: String, imageView: ImageView) {
        // Runs on the IO dispatcher inside the owner's lifecycleScope, so the work is cancelled
        // once the owner is destroyed.
        owner.lifecycleScope.launch(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                val emptyHeaders = HashMap<String, String>()
                // The header-taking overload of setDataSource is used with an empty map, so no
                // extra request headers are sent for remote paths.
                retriever.setDataSource(videoPath, emptyHeaders)
                // Asks for the sync frame closest to time 0, which is the first decodable keyframe
                // rather than an exact frame.
                val bitmap = retriever.getFrameAtTime(
                    0,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
                // When no frame can be extracted, nothing is loaded and the view keeps whatever it
                // showed before.
                if (bitmap != null) {
                    // Glide must be started and the view touched on the main thread, so only this
                    // step switches dispatchers.
                    withContext(Dispatchers.Main) {
                        val context = imageView.context ?: return@withContext
                        if (context is Activity && context.isDestroyed) return@withContext
                        GlideApp.with(context)
                            .load(bitmap)
                            .into(imageView)
                    }
                }
            } catch (e: Exception) {
                // Any failure in opening or decoding is logged and swallowed, leaving the view
                // unchanged.
                e.printStackTrace()
            } finally {
                // Runs whether extraction succeeded or failed, freeing the retriever's native
                // resources.
                retriever.release()
            }
        }
    }

    /**
     * 普通
     */
    @JvmOverloads
    fun normal(
        context: Context, url: String, view: ImageView,
        width: Int? = null,
        height: Int? = null,
        placeholder: Int = R.drawable.default_view_bg,
        error: Int = R.drawable.default_view_bg
    ) {
        val requestOptions = RequestOptions()
            .placeholder(placeholder)
            .error(error)
        // The override applies only when both sizes are given; passing just one leaves Glide to
        // size from the view.
        if (width != null && height != null) {
            requestOptions.override(width, height)
        }
        if (context is Activity && context.isDestroyed) return
        GlideApp.with(context)
            .load(url).dontAnimate()
            .apply(requestOptions)
            .into(view)
    }

    /**
     * 普通图片
     */
    fun normalAppendPreview(
        context: Context, url: String, view: ImageView,
        width: Int? = null,
        height: Int? = null,
        placeholder: Int = R.drawable.default_view_bg,
        error: Int = R.drawable.default_view_bg
    ) {
        val requestOptions = RequestOptions()
            .placeholder(placeholder)
            .error(error)
        if (width != null && height != null) {
            requestOptions.override(width, height)
        }
        if (context is Activity && context.isDestroyed) return
        // The url is first mapped with toPreviewPath and the result then made absolute with
        // toFullUrl.
        val path = url.toPreviewPath().toFullUrl()
        GlideApp.with(context)
            .load(path)
            .dontAnimate()
            .apply(requestOptions)
            .into(view)
    }

    /**
     * 普通图片
     */
    fun normalAppendUrl(
        context: Context, url: String, view: ImageView,
        width: Int? = null,
        height: Int? = null,
        placeholder: Int = R.drawable.default_view_bg,
        error: Int = R.drawable.default_view_bg
    ) {
        val requestOptions = RequestOptions()
            .placeholder(placeholder)
            .error(error)
        if (width != null && height != null) {
            requestOptions.override(width, height)
        }
        if (context is Activity && context.isDestroyed) return
        // Same as normalAppendPreview but without the preview mapping, so the full-size resource
        // path is loaded.
        val path = url.toFullUrl()
        GlideApp.with(context)
            .load(path)
            .dontAnimate()
            .apply(requestOptions)
            .into(view)
    }

    /**
     * 圆角
     */
    fun round(
        context: Context, url: String, view: ImageView, radius: Int = 10,
        width: Int? = null,
        height: Int? = null
    ) {
        // A radius of -1 disables rounding and delegates to normal with its default placeholder
        // and error drawables.
        if (radius == -1) {
            normal(context, url, view, width, height)
            return
        }
        val scale = context.resources.displayMetrics.density
        // Converts dp to pixels and rounds to nearest: radius 10 at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        val roundRadius = (radius * scale + 0.5f).toInt()
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.default_view_bg)
            .error(R.drawable.default_view_bg)
            .transform(CenterCrop(), RoundedCorners(roundRadius))
        if (width != null && height != null) {
            requestOptions.override(width, height)
        }
        if (context is Activity && context.isDestroyed) return
        GlideApp.with(context)
            .load(url).dontAnimate()
            .placeholder(R.drawable.default_view_bg)
            .error(R.drawable.default_view_bg)
            .apply(requestOptions)
            .into(view)
    }

    /**
     * 圆角
     */
    fun userRound(
        context: Context, url: String, id: String, view: ImageView, radius: Int = 10,
        width: Int? = null,
        height: Int? = null
    ) {
        // Uses the same dp-to-pixel rounding as round, but has no -1 shortcut and loads the
        // id-based model instead of the raw url.
        val scale = context.resources.displayMetrics.density
        val roundRadius = (radius * scale + 0.5f).toInt()
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.default_view_bg)
            .error(R.drawable.default_view_bg)
            .transform(CenterCrop(), RoundedCorners(roundRadius))
        if (width != null && height != null) {
            requestOptions.override(width, height)
        }
        if (context is Activity && context.isDestroyed) return
        GlideApp.with(context)
            .load(MyGlideUrlWithId(url, id))
            .dontAnimate()
            .apply(requestOptions)
            .into(view)
    }
}
