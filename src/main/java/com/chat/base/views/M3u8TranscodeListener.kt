/*
 * Reacts to transcode events from M3u8EncryptionUtil. Progress is ignored. On success it shows the
 * saved-to-album toast and logs the first value of the pair and the file path. On an error it
 * prints the stack trace and logs the message, with nothing shown to the user.
 */
package com.chat.base.views

import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.util.M3u8EncryptionUtil
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.toastOnUiLegacy
import java.io.File

class M3u8TranscodeListener : M3u8EncryptionUtil.TranscodeListener {
    override fun onProgress(
        progress: Int,
        message: String
    ) {
    }

    override fun onSuccess(pair: Pair<String, File>) {
        BaseApp.context.toastOnUiLegacy(BaseApp.context.getString(R.string.saved_album))
        WKLoggerUtils.getInstance().d("视频转码成功:${pair.first}   file:${pair.second.absolutePath}")
    }

    override fun onError(e: Exception) {
        // 处理转码失败的情况
        e.printStackTrace()
        WKLoggerUtils.getInstance().d("视频转码错误:${e.message}")
    }
}
