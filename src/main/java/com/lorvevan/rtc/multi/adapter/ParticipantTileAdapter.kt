/*
 * Binds call participants to grid tiles that show live video, an avatar, or an avatar under a
 * loading overlay. convert chooses one of these states on each bind, sets a renderer up once per
 * view, and records in holderStateMap which participant each holder shows. That map is the state
 * the later calls share: rebinding and recycling detach the previous track from the surface,
 * refreshLocalVideoMirror remirrors the local tile, and releaseAllRenderers detaches and releases
 * every recorded renderer, then empties the map.
 */
package com.lorvevan.rtc.multi.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvevan.rtc.R
import com.lorvevan.rtc.common.data.GroupCallParticipant
import io.livekit.android.renderer.SurfaceViewRenderer
import livekit.org.webrtc.RendererCommon
import timber.log.Timber

/**
 * 参与者格子列表适配器
 * 用于多人通话页面的参与者显示列表
 * 
 * 使用 SurfaceViewRenderer 显示视频，支持头像和加载状态
 * 
 * @param loginUID 当前用户 UID
 * @param onTileClick 点击参与者格子的回调（用于大屏切换）
 * @param initRenderer 初始化 SurfaceViewRenderer 的回调
 * @param loadAvatar 加载头像的回调
 * @param isFrontCamera 是否使用前置摄像头（用于镜像处理，默认 true）
 */
