package com.chat.base.views

import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.util.toastOnUi

/**
 * Show a toast for download failure
 */
internal fun showDownloadError() {
    // Uses the application context, so no activity is needed.
    BaseApp.context.toastOnUi(R.string.download_res_err)
}
