package com.chat.store.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreRepository
import com.chat.store.domain.StoreState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StoreOrdersFragment : Hilt_StoreOrdersFragment() {

    @Inject
    lateinit var repository: StoreRepository

    @Composable
    override fun ScreenContent() {
        // Collection pauses while the view lifecycle is below STARTED.
        val state by repository.state.collectAsStateWithLifecycle()
        val orders = state.orders
        val filter = state.orderState.filterValue
        // Read again on each recomposition, so nowMillis only advances when repository state
        // changes.
        val now = System.currentTimeMillis()
        StoreOrdersScreen(
            orders = orders,
            filter = filter,
            nowMillis = now,
            onFilterChange = { newFilter -> state.onFilterChanged(newFilter) },
            onRequestPayment = storeActivity()::openOrderDetail,
            onHideIncompleteOrder = { order -> onOrderClicked(order) },
            orderState = state.orderState,
            onPaginationReachEnd = { loadOrders() },
            onRefresh = { refreshOrders() },
            resolve = { _ -> StoreImage.None },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 画面が RESUMED になるたびに注文一覧を取り直す。
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled whenever the view leaves RESUMED, so a fetch still running on
            // pause is abandoned and started again on the next resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                repository.fetchOrders()
            }
        }
    }

    private fun onOrderClicked(order: StoreOrder) {
        storeActivity().openProductDetail(order.productId)
    }

    private fun refreshOrders() {
        // Unlike pagination and resume, this passes forceRefresh = true. The job runs in the
        // view's scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { repository.fetchOrders(forceRefresh = true) }
    }

    private fun StoreState.onFilterChanged(newFilter: StoreOrderFilter) {
        // Picking the filter that is already active starts no request.
        if (newFilter != orderState.filterValue) {
            viewLifecycleOwner.lifecycleScope.launch {
                repository.fetchOrders(filter = newFilter)
            }
        }
    }

    private fun loadOrders() {
        viewLifecycleOwner.lifecycleScope.launch { repository.fetchOrders() }
    }
}
