package com.chat.store.data

import com.chat.api.entity.chanel.WKChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal fun currentUserAccountBalances(
    channelUpdates: Flow<Unit>,
    currentUid: () -> String,
    readChannel: (String) -> WKChannel?,
): Flow<StoreAccountBalance> {
    // Emit once up front so the current balance is read before any update arrives.
    return channelUpdates.onStart { emit(Unit) }.map {
        val uid = currentUid()
        // The uid is re-read after the channel lookup, so switching accounts mid-read gives a null
        // balance instead of another user's.
        StoreAccountBalance(
            accountUid = uid,
            balanceValue = uid.takeIf { it.isNotBlank() }
                ?.let(readChannel)
                ?.takeIf { channel ->
                    channel.channelID == uid &&
                        channel.channelType == 1 &&
                        currentUid() == uid
                }
                ?.getUcoinBalance(),
        )
    }
}

/**
 * Repeated values are dropped, so switching between accounts with equal balances emits nothing
 * here.
 */
internal fun currentUserBalances(
    channelUpdates: Flow<Unit>,
    currentUid: () -> String,
    readChannel: (String) -> WKChannel?,
): Flow<Long?> =
    currentUserAccountBalances(channelUpdates, currentUid, readChannel)
        .map { it.balanceValue }
        .distinctUntilChanged()
