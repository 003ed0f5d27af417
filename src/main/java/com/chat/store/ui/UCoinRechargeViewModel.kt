/*
 * Loads recharge options from StoreRepository into a StateFlow for observers, starting on
 * construction; reload calls made while a fetch is running are ignored.
 */
package com.chat.store.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.store.domain.StoreRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class UCoinRechargeViewModel @Inject constructor(
    private val repository: StoreRepository,
) : ViewModel() {
    private val mutableCatalog = MutableStateFlow(RechargeCatalogState())
    val catalog: StateFlow<RechargeCatalogState> = mutableCatalog.asStateFlow()
    /**
     * Blocks overlapping fetches; it is set before launch and cleared in finally.
     */
    private var loading = false

    init {
        reload()
    }

    fun reload() {
        if (loading) return
        loading = true
        // Replaces earlier options or a failure with a default state before the fetch begins.
        mutableCatalog.value = RechargeCatalogState()
        viewModelScope.launch {
            try {
                mutableCatalog.value = RechargeCatalogState(loading = false, options = repository.fetchRechargeItems())
            } catch (cancellation: CancellationException) {
                // Rethrown so cancellation of viewModelScope ends the coroutine instead of being
                // recorded as a failure.
                throw cancellation
            } catch (_: Exception) {
                mutableCatalog.value = RechargeCatalogState(loading = false, failed = true)
            } finally {
                // Cleared after success, failure or cancellation, so a later reload can run.
                loading = false
            }
        }
    }
}
