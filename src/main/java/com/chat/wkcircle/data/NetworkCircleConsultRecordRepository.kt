/*
 * Loads one page of consult records for a moment from the circle service and fills in each user's
 * signListV2 where the server left it null. Failure and Error responses are turned into
 * CircleConsultRecordException. On success, the uids that lack a sign list are looked up in the
 * local channel store on the IO dispatcher. The page is then returned as a copy that holds the
 * completed list.
 */
package com.chat.wkcircle.data

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.circle.CircleMomentConsultPageModel
import com.chat.base.ext.toApiResponse
import com.chat.base.ext.ApiResponse
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkCircleConsultRecordRepository : CircleConsultRecordRepository {

    override suspend fun getPage(
        momentId: String,
        momentVersion: Long,
        limitCount: Int
    ): CircleMomentConsultPageModel {
        val response = CircleServiceProvider.getService().getCircleMomentConsultPage(
            momentId,
            momentVersion,
            limitCount
        ).toApiResponse()

        val page = when (response) {
            is ApiResponse.Success -> response.data
            is ApiResponse.Failure -> throw CircleConsultRecordException(response.message)
            ApiResponse.Error -> throw CircleConsultRecordException("Unknown error")
        }

        // distinct keeps one lookup key per uid. For example, records for uids a, b, a with no
        // sign list give [a, b].
        val missingSignLists = page.list
            .filter { it.signListV2 == null }
            .map { it.uid }
            .distinct()
        // Users without a sign list get it from their locally stored channel
        val channelMap = withContext(Dispatchers.IO) {
            ChannelRepository.queryChannelMap(missingSignLists, 1)
        }

        val completedList = page.list.map { consultUser ->
            if (consultUser.signListV2 != null) {
                consultUser
            } else {
                // The field stays null if no channel is found for the uid or the channel has no
                // signListV2 extra.
                consultUser.copy(
                    signListV2 = channelMap[consultUser.uid]
                        ?.getServerExtra(ChannelExtraKeys.signListV2)
                )
            }
        }

        // The list keeps the server page's order and size, and only entries that lacked a sign
        // list differ.
        return page.copy(list = completedList)
    }
}
