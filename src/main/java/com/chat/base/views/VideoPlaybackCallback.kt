/*
 * Player callback for one media item that logs completion and errors using the item's videoUrl,
 * not the url argument. Only automatic completion notifies the listener, through
 * onLoadVideoSuccess. A play error is only logged, and every other event keeps the adapter's
 * no-op.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity
import com.chat.base.util.WKLoggerUtils
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack

class VideoPlaybackCallback(
    private val item: MediaEntity,
    private val listener: OnLoadMediaCallBack,
) : MediaLoaderKt.VideoAllCallBackAdapter() {

    override fun onAutoComplete(url: String?, vararg objects: Any) {
        WKLoggerUtils.getInstance().tag("MediaLoaderKt")
            .d("onAutoComplete : url = " + item.videoUrl + " ")
        listener.onLoadVideoSuccess()
    }

    override fun onComplete(url: String?, vararg objects: Any) {
        WKLoggerUtils.getInstance().tag("MediaLoaderKt").d("onComplete : url = " + item.videoUrl + " ")
    }

    override fun onPlayError(url: String?, vararg objects: Any) {
        WKLoggerUtils.getInstance().tag("MediaLoaderKt")
            .d("视频播放错误 : url = " + item.videoUrl + " ")
    }
}
