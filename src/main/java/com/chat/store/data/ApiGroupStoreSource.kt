/*
 * Loads the user's owned groups and a group's member-enlarge product over the network,
 * implementing GroupStoreSource. Both calls run on the IO dispatcher and build a fresh service
 * from NetworkRuntime each time, so no state is kept between calls.
 */
package com.chat.store.data

import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.net.NetworkRuntime
import com.chat.api.response.UCoinGroupProductRequest
import com.chat.api.response.UCoinProduct
import com.chat.api.service.GroupService
import com.chat.api.service.PaymentService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ApiGroupStoreSource @Inject constructor() : GroupStoreSource {
    override suspend fun fetchGroups(groupType: Int, keyword: String, page: Int): List<GroupInfo> {
        return withContext(Dispatchers.IO) {
            // A blank or whitespace-only keyword is sent as null. A null list throws
            // IllegalStateException, and null entries are dropped.
            checkNotNull(createGroupService().getOwnedGroups(groupType, keyword.trim().ifEmpty { null }, page, GroupStoreSource.PAGE_SIZE).list) {
                "Missing owned groups"
            }.filterNotNull()
        }
    }

    override suspend fun fetchProduct(groupNo: String): UCoinProduct? {
        return withContext(Dispatchers.IO) {
            // A null product is returned to the caller unchanged.
            createPaymentService().getUCoinGroupMemberEnlargeProduct(UCoinGroupProductRequest(groupNo))
        }
    }

    private fun createGroupService(): GroupService {
        return NetworkRuntime.createService(GroupService::class.java)
    }

    private fun createPaymentService(): PaymentService {
        return NetworkRuntime.createService(PaymentService::class.java)
    }
}
