package com.chat.store.data

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.flow.MyChannelFlowManager
import com.chat.base.util.UserSpUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Supplies the store balance from the user's channel, with channel loading moved to
 * Dispatchers.Default.
 */
class ChannelStoreBalanceSource @Inject constructor() {
    // Any channel refresh or update event reloads the current user's balance.
    val accountBalances: Flow<StoreAccountBalance> =
        merge(
            ChannelFlowManager.myChannelRefreshFlow.map { },
            MyChannelFlowManager.myChannelUpdateFlow.map { },
        ).currentUserAccountBalances(
            uidProvider = UserSpUtils::getUid,
            loadChannel = { ChannelRepository.getChannel(it, 1) },
        ).flowOn(Dispatchers.Default)

    /**
     * Forces a sync of the user's own channel and reads its ucoin balance, returning null when the
     * sync yields no channel.
     */
    suspend fun refreshBalance(): Long? {
        return MyChannelSyncManager.syncMyChannel("store-balance", forceRefresh = true)
            ?.getUcoinBalance()
    }
}
