/*
 * Decides which of two SurfaceViewRenderers, a full-screen one and a small overlay, shows the
 * local camera track and which shows the remote track, using one layout flag. Both tracks come
 * from the engine. A separate front-camera preview track can be started before a call, and
 * rebindTracks retires it once the engine's local track replaces it. Callers bind renderers first;
 * every other method reads them through weak references and skips any renderer that is unbound or
 * collected. Release paths detach tracks before releasing renderers, and releaseAll ends by
 * dropping the references and resetting the layout flag.
 */
package com.lorvevan.rtc.common.manager

import com.lorvevan.rtc.single.engine.SingleCallEngine
import io.livekit.android.renderer.SurfaceViewRenderer
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.VideoTrack
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import livekit.org.webrtc.RendererCommon
import timber.log.Timber

/**
 * @description 视频渲染器管理器
 */
@Singleton
class VideoRendererManager @Inject constructor(
    private val engine: SingleCallEngine,
) {
    companion object {
        private const val TAG = "rtcVideoRendererManager"
    }

    /**
     * Weak references keep this singleton from holding the views alive; the getters return null
     * once the views are collected or after releaseAll.
     */
    private var fullRendererRef: WeakReference<SurfaceViewRenderer>? = null
    private var smallRendererRef: WeakReference<SurfaceViewRenderer>? = null

    /**
     * Set only by startPreview and setPreviewVideoTrack; a non-null value also makes startPreview
     * skip creating a second camera track.
     */
    private var previewVideoTrack: LocalVideoTrack? = null

    /**
     * When true, local video goes to the full renderer and remote video to the small one; when
     * false, the two swap.
     */
    private var isLocalFullScreen: Boolean = false

    // region 初始化渲染器
    fun bindRenderers(
        fullRenderer: SurfaceViewRenderer,
        smallRenderer: SurfaceViewRenderer,
        localIsFull: Boolean? = null,
    ) {
        fullRendererRef = WeakReference(fullRenderer)
        smallRendererRef = WeakReference(smallRenderer)
        // A null argument keeps the previous flag, so binding new views preserves an earlier swap.
        localIsFull?.let { isLocalFullScreen = it }
        configureRenderers()
        Timber.tag(TAG).i("渲染器初始化完成 (WeakReference)")
    }

    /**
     * 通过引擎初始化已绑定的渲染器，并重新配置渲染器属性
     */
    fun unbindRenderers() {
        // Each renderer that is still alive goes through the engine's initRenderer, and
        // configureRenderers then applies the z-order and scaling settings after that.
        fullRendererRef?.get()?.let { engine.initRenderer(it) }
        smallRendererRef?.get()?.let { engine.initRenderer(it) }
        configureRenderers()
    }

    /**
     * For example, with isLocalFullScreen false, local video uses the small renderer and remote
     * video uses the full one.
     */
    fun getLocalRenderer(): SurfaceViewRenderer? =
        if (isLocalFullScreen) getFullRenderer() else getSmallRenderer()

    fun getRemoteRenderer(): SurfaceViewRenderer? =
        if (isLocalFullScreen) getSmallRenderer() else getFullRenderer()

    fun getFullRenderer(): SurfaceViewRenderer? {
        return fullRendererRef?.get()
    }

    fun getSmallRenderer(): SurfaceViewRenderer? {
        return smallRendererRef?.get()
    }

    val localVideoTrack: LocalVideoTrack? get() = engine.getLocalCameraTrack()

    val remoteVideoTrack: VideoTrack? get() = engine.getRemoteVideoTrack()

    fun getPreviewTrack(): LocalVideoTrack? {
        return previewVideoTrack
    }

    fun getPreviewVideoTrack(): LocalVideoTrack? {
        return previewVideoTrack
    }

    fun setPreviewVideoTrack(previewTrack: LocalVideoTrack?) {
        previewVideoTrack = previewTrack
    }
    // endregion

    // region 渲染器配置
    fun configureRenderers() {
        try {
            setZOrder()
            // Each call skips a missing renderer, and any exception is logged instead of thrown,
            // so configuration never aborts the caller.
            getSmallRenderer()?.setEnableHardwareScaler(false)
            getFullRenderer()?.setEnableHardwareScaler(false)

            getSmallRenderer()?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            getFullRenderer()?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "配置渲染器属性失败")
        }
    }

    fun setZOrder() {
        try {
            // ⭐ 让小窗口在上层（MediaOverlay = true），全屏在下层（MediaOverlay = false）
            getSmallRenderer()?.setZOrderMediaOverlay(true)
            getFullRenderer()?.setZOrderMediaOverlay(false)
            Timber.tag(TAG).i("✅ 已设置 Z-Order: smallRenderer=MediaOverlay(true), fullRenderer=MediaOverlay(false)")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "设置 Z-Order 失败")
        }
    }

    fun toggleLocalFullScreen(): Boolean {
        return try {
            // The flag flips before rebinding; because rebindTracks logs its own exceptions, the
            // new flag is returned even if the rebind failed.
            isLocalFullScreen = !isLocalFullScreen
            rebindTracks()
            Timber.tag(TAG).i("切换窗口成功")
            isLocalFullScreen
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "切换窗口失败")
            isLocalFullScreen
        }
    }

    // endregion

    // region 视频内容
    fun rebindTracks() {
        try {
            val localTrack = localVideoTrack
            val remoteTrack = remoteVideoTrack

            // 移除之前可能残留的旧预览Track (如果变更则释放)
            if (previewVideoTrack != null && previewVideoTrack !== localTrack) {
                previewVideoTrack?.let { p ->
                    getFullRenderer()?.let { r -> p.removeRenderer(r) }
                    p.stop()
                }
                previewVideoTrack = null
            } else if (previewVideoTrack === localTrack) {
                // 如果预览就是当前的本地流，仅重置引用
                previewVideoTrack = null
            }

            // 1. 清理所有旧绑定
            localTrack?.let {
                // Both tracks are removed from both renderers before re-adding, so after a swap no
                // track still draws into its old view.
                getFullRenderer()?.let { r -> it.removeRenderer(r) }
                getSmallRenderer()?.let { r -> it.removeRenderer(r) }
            }
            remoteTrack?.let {
                getFullRenderer()?.let { r -> it.removeRenderer(r) }
                getSmallRenderer()?.let { r -> it.removeRenderer(r) }
            }

            // 2. 按 isLocalFullScreen 重新绑定
            val localRenderer = getLocalRenderer()
            if (localRenderer != null) localTrack?.addRenderer(localRenderer)

            val remoteRenderer = getRemoteRenderer()
            if (remoteRenderer != null) remoteTrack?.addRenderer(remoteRenderer)

            // Mirroring is recomputed because the local renderer may have changed with the swap.
            applyCameraMirror()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "附着本地视频失败")
        }
    }

    fun detachRemoteVideo() {
        try {
            // Whichever renderer currently holds the remote role is released, but its weak
            // reference is kept.
            val renderer = getRemoteRenderer()
            val track = remoteVideoTrack
            renderer?.let {
                track?.removeRenderer(it)
                it.release()
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "移除本地视频渲染器失败")
        }
    }

    fun detachLocalVideo(releaseTrack: Boolean = true) {
        try {
            val renderer = getLocalRenderer()
            val track = localVideoTrack
            renderer?.let {
                track?.removeRenderer(it)
                // Passing false detaches the camera track but keeps it running, as
                // releaseAll(stopTrack = false) does.
                if (releaseTrack) track?.stop()
                it.release()
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "移除本地视频渲染器失败")
        }
    }

    fun startPreview() {
        if (previewVideoTrack != null) {
            Timber.tag(TAG).i("预览已启动，跳过重复创建")
            return
        }
        val renderer = getFullRenderer()
        if (renderer != null) {
            // The preview always uses the full renderer, mirrored for the front camera. If the
            // engine returns no track, the field stays null, so a later call tries again.
            val previewTrack = engine.createCameraTrack(CameraPosition.FRONT)
            previewTrack?.let { track ->
                renderer.setMirror(true)
                track.addRenderer(renderer)
                track.start()
            }
            previewVideoTrack = previewTrack
        }
    }

    fun applyCameraMirror() {
        // The local view is mirrored only for the front camera.
        val isFront = engine.isFrontCamera()
        Timber.d("switchCamera:2 是否是前置：$isFront")
        getLocalRenderer()?.setMirror(isFront)
        // 远端画面不镜像
        getRemoteRenderer()?.setMirror(false)
    }
    // endregion

    // region 资源清理
    fun releasePreview() {
        try {
            previewVideoTrack?.let { track ->
                try {
                    val renderer = getFullRenderer()
                    if (renderer != null) track.removeRenderer(renderer)
                    track.stop()
                    renderer?.release()
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "移除预览渲染器失败")
                }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "释放预览失败")
        } finally {
            previewVideoTrack = null
        }
    }

    fun removeAllTracks() {
        // The preview is released first, then the local track is stopped by default, then remote
        // video is detached.
        releasePreview()
        detachLocalVideo()
        detachRemoteVideo()
        Timber.tag(TAG).i("已移除所有视频轨道（保留渲染器引用）")
    }

    /**
     * 准备进入悬浮窗模式
     */
    fun prepareFloatingWindow() {
        try {
            // 1. 移除所有远程渲染器的绘制
            detachRemoteVideo()
            Timber.tag(TAG).i("已准备进入悬浮窗（移除远程视频）")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "准备进入悬浮窗失败")
        }
    }

    /**
     * 释放所有视频轨道与渲染器，并清空渲染器引用
     */
    fun releaseAll(stopTrack: Boolean = true) {
        try {
            releasePreview()

            detachLocalVideo(stopTrack)
            detachRemoteVideo()

            Timber.tag(TAG).i("Step 1: 已从 Track 移除 Renderer")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Step 1: 移除 Renderer 异常")
        }
        try {
            // Each step has its own try, so renderers are still released and references cleared
            // even if detaching tracks failed.
            fullRendererRef?.get()?.release()
            smallRendererRef?.get()?.release()

            getFullRenderer()?.release()
            getSmallRenderer()?.release()

            Timber.tag(TAG).i("Step 2: 已释放 SurfaceViewRenderer")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Step 2: 释放 SurfaceViewRenderer 异常")
        }
        fullRendererRef?.clear()
        smallRendererRef?.clear()

        fullRendererRef = null
        smallRendererRef = null
        // The reset means a later bindRenderers call without localIsFull starts with local video
        // in the small window.
        isLocalFullScreen = false
        Timber.tag(TAG).i("Step 3: 已清空引用")
    }

    // endregion

    /**
     * 切换摄像头，成功后更新镜像状态
     */
    fun switchCamera(): Boolean {
        // Mirroring is updated only when the engine reports a successful switch; otherwise the
        // current mirror state is kept.
        val success = engine.switchCamera()
        if (success) {
            applyCameraMirror()
        }
        return success
    }
}
