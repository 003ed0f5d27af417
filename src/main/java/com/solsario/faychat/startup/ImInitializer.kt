package com.solsario.faychat.startup

import android.app.Application
import android.text.TextUtils
import com.chat.api.MessageContentHelp
import com.chat.base.global.GlobalViewModel
import com.chat.base.util.UserSpUtils
import com.obmeren.base.db.DBManager

/**
 * Prepares the IM layer: the built-in message content types, then the signed-in user's data.
 * Runs at startup and again after each login.
 */
object ImInitializer {
    fun initialize(application: Application, globalViewModel: GlobalViewModel) {
        // Runs before any module registers its own content types, which would otherwise keep the
        // built-in ones from loading; a second call does nothing.
        MessageContentHelp.registerDefaultContents()
        val uid = UserSpUtils.getUid()
        // With no stored session there is no user yet.
        if (TextUtils.isEmpty(UserSpUtils.getToken()) || TextUtils.isEmpty(uid)) {
            return
        }
        // The user's IM and local databases, before anything reads them.
        DBManager.openWkDb(uid)
        DBManager.openDb(uid)
        // Seeds the per-user archive data through the action CoreStartupTask installed.
        globalViewModel.createInitData(application, uid)
    }
}
