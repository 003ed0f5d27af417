package com.chat.store.ui

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.compose.components.WKEmptyState
import com.chat.store.R
import com.chat.store.domain.StoreRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class StoreCategoryFragment : Hilt_StoreCategoryFragment() {

    @Inject
    lateinit var repository: StoreRepository

    @Composable
    override fun ScreenContent() {
        val state by repository.state.collectAsStateWithLifecycle()
        // Re-evaluated on every state emission, so the empty state switches to the tab's sections
        // once a matching tab appears. Missing arguments throw here.
        val tab = state.serviceTabs.firstOrNull { it.id == requireArguments().getString(ARG_TAB_ID) }
        // No tab matches the stored id: tabs not loaded yet, or that id is absent.
        if (tab == null) {
            WKEmptyState(
                body = stringResource(R.string.store_products_empty),
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            val activity = storeActivity()
            StoreCategoryScreen(
                sections = tab.sections,
                onOpenProduct = activity::openProductDetail,
            )
        }
    }

    companion object {
        private const val ARG_TAB_ID = "service_tab_id"

        /**
         * Use this rather than the constructor: without the argument bundle, requireArguments()
         * throws.
         */
        fun newInstance(tabId: String): StoreCategoryFragment = StoreCategoryFragment().apply {
            arguments = Bundle().apply { putString(ARG_TAB_ID, tabId) }
        }
    }
}
