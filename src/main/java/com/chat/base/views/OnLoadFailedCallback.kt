/*
 * Media-load callback tied to one popup and one item. On failure it shows a download-error toast
 * and hides the download and more buttons, but only while the popup is open. On video success it
 * records the item's video URL as cached in the per-user URL-to-local-path table.
 */
package com.chat.base.views

import android.view.View
import com.chat.api.entity.media.MediaEntity
import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.db.room.urlpath.UrlLocalPathEntity
import com.chat.base.db.room.urlpath.UrlLocalPathRepository
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.toastOnUi
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 加载失败回调
 */
class OnLoadFailedCallback(
    private val popup: MediaViewerPopup,
    private val item: MediaEntity
) : OnLoadMediaCallBack {
    override fun onLoadFailed() {
        if (!popup.isDismiss) {
            toastOnUi(BaseApp.context, R.string.download_res_err)
            // 隐藏按钮
            popup.imgDownIv.visibility = View.GONE
            popup.imgMoreIv.visibility = View.GONE
        }
    }

    override fun onLoadVideoSuccess() {
        // 视频加载成功时保存缓存记录到 urlPath 表
        popup.popupScope.launch(Dispatchers.IO) {
            WKLoggerUtils.getInstance().tag("MediaViewerPopup").d("视频加载成功，保存缓存记录 url=${item.videoUrl}, localPath=${item.localPath ?: ""} isCached = true")
            UrlLocalPathRepository.getInstance(popup.context, UserSpUtils.getUid())
                .insert(UrlLocalPathEntity(url = item.videoUrl, isCached = true, localPath = item.localPath ?: ""))
        }
    }
}
