/*
 * Finishes a login by logging the user's uid and requesting the archive repository for that uid.
 * It then switches to the main thread to mark login data ready and let the activity finish.
 */
package com.chat.login.ui

import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.entiry.UserInfoEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun completeLogin(activity: LoginSelectActivity, userInfoEntity: UserInfoEntity) {
    Timber.tag("userInfoEntity").d("loginResult: ${userInfoEntity.uid}")
    ChannelArchiveRepository.getInstance(
        activity.applicationContext,
        userInfoEntity.uid,
    )
    // The flag must be set before the finish check, so the check sees it.
    withContext(Dispatchers.Main) {
        activity.loginDataReady = true
        activity.finishAfterSuccessfulLoginIfReady()
    }
}
