/*
 * Marks channel member sync as finished by posting ChatFetchMemberComplete to statusLiveData.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.base.kotlin.StatusConst

internal suspend fun ChatViewModel.syncChannelMembersComplete() {
    statusLiveData.value = StatusConst.Status.ChatFetchMemberComplete
}
