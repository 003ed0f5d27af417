// Stand-in for LiveKit's Android client (io.livekit:livekit-android), with only the members the
// app's call code calls: the video views of the call layouts. SurfaceViewRenderer is WebRTC's view
// (served with WebRTC's Java classes); TextureViewRenderer a plain TextureView. No frames arrive
// without a media server, so neither draws any.
package io.livekit.android.renderer

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

open class SurfaceViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    livekit.org.webrtc.SurfaceViewRenderer(context, attrs)

open class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs)
