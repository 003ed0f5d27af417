/*
 * Plays the bundled loading animation on an SVGA image view, decoding it only when playback is
 * first wanted. `setPlaying` and window attachment both go through `updatePlayback`. That method
 * starts the one-time decode, then starts or stops the animation. The decode callback sets the
 * frames, marks the view ready and calls `updatePlayback` again. The animation runs only while
 * playing is true, the view is attached, frames are ready and `release` has not been called;
 * `release` is final.
 */
package com.chat.compose.components

import android.content.Context
import android.util.Log
import com.chat.base.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

internal class LoadingAnimationView(context: Context) :
    SVGAImageView(context) {
    private var ready = false
    private var playing = false
    private var requested = false
    private var released = false

    init {
        loops = 0
        // Keeps the decoded frames after detaching, since `requested` stays true and reattaching
        // never decodes again.
        clearsAfterDetached = false
    }

    fun loadAnimation() {
        // Each view decodes at most once; `requested` is set before decoding, so a failed decode
        // is not retried.
        if (requested || released) {
            return
        }
        requested = true
        try {
            val parser = SVGAParser(context)
            val inputStream = resources.openRawResource(R.raw.loading)
            parser.decodeFromInputStream(inputStream, "wk_compose_loading", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The view may have been released while decoding was in progress.
                    if (released) {
                        // Frees the late result rather than attaching frames to a released view.
                        videoItem.clear()
                        return
                    }
                    setVideoItem(videoItem)
                    ready = true
                    updatePlayback()
                }

                override fun onError() {
                    Log.w("WKLoadingAnimation", "Unable to decode the shared loading animation")
                }
            }, true)
        } catch (error: Exception) {
            Log.w("WKLoadingAnimation", "Unable to open the shared loading animation", error)
        }
    }

    fun release() {
        released = true
        stopAnimation()
        clear()
    }

    fun setPlaying(value: Boolean) {
        playing = value
        updatePlayback()
    }

    fun updatePlayback() {
        if (playing && isAttachedToWindow && !released) {
            loadAnimation()
        }
        if (ready && playing && isAttachedToWindow && !released) {
            if (!isAnimating) {
                startAnimation()
            }
        } else if (isAnimating) {
            stopAnimation(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updatePlayback()
    }

    override fun onDetachedFromWindow() {
        // Stops before the superclass detaches and keeps the current frame; `onAttachedToWindow`
        // resumes through `updatePlayback`.
        stopAnimation(false)
        super.onDetachedFromWindow()
    }
}