class ParticipantTileAdapter(
    private val loginUID: String,
    private val onTileClick: (GroupCallParticipant) -> Unit,
    private val initRenderer: (SurfaceViewRenderer) -> Unit,
    private val loadAvatar: (String, android.widget.ImageView) -> Unit,
    private val isFrontCamera: () -> Boolean = { true }  // 默认前置摄像头
) : BaseQuickAdapter<GroupCallParticipant, BaseViewHolder>(
    R.layout.item_livekit_surfaceview,
    null
) {
    
    companion object {
        private const val TAG = "ParticipantTileAdapter"
    }
    
    // Because the diff callback compares only status and videoTrack for the same channelId,
    // changes to other fields do not trigger convert for that row.
    init {
        // 设置 DiffUtil
        setDiffCallback(ParticipantDiffCallback())
    }
    
    /**
     * 管理每个 holder 当前绑定的参与者
     */
    private val holderStateMap = mutableMapOf<BaseViewHolder, GroupCallParticipant>()
    
    override fun convert(holder: BaseViewHolder, item: GroupCallParticipant) {
        val surfaceViewRenderer = holder.getView<SurfaceViewRenderer>(R.id.surfaceView)
        val avatarIv = holder.getView<android.widget.ImageView>(R.id.avatarIv)
        val loadingView = holder.getView<android.view.View>(R.id.loadingView)
        val loadingLayout = holder.getView<android.view.View>(R.id.loadingLayout)
        
        // 每次 convert 时输出关键信息
        Timber.tag(TAG).d("convert: uid=${item.channelId}, status=${item.status}, videoTrack=${item.videoTrack}, tag=${surfaceViewRenderer.tag}")
        
        // 获取之前绑定的参与者（如果有）
        val previousHolderState = holderStateMap[holder]
        
        // 清理之前的视频轨道关联（如果视频轨道变化）
        if (previousHolderState != null && previousHolderState.videoTrack != item.videoTrack) {
            // 移除旧的渲染器
            previousHolderState.videoTrack?.removeRenderer(surfaceViewRenderer)
            // If the track object is unchanged it was left attached here; showVideo still detaches
            // and reattaches it below.
            Timber.tag(TAG).d("convert: Removed old renderer for uid=${previousHolderState.channelId}")
        }
        
        // 记录新的状态
        holderStateMap[holder] = item
        
        // 初始化 SurfaceViewRenderer（如果需要）
        if (item.status.isConnected() && item.videoTrack != null) {
            // Setup happens before the when block, so whatever initRenderer does comes before
            // showVideo attaches the track; a failure is only logged, and the tile still takes the
            // video branch.
            try {
                // 只在未初始化时才初始化
                if (surfaceViewRenderer.tag == null) {
                    initRenderer(surfaceViewRenderer)
                    surfaceViewRenderer.setEnableHardwareScaler(false)
                    surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                    // The tag lives on the view, so a holder reused for another participant skips
                    // this block; a tile first bound without video, or while not connected, is set
                    // up only on a later bind that has both.
                    surfaceViewRenderer.tag = "initialized"
                    Timber.tag(TAG).d("convert: Initialized renderer for uid=${item.channelId}")
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "convert: Failed to init renderer for uid=${item.channelId}")
            }
        }
        
        // 状态优先级：未接通 > 有视频 > 头像
        Timber.tag(TAG).d("convert: isConnected=${item.status.isConnected()}, hasVideoTrack=${item.videoTrack != null}")
        // Order decides the state: not connected shows loading even if a track already exists;
        // connected with a track shows video; otherwise the avatar.
        when {
            !item.status.isConnected() -> {
                // 未接通 → 显示加载中（头像 + 蒙层）
                showLoading(item, surfaceViewRenderer, avatarIv, loadingView, loadingLayout)
            }
            item.videoTrack != null -> {
                // 有视频 → 显示视频
                showVideo(item, surfaceViewRenderer, avatarIv, loadingView, loadingLayout)
            }
            else -> {
                // 无视频 → 显示头像
                showAvatar(item, surfaceViewRenderer, avatarIv, loadingView, loadingLayout)
            }
        }
        
        // 设置点击事件（用于大屏切换）
        holder.itemView.setOnClickListener {
            // The listener captures this bind's item, so the track checked is the one from the
            // last convert; a tile without a track only logs a warning.
            Timber.tag(TAG).d("Item clicked: uid=${item.channelId}, hasVideoTrack=${item.videoTrack != null}")
            
            // 点击后检查是否有视频
            if (item.videoTrack != null) {
                // 有视频 → 触发点击回调（大屏切换）
                Timber.tag(TAG).d("Triggering onTileClick for uid=${item.channelId}")
                onTileClick(item)
            } else {
                // 无视频 → 仅记录警告
                Timber.tag(TAG).w("Cannot show big screen: videoTrack is null for uid=${item.channelId}")
            }
        }
    }
    
    /**
     * 显示头像
     */
    fun showAvatar(
        item: GroupCallParticipant,
        surfaceView: SurfaceViewRenderer,
        avatarIv: android.widget.ImageView,
        loadingView: android.view.View,
        loadingLayout: android.view.View
    ) {
        // Only visibility changes here, and the avatar is loaded by channelId; when the track
        // changed, convert has already detached the old one from this surface.
        avatarIv.visibility = android.view.View.VISIBLE  // 显示头像
        loadingView.visibility = android.view.View.GONE   // 隐藏加载图标
        loadingLayout.visibility = android.view.View.GONE  // 隐藏蒙层
        surfaceView.visibility = android.view.View.GONE    // 隐藏视频渲染视图
        
        // 加载头像
        loadAvatar(item.channelId, avatarIv)
    }
    
    /**
     * 显示加载中状态
     */
    fun showLoading(
        item: GroupCallParticipant,
        surfaceView: SurfaceViewRenderer,
        avatarIv: android.widget.ImageView,
        loadingView: android.view.View,
        loadingLayout: android.view.View
    ) {
        avatarIv.visibility = android.view.View.VISIBLE  // 显示头像
        loadingView.visibility = android.view.View.VISIBLE  // 显示加载图标
        loadingLayout.visibility = android.view.View.VISIBLE  // 显示蒙层
        surfaceView.visibility = android.view.View.GONE    // 隐藏视频渲染视图
        
        // 加载头像
        loadAvatar(item.channelId, avatarIv)
    }
    
    /**
     * 显示视频
     */
    fun showVideo(
        item: GroupCallParticipant,
        surfaceView: SurfaceViewRenderer,
        avatarIv: android.widget.ImageView,
        loadingView: android.view.View,
        loadingLayout: android.view.View
    ) {
        // 确保 SurfaceViewRenderer 正确关联到当前数据对象
        // 先移除旧的关联（如果有）
        item.videoTrack?.removeRenderer(surfaceView)
        
        // 设置镜像（本地视频在前置摄像头时需要镜像）
        // 直接根据 item.channelId 判断是否是本地用户
        val isLocalUser = item.channelId == loginUID
        // Only the local tile can mirror: channelId equal to loginUID with isFrontCamera() true
        // gives true; a remote tile, or the local one on the rear camera, gives false.
        val shouldMirror = if (isLocalUser) {
            isFrontCamera()
        } else {
            false
        }
        // Removing before adding keeps a rebind with the same track from adding this surface a
        // second time; the mirror is set before frames start arriving.
        surfaceView.setMirror(shouldMirror)
        
        // 重新关联视频轨道到新的 SurfaceView
        item.videoTrack?.addRenderer(surfaceView)
        
        avatarIv.visibility = android.view.View.GONE       // 隐藏头像
        loadingView.visibility = android.view.View.GONE    // 隐藏加载图标
        loadingLayout.visibility = android.view.View.GONE  // 隐藏蒙层
        surfaceView.visibility = android.view.View.VISIBLE  // 显示视频渲染视图
        
        Timber.tag(TAG).d("showVideo: uid=${item.channelId}, isLocal=$isLocalUser, mirror=$shouldMirror")
    }
    
    /**
     * 刷新本地视频镜像
     * 遍历所有 holder，找到本地用户的视频并更新镜像
     */
    fun refreshLocalVideoMirror() {
        // Only holders in the map are visited, meaning bound and not yet recycled; a local tile
        // bound later gets its mirror from showVideo.
        holderStateMap.forEach { (holder, item) ->
            // 直接根据 item.channelId 判断是否是本地用户
            val isLocalUser = item.channelId == loginUID
            
            if (isLocalUser) {
                // 检查是否有视频轨道
                item.videoTrack?.let { track ->
                    try {
                        val surfaceView = holder.getView<SurfaceViewRenderer>(R.id.surfaceView)
                        
                        // 重新关联视频轨道以刷新镜像
                        track.removeRenderer(surfaceView)
                        // Same detach, mirror, reattach order as showVideo; isFrontCamera is read
                        // at each call rather than stored.
                        surfaceView.setMirror(isFrontCamera())
                        track.addRenderer(surfaceView)
                        
                        Timber.tag(TAG).d("refreshLocalVideoMirror: 已刷新本地视频镜像，isFrontCamera=${isFrontCamera()}")
                    } catch (e: Exception) {
                        Timber.tag(TAG).e(e, "refreshLocalVideoMirror: 刷新失败")
                    }
                }
            }
        }
    }
    
    /**
     * 释放所有渲染器
     * 
     * 错误处理：如果某个渲染器释放失败，不影响其他渲染器的释放
     */
    fun releaseAllRenderers() {
        Timber.tag(TAG).d("releaseAllRenderers: holderStateMap.size=${holderStateMap.size}")
        
        // 使用副本遍历，避免并发修改异常
        holderStateMap.keys.toList().forEach { holder ->
            val participant = holderStateMap[holder]
            if (participant != null) {
                try {
                    // Each holder has its own try, so one failing view does not stop the rest; the
                    // track is detached first, then the last frame is cleared and the renderer
                    // released.
                    val surfaceView = holder.getView<SurfaceViewRenderer>(R.id.surfaceView)
                    
                    // 移除视频轨道关联
                    participant.videoTrack?.removeRenderer(surfaceView)
                    
                    // 释放渲染器资源
                    surfaceView.clearImage()
                    surfaceView.release()
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "释放渲染器失败: uid=${participant.channelId}")
                    // 不抛出异常，继续释放其他渲染器
                }
            }
        }
        
        // With the map empty, refreshLocalVideoMirror and a repeated release do nothing until
        // convert binds again; the views keep their initialized tag.
        holderStateMap.clear()
    }
    
    /**
     * RecyclerView 分离时清理资源
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the map here drops entries without calling removeRenderer or release, so
        // afterwards the release and mirror calls find nothing.
        recyclerView.recycledViewPool.clear()
        holderStateMap.clear()  // 清理映射表
        Timber.tag(TAG).d("onDetachedFromRecyclerView: 已清理")
    }
    
    /**
     * ViewHolder 回收时清理对应的 SurfaceViewRenderer 和 VideoTrack 关联
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // remove returns the participant and drops its entry, so refreshLocalVideoMirror and
        // releaseAllRenderers skip this holder; the renderer is detached but not released, and
        // keeps its tag for reuse.
        val participant = holderStateMap.remove(holder)
        if (participant != null) {
            val surfaceView = holder.getView<SurfaceViewRenderer>(R.id.surfaceView)
            try {
                // 移除视频轨道关联
                participant.videoTrack?.removeRenderer(surfaceView)
                Timber.tag(TAG).d("onViewRecycled: Removed renderer for uid=${participant.channelId}")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "onViewRecycled: Failed to clean up SurfaceView for uid=${participant.channelId}")
            }
        }
    }
}
