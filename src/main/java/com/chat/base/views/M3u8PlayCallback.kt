/*
 * Video callback for a single stored URL that logs playback events; only automatic completion
 * tells the listener, which it does as a video success.
 */
package com.chat.base.views

import com.chat.base.util.WKLoggerUtils
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack

private class M3u8PlayCallback constructor(private val playUrl: String?, private val listener: OnLoadMediaCallBack) : MediaLoaderKt.VideoAllCallBackAdapter() {
    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        // Log lines show the stored playUrl, not the url argument that is passed in.
        WKLoggerUtils.getInstance().tag("MediaLoaderKt").d("onAutoComplete : url = $playUrl ")
        listener.onLoadVideoSuccess()
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
        WKLoggerUtils.getInstance().tag("MediaLoaderKt").d("onComplete : url = $playUrl ")
    }

    /**
     * Errors are only logged; the listener is not told.
     */
    override fun onPlayError(url: String?, vararg objects: Any) {
        WKLoggerUtils.getInstance().tag("MediaLoaderKt").d("视频播放错误 : url = $playUrl ")
    }
}
