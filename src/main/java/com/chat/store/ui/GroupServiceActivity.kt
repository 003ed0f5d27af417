/*
 * Shows a searchable, paged list of groups for a store group service and sends the picked group on
 * to the product detail screen. Callers build the intent with createIntent, and onCreate checks it
 * before drawing anything. The screen is rendered from the view model's uiState. Search, retry,
 * paging, refresh and selection are passed back to the view model, and back closes the activity.
 * When the detail screen returns RESULT_OK, the list is reloaded.
 */
package com.chat.store.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.base.ui.Theme
import com.chat.compose.components.WKComposeTheme
import com.chat.store.domain.StoreGroupService
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GroupServiceActivity : Hilt_GroupServiceActivity() {
    private val viewModel: GroupServiceViewModel by viewModels()
    /**
     * Registered as a field so it exists before the activity is started, as
     * registerForActivityResult requires. Any result other than RESULT_OK leaves the list
     * unchanged.
     */
    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.reload()
            }
        }

    companion object {
        fun createIntent(
            context: Context,
            productId: String,
            service: StoreGroupService,
            title: String = context.getString(successTitleRes(service)),
        ): Intent = Intent(context, GroupServiceActivity::class.java)
            .putExtra("store_group_service_product_id", productId)
            .putExtra("store_group_service_type", service.subType)
            .putExtra("store_group_service_title", title.ifBlank { context.getString(successTitleRes(service)) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val productId = intent.getStringExtra("store_group_service_product_id")
        // A missing or blank product id, or a service with no required group type, closes the
        // screen before any content is set.
        if (productId.isNullOrBlank() || viewModel.service?.requiredGroupType == null) {
            finish()
            return
        }
        // Repeats the blank-title fallback for intents not built through createIntent. The service
        // is non-null here because of the check above.
        val title = intent.getStringExtra("store_group_service_title").orEmpty().ifBlank {
            getString(successTitleRes(requireNotNull(viewModel.service)))
        }
        setContent {
            WKComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                val selection = uiState.selection
                // Opens the product detail for the picked group, then clears the selection.
                LaunchedEffect(selection) {
                    uiState.selection?.let {
                        detailLauncher.launch(
                            ProductDetailActivity.createIntentWithGroup(
                                context = this@GroupServiceActivity,
                                productId = productId,
                                selection = it,
                            ),
                        )
                        viewModel.consumeSelection()
                    }
                }
                GroupServiceScreen(
                    state = uiState,
                    onBack = ::finish,
                    onQueryChange = viewModel::search,
                    onRetry = viewModel::reload,
                    onLoadMore = viewModel::loadMore,
                    onSelect = viewModel::select,
                    pageTitle = title,
                    onRefresh = viewModel::refresh,
                )
            }
        }
    }
}
