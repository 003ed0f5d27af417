/*
 * Handles a video download's callbacks by saving the file at the constructor's filePath to the
 * album on success. Progress is ignored, and a failure shows the download-error toast.
 */
package com.chat.base.views

import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.util.WKFileUtils
import com.chat.base.util.toastOnUiLegacy
import java.io.File

class StandardVideoProgress(private val filePath: String) : WKProgressManager.IProgress {
    override fun onProgress(data: Any?, progress: Int) {
    }

    override fun onSuccess(data: Any?, path: String?) {
        val realPath = filePath.replace("file:///".toRegex(), "")

        val file = File(realPath)

        // The toast appears only when the save returns true; a false result shows nothing.
        if (WKFileUtils.getInstance().saveVideoToAlbum(BaseApp.context, file.absolutePath)) {
            BaseApp.context.toastOnUiLegacy(BaseApp.context.getString(R.string.saved_album))
        }
    }

    override fun onFail(data: Any?, errormsg: String?) {
        BaseApp.context.toastOnUiLegacy(BaseApp.context.getString(R.string.download_err))
    }
}
