package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Task of updateMemberNumber(channelId, count): [start] is taken by the caller before launch, so
 * the logged time includes dispatcher wait.
 */
internal suspend fun ChatViewModel.updateMemberNumberTask(channelId : String, channelType: Int, start: Long) {
    run {
        val channel = ChannelRepository.getChannel(channelId, channelType.toByte())
        // Prefer the server-provided member count, otherwise count local members
        val number = if (channel != null && channel.hasServerExtra(ChannelExtraKeys.memberCount)){
            channel.getServerExtra(ChannelExtraKeys.memberCount) as Int
        }else {
            ChannelMembersDbManager.getInstance().getMemberCount(channelId, channelType.toByte())
        }
        // Elapsed milliseconds divided by 1000.0 gives seconds, so 1500 ms is logged as 1.5.
        WKLoggerUtils.getInstance().d("ChatViewModel-getMemberCount-统计群成员数量", "groupNo=${channelId} number=${number} 统计群成员数量耗时time=${(System.currentTimeMillis() - start)/1000.0}")
        // postValue is used because this runs off the main thread.
        this@updateMemberNumberTask.memberNumberLiveData.postValue(number)
    }
}
