package com.solsario.faychat.startup

import android.app.Application
import android.text.TextUtils
import com.chat.base.global.GlobalViewModel
import com.chat.base.util.UserSpUtils

/**
 * Prepares the signed-in user's IM data. Runs at startup and again after each login; with no
 * stored token there is no user yet and nothing is done.
 */
object ImInitializer {
    fun initialize(application: Application, globalViewModel: GlobalViewModel) {
        val uid = UserSpUtils.getUid()
        if (TextUtils.isEmpty(UserSpUtils.getToken()) || TextUtils.isEmpty(uid)) {
            return
        }
        // Seeds the per-user archive data through the action CoreStartupTask installed.
        globalViewModel.createInitData(application, uid)
    }
}
