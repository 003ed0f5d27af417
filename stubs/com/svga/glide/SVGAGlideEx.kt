// Stand-in for the SVGA Glide extension (com.svga.glide), which no registry serves: lets Glide
// decode an SVGA movie (requests marked with setSVGATag) into a drawable that plays it.
package com.svga.glide

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.drawable.DrawableResource
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import java.io.File
import java.io.InputStream

object SVGAGlideEx {
    /** Where decoded SVGA sources may be kept; created on register. */
    var cacheDir: File? = null
        private set

    fun register(glide: Glide, registry: Registry, cachePath: String) {
        cacheDir = File(cachePath).apply { mkdirs() }
        registry.prepend(InputStream::class.java, Drawable::class.java, SVGADecoder())
    }

    private class SVGADecoder : ResourceDecoder<InputStream, Drawable> {
        override fun handles(source: InputStream, options: Options): Boolean =
            !options.get(SVGA_TAG).isNullOrEmpty()

        override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<Drawable>? {
            val entity = try {
                SVGAParser.decodeNow(source)
            } catch (e: Exception) {
                return null
            }
            return object : DrawableResource<Drawable>(PlayingSVGADrawable(entity)) {
                override fun getResourceClass(): Class<Drawable> = Drawable::class.java
                override fun getSize(): Int = 1
                override fun recycle() {
                    (drawable as? PlayingSVGADrawable)?.stop()
                    entity.clear()
                }
            }
        }
    }
}

/** An SVGA drawable that turns its own frames (endlessly) while Glide's target runs it. */
internal class PlayingSVGADrawable(item: com.opensource.svgaplayer.SVGAVideoEntity) : Drawable(), Animatable {
    private val inner = SVGADrawable(item)
    private var running = false
    private var startTime = 0L

    override fun draw(canvas: android.graphics.Canvas) {
        inner.bounds = bounds
        if (running) {
            val item = inner.videoItem
            val fps = item.fps.coerceAtLeast(1)
            val frames = item.frames.coerceAtLeast(1)
            inner.setFrame(((android.os.SystemClock.uptimeMillis() - startTime) * fps / 1000 % frames).toInt())
            invalidateSelf()
        }
        inner.draw(canvas)
    }

    override fun start() {
        if (!running) {
            running = true
            startTime = android.os.SystemClock.uptimeMillis()
            invalidateSelf()
        }
    }

    override fun stop() {
        running = false
    }

    override fun isRunning(): Boolean = running

    override fun setAlpha(alpha: Int) = inner.setAlpha(alpha)

    override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) = inner.setColorFilter(colorFilter)

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = inner.intrinsicWidth

    override fun getIntrinsicHeight(): Int = inner.intrinsicHeight
}
