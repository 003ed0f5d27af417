package com.chat.store.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.response.CreateUCoinOrderRequest
import com.chat.api.result.toApiFailure
import com.chat.store.data.UCoinOrderSource
import com.chat.store.domain.StoreGroupService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Buys a UCoin-priced product from the user's balance. The server settles the order: only its
 * "success" answer marks the purchase done; an order it leaves "unpaid" was not covered by the
 * balance, and anything else is shown as an error.
 */
@HiltViewModel
class UCoinPurchaseViewModel @Inject constructor(
    private val source: UCoinOrderSource,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val mutableState = MutableStateFlow(UCoinPurchaseState())
    val state: StateFlow<UCoinPurchaseState> = mutableState.asStateFlow()

    fun purchase(
        productId: String,
        service: StoreGroupService?,
        group: GroupInfo?,
        recipientUid: String?,
        selfUid: String,
    ) {
        if (mutableState.value.processing) return
        val recipient = recipientUid?.trim()?.takeIf { it.isNotEmpty() }
        // Buying for oneself goes without a recipient; a gift to one's own uid is refused.
        if (recipient != null && recipient == selfUid) return
        // A group service is bought for one group, whose number is the order's business id.
        val businessId = if (service?.requiredGroupType != null) {
            group?.groupNo?.takeIf { it.isNotBlank() } ?: return
        } else {
            null
        }
        mutableState.value = UCoinPurchaseState(processing = true)
        viewModelScope.launch {
            mutableState.value = try {
                val response = source.createOrder(CreateUCoinOrderRequest(productId, businessId, recipient))
                when (response?.status) {
                    "success" -> UCoinPurchaseState(success = true, gifted = recipient != null)
                    "unpaid" -> UCoinPurchaseState(insufficientBalance = true)
                    else -> UCoinPurchaseState(error = response?.msg?.takeIf { it.isNotBlank() } ?: "订单未完成")
                }
            } catch (exception: CancellationException) {
                mutableState.value = UCoinPurchaseState()
                throw exception
            } catch (exception: Exception) {
                UCoinPurchaseState(error = exception.toApiFailure().message)
            }
        }
    }

    /** Drops a shown outcome; a purchase still running is left alone. */
    fun clearResult() {
        if (!mutableState.value.processing) mutableState.value = UCoinPurchaseState()
    }
}
