/*
 * Media load callback whose success and failure handlers both do nothing.
 */
package com.chat.base.views

import com.lxj.xpopup.interfaces.OnLoadMediaCallBack

internal class UpdateDownloadSuccessCallback : OnLoadMediaCallBack {
    override fun onLoadVideoSuccess() {

    }

    override fun onLoadFailed() = Unit

}
