/*
 * Turns channel refresh and update events into a stream of the current user's coin balance, read
 * from the stored channel of type 1 whose ID equals the user's uid. The class merges both event
 * sources into currentUserAccountBalances and runs it on the Default dispatcher.
 * currentUserBalances narrows that stream to the balance alone.
 */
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
import com.chat.api.entity.chanel.WKChannel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart

class ChannelStoreBalanceSource @Inject constructor() {
    // Any channel refresh or update event reloads the current user's balance.
    val accountBalances: Flow<StoreAccountBalance> =
        currentUserAccountBalances(
            merge(
                ChannelFlowManager.myChannelRefreshFlow.map { },
                MyChannelFlowManager.myChannelUpdateFlow.map { },
            ),
            currentUid = UserSpUtils::getUid,
            readChannel = { ChannelRepository.getChannel(it, 1) },
        ).flowOn(Dispatchers.Default)

    /**
     * The result comes from the forced sync's returned channel, not from a repository read; it is
     * null when the sync returns null.
     */
    suspend fun refreshBalance(): Long? {
        return MyChannelSyncManager.syncMyChannel("store-balance", force = true)
            ?.ucoinBalance
    }
}



internal fun currentUserAccountBalances(
    channelUpdates: Flow<Unit>,
    currentUid: () -> String,
    readChannel: (String) -> WKChannel?,
): Flow<StoreAccountBalance> {
    // Emit once up front so the current balance is read before any update arrives.
    return channelUpdates.onStart { emit(Unit) }.map {
        val uid = currentUid()
        // A blank uid yields a null balance but still reports the uid. Re-reading the uid after
        // the lookup drops the balance if the user changed meanwhile.
        StoreAccountBalance(
            uid = uid,
            balance = uid.takeIf { it.isNotBlank() }
                ?.let(readChannel)
                ?.takeIf { channel ->
                    channel.channelID == uid &&
                        channel.channelType == 1.toByte() &&
                        currentUid() == uid
                }
                ?.ucoinBalance,
        )
    }
}

/**
 * Repeated balances collapse, e.g. 5, 5, null emits 5, null.
 */
internal fun currentUserBalances(
    channelUpdates: Flow<Unit>,
    currentUid: () -> String,
    readChannel: (String) -> WKChannel?,
): Flow<Long?> =
    currentUserAccountBalances(channelUpdates, currentUid, readChannel)
        .map { it.balance }
        .distinctUntilChanged()
