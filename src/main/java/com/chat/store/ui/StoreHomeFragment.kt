package com.chat.store.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreRepository
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StoreHomeFragment : Hilt_StoreHomeFragment() {
    @Inject lateinit var repository: StoreRepository

    /**
     * Held in Compose state so a selection change recomposes the screen.
     */
    private var selectedTabId by mutableStateOf<String?>(null)

    /**
     * Read only from composition here, so no locking is used.
     */
    private val storeUserInfo: StoreUserInfo by lazy(LazyThreadSafetyMode.NONE) { createDefaultUserInfo() }

    @Composable
    override fun ScreenContent() {
        val state = repository.state.collectAsStateWithLifecycle()
        val requestedTabCode = storeActivity().requestedServiceTabCode
        val serviceTabs = readStateValue(state).serviceTabs

        // Keyed on the tab list as well, so a request that arrives before its tab exists stays
        // pending and is retried once the tabs load.
        LaunchedEffect(requestedTabCode, serviceTabs) {
            val targetCode = requestedTabCode ?: return@LaunchedEffect
            val targetTab =
                readStoreState(state).serviceTabs.firstOrNull { it.code == targetCode }
                    ?: return@LaunchedEffect
            // The request is consumed only after a matching tab is found; an unmatched code is
            // left in place.
            selectTabById(this@StoreHomeFragment, targetTab.id)

            // Mark the pending tab request as handled.
            storeActivity().consumeServiceTabRequest()
        }

        val userInfo = applyUserSignsToState(readStateValue(state), storeUserInfo)
        // A saved id missing from the current tabs falls back to the first tab without overwriting
        // selectedTabId; an empty list gives null.
        val selectedTab = readStoreState(state).serviceTabs.firstOrNull { it.id == selectedTabId }
            ?: readStateValue(state).serviceTabs.firstOrNull()
        val selectedTabKey = selectedTab?.id

        // Keyed on status too, so the selected tab loads once the store reaches CONTENT. Nothing
        // loads while selectedTab is null.
        LaunchedEffect(selectedTabKey, readStateValue(state).status) {
            if (readStoreState(state).status == StoreLoadStatus.CONTENT && selectedTab != null) {
                repository.loadTab(selectedTab.id)
            }
        }

        val store = storeActivity()
        StoreHomeScreen(
            state = userInfo,
            selectedTabId = selectedTabId,
            onUCoinTabClick = { selectUCoinTabOrRecharge(this, state) },
            onRetry = { reloadStoreData(this) },
            onProductClick = store::openProductDetail,
            onTabSelected = { tab -> selectTab(this, tab) },
            userInfo = storeUserInfo,
            onRetryTab = { refetchTabData(selectedTab, this) },
            onRefreshTab = { forceReloadTab(selectedTab, this) },
            onClearAllCaches = { clearRepositoryCache(this) },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation, which selects the first tab.
        selectedTabId = savedInstanceState?.getString(STATE_SELECTED_SERVICE_TAB)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(STATE_SELECTED_SERVICE_TAB, selectedTabId)
        super.onSaveInstanceState(outState)
    }

    private companion object {
        const val STATE_SELECTED_SERVICE_TAB = "selected_service_tab"

        fun readStateValue(state: State<StoreState>): StoreState = state.value

        fun readStoreState(state: State<StoreState>): StoreState = state.value

        fun selectUCoinTabOrRecharge(fragment: StoreHomeFragment, state: State<StoreState>) {
            // Without a "UCoin" tab, the click opens the recharge screen instead.
            val uCoinTab = readStoreState(state).serviceTabs.firstOrNull { it.code == "UCoin" }
            if (uCoinTab != null) {
                fragment.selectedTabId = uCoinTab.id
            } else {
                fragment.startActivity(UCoinRechargeActivity.createIntent(fragment.requireContext()))
            }
        }

        fun selectTabById(fragment: StoreHomeFragment, tabId: String) {
            fragment.selectedTabId = tabId
        }

        fun reloadStoreData(fragment: StoreHomeFragment) {
            // Runs in the view lifecycle scope, so the work is cancelled when the view is
            // destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.repository.refreshStoreState()
            }
        }

        fun selectTab(fragment: StoreHomeFragment, tab: StoreServiceTab) {
            fragment.selectedTabId = tab.id
        }

        fun createDefaultUserInfo(): StoreUserInfo = buildUserInfo()

        fun refetchTabData(tab: StoreServiceTab?, fragment: StoreHomeFragment) {
            if (tab == null) return
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // This clears the whole repository cache, not only this tab's, before reloading
                // with keepPage = true.
                fragment.repository.clearCache()
                fragment.repository.loadTab(tab.id, keepPage = true)
            }
        }

        fun forceReloadTab(tab: StoreServiceTab?, fragment: StoreHomeFragment) {
            if (tab == null) return
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.repository.loadTab(tab.id, forceRefresh = true)
            }
        }

        fun clearRepositoryCache(fragment: StoreHomeFragment) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.repository.clearCache()
            }
        }
    }
}
