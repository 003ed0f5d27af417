/*
 * Builds the content view for one page and swaps it into the container. The adapter's loading flag
 * for that position gates the swap, so only a load that is still pending can touch the container.
 * A video on the current page starts playing, and the flag is cleared last.
 */
package com.chat.base.views

import android.widget.FrameLayout
import android.widget.ProgressBar
import com.chat.api.entity.media.MediaEntity
import com.chat.base.util.WKLoggerUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

 fun MediaViewerPopup.loadContentView(
    adapter: MediaViewerPopup.MediaViewAdapter,
    adapterPosition: Int,
    item: MediaEntity,
    realPosition: Int,
    progressBar: ProgressBar,
    cacheInfo: MediaViewerPopup.CacheInfo,
    container: FrameLayout
) {
    if (isDismiss) return
    // A false or missing flag means this load already finished or was dropped, so the work is
    // skipped.
    if (adapter.loadingStates[adapterPosition] != true) return
    
    // 创建内容视图（同步）
    val contentView = adapter.createContentViewSync(item, realPosition, progressBar, cacheInfo)
    
    // 再次检查状态
    if (isDismiss) {
        // 如果已销毁，清理资源
        if (contentView is GSYBaseVideoPlayer) {
            // A player created after the popup was dismissed is released so it holds no player
            // resources.
            contentView.release()
        }
        return
    }
    
    // 替换容器内容
    adapter.updateContentView(container, contentView, progressBar, item, cacheInfo, realPosition, adapterPosition)
    
    // 视频类型在加载完成后自动播放
    if (item.type == 5 && realPosition == currentPosition && !isDismiss) {
        if (contentView is StandardGSYVideoPlayer) {
            WKLoggerUtils.getInstance().tag("MediaViewerPopup").d("自动播放视频: position=$realPosition")
            contentView.startPlayLogic()
        }
    }
    
    // 标记加载完成
    adapter.loadingStates[adapterPosition] = false
}
