/*
 * Hosts the store screen: an activity that keeps the selected bottom tab and a pending service-tab
 * request as Compose state, restoring them from saved state or launch extras. The three tab
 * fragments live in a FragmentContainerView embedded through AndroidView. Until that view reports
 * ready, tab changes are only stored; afterwards a LaunchedEffect and selectTab call
 * showMainFragment to add, show and hide them. Product and order taps open other activities, and
 * results from the detail launcher refresh the repository, may switch tab and may chain into an
 * order detail.
 */
package com.chat.store.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color as GraphicsColor
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.chat.base.ui.Theme
import com.chat.compose.components.WKComposeTheme
import com.chat.store.R
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreProductDestination
import com.chat.store.domain.StoreRepository
import com.chat.store.domain.findServiceForProduct
import com.chat.wkvip.vipcenter.VipCenterActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.chat.compose.components.WKEdgeToEdgePage
import com.chat.compose.components.pageTopBar

/**
 * Hilt-injected activity; the repository is available from onCreate onward, where loading is
 * started.
 */
@AndroidEntryPoint
class StoreActivity : Hilt_StoreActivity() {

    @Inject
    lateinit var repository: StoreRepository

    /**
     * Drives both the Compose bar and the fragment transaction; set only through onCreate restore
     * logic and selectTab.
     */
    private var selectedTab by mutableStateOf(StoreMainTab.STORE)
        private set
    /**
     * Flipped to true once the container view is attached, because fragments cannot be added to
     * R.id.store_main_fragment_container before it exists.
     */
    private var containerReady by mutableStateOf(false)
        private set
    /**
     * Read by code elsewhere in this module and cleared through consumeServiceTabRequest once
     * handled.
     */
    internal var requestedServiceTabCode by mutableStateOf<String?>(null)
        private set

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the result API requires. Only RESULT_OK is acted on: the repository is force-refreshed,
     * an unknown tab name is ignored by runCatching, and a returned order id opens its detail
     * through this same launcher.
     */
    private val detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch { repository.refresh(forceRefresh = true) }
            result.data?.getStringExtra(EXTRA_RESULT_TAB)?.let { tab ->
                runCatching { StoreMainTab.valueOf(tab) }.getOrNull()?.let(::selectTab)
            }
            result.data?.getStringExtra(EXTRA_RESULT_ORDER_ID)?.let(::openOrderDetail)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Called before super.onCreate so the window is set up before any content; both bars are
        // transparent, with icon style following dark mode.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(GraphicsColor.TRANSPARENT)
            } else {
                SystemBarStyle.light(GraphicsColor.TRANSPARENT, GraphicsColor.TRANSPARENT)
            },
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(GraphicsColor.TRANSPARENT)
            } else {
                SystemBarStyle.light(GraphicsColor.TRANSPARENT, GraphicsColor.TRANSPARENT)
            },
        )
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Without this, API 29+ may draw a contrast scrim over the transparent navigation bar.
            window.isNavigationBarContrastEnforced = false
        }
        // Saved state wins over the launch extra, which wins over STORE; an invalid name at either
        // step falls through. Example: no saved state and extra "ORDERS" gives ORDERS, while extra
        // "foo" gives STORE.
        selectedTab = savedInstanceState?.getString(STATE_TAB)
            ?.let { runCatching { StoreMainTab.valueOf(it) }.getOrNull() }
            ?: intent.getStringExtra(EXTRA_INITIAL_TAB)
                ?.let { runCatching { StoreMainTab.valueOf(it) }.getOrNull() }
            ?: StoreMainTab.STORE
        requestedServiceTabCode = savedInstanceState?.getString(STATE_SERVICE_TAB)
            ?: intent.getStringExtra(EXTRA_SERVICE_TAB)
        lifecycleScope.launch {
            // Always loads on a fresh start; on recreation it reloads only if the repository is
            // not already showing content.
            if (savedInstanceState == null || repository.state.value.loadStatus != StoreLoadStatus.CONTENT) {
                repository.load()
            }
        }
        setContent {
            WKComposeTheme(darkMode) {
                StoreActivityContent(
                    currentTab = selectedTab,
                    onBack = ::finish,
                    onSelectTab = { tab -> selectTab(tab) },
                    onHostReady = { containerReady = true },
                )
                // Re-runs whenever either key changes, so a tab chosen before the container was
                // ready is applied as soon as it becomes ready.
                LaunchedEffect(selectedTab, containerReady) {
                    if (containerReady) showMainFragment(selectedTab)
                }
            }
        }
    }

    /**
     * Handles delivery to an existing instance, as launchUCoin triggers with CLEAR_TOP and
     * SINGLE_TOP.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so consumeServiceTabRequest and any later intent reads see
        // this one.
        setIntent(intent)
        // Only a service-tab extra has an effect here, forcing the STORE tab; an intent carrying
        // just an initial tab changes nothing.
        intent.getStringExtra(EXTRA_SERVICE_TAB)?.let { tab ->
            requestedServiceTabCode = tab
            selectTab(StoreMainTab.STORE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(STATE_TAB, selectedTab.name)
        // A null request is saved as null, so restoration then falls back to the intent extra.
        outState.putString(STATE_SERVICE_TAB, requestedServiceTabCode)
        super.onSaveInstanceState(outState)
    }

    /**
     * Checks run in order: a product whose service needs a group type opens the group service
     * screen; a UCoin product opens the detail screen for a result; then the destination decides.
     * An id not found in the repository reaches the else branch and still opens the detail screen.
     */
    fun openProductDetail(productId: String) {
        val product = repository.findProduct(productId)
        val service = product?.findServiceForProduct()
        if (product != null && service != null && service.requiredGroupType != null) {
            startActivity(
                GroupServiceActivity.createIntent(
                    context = this,
                    productId = productId,
                    service = service,
                    title = resolveText(product.name, this),
                )
            )
            return
        }
        if (product?.currency == "UCoin") {
            detailLauncher.launch(ProductDetailActivity.createIntent(this, productId))
            return
        }
        when (product?.destination) {
            StoreProductDestination.VIP -> startActivity(VipCenterActivity.createIntent(this))
            StoreProductDestination.UCHAT -> startActivity(VipCenterActivity.createIntent(this, true))
            else -> detailLauncher.launch(ProductDetailActivity.createIntent(this, productId))
        }
    }

    fun openOrderDetail(orderId: String) {
        // Uses detailLauncher so the order screen's result flows back through the same refresh and
        // tab handling.
        detailLauncher.launch(OrderDetailActivity.newIntent(this, orderId))
    }

    private fun selectTab(tab: StoreMainTab) {
        // Repeating the current tab is skipped only once the container is ready; before that, the
        // tab is just stored for the LaunchedEffect.
        if (selectedTab == tab && containerReady) return
        selectedTab = tab
        if (containerReady) showMainFragment(tab)
    }

    private fun showMainFragment(tab: StoreMainTab) {
        // Committing after state is saved would throw; the tab stays in selectedTab and is applied
        // on a later call.
        if (supportFragmentManager.isStateSaved) return
        val transaction = supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
        // Every tab gets a fragment, reused by tag when one exists, so repeated calls never add
        // duplicates.
        StoreMainTab.entries.forEach { item ->
            val tag = item.tabTag()
            val fragment = supportFragmentManager.findFragmentByTag(tag)
                ?.also { existing ->
                    // A restored fragment whose view was built before the container existed is
                    // re-attached so its view is rebuilt inside the container.
                    if (existing.view != null && existing.view?.parent == null) {
                        // Detach and attach commit immediately as separate transactions, before
                        // the main transaction shows or hides the fragment.
                        supportFragmentManager.beginTransaction().detach(existing).commitNow()
                        supportFragmentManager.beginTransaction().attach(existing).commitNow()
                    }
                }
                ?: item.newTabFragment().also { created ->
                    transaction.add(R.id.store_main_fragment_container, created, tag)
                }
            if (item == tab) {
                // The visible tab may resume while hidden tabs are capped at STARTED, so only one
                // fragment is resumed at a time.
                transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            } else {
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        // Committed synchronously so fragments added here are found by tag on the next call.
        transaction.commitNow()
    }

    // Drops the pending service tab request so it is not handled again.
    internal fun consumeServiceTabRequest() {
        requestedServiceTabCode = null
        // Also removing the extra stops a recreated activity from reading the same request back
        // out of the intent.
        intent.removeExtra(EXTRA_SERVICE_TAB)
    }

    companion object {
        private const val EXTRA_INITIAL_TAB = "store_initial_tab"
        private const val EXTRA_SERVICE_TAB = "store_service_tab"
        private const val STATE_TAB = "store_selected_tab"
        private const val STATE_SERVICE_TAB = "store_requested_service_tab"
        const val EXTRA_RESULT_TAB = "store_result_tab"
        const val EXTRA_RESULT_ORDER_ID = "store_result_order_id"

        /**
         * Brings an existing instance forward and routes the UCoin service request through
         * onNewIntent, or through onCreate for a new instance.
         */
        fun launchUCoin(context: Context) {
            context.startActivity(
                android.content.Intent(context, StoreActivity::class.java)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(EXTRA_INITIAL_TAB, StoreMainTab.STORE.name)
                    .putExtra(EXTRA_SERVICE_TAB, "UCoin")
            )
        }

        /**
         * Sets only the starting tab, with no service-tab request.
         */
        fun start(context: Context, tab: StoreMainTab = StoreMainTab.STORE) {
            context.startActivity(
                android.content.Intent(context, StoreActivity::class.java)
                    .putExtra(EXTRA_INITIAL_TAB, tab.name)
            )
        }
    }
}



/**
 * The STORE and PROPS tabs share the gradient background with a transparent slot; ORDERS uses
 * plain theme colours.
 */
@Composable
private fun StoreActivityContent(
    currentTab: StoreMainTab,
    onBack: () -> Unit,
    onSelectTab: (StoreMainTab) -> Unit,
    onHostReady: () -> Unit,
) {
    val storeGradient = currentTab == StoreMainTab.STORE || currentTab == StoreMainTab.PROPS
    WKEdgeToEdgePage(
        if (storeGradient) {
            Modifier.background(storeHomeGradientBrush())
        } else {
            Modifier.background(MaterialTheme.colorScheme.background)
        },
        Color.Transparent,
        if (storeGradient) Color.Transparent else MaterialTheme.colorScheme.surface,
        MaterialTheme.colorScheme.surface,
        topContent = {
            pageTopBar(
                title = stringResource(tabTitleRes(currentTab)),
                backContentDescription = stringResource(R.string.store_back),
                onBack = onBack,
            )
        },
        bottomContent = { StoreBottomBar(currentTab, onSelectTab) },
    ) {
        // The factory builds the container once, with the id that showMainFragment adds fragments
        // into.
        AndroidView(
            factory = { context ->
                FragmentContainerView(context).apply {
                    id = R.id.store_main_fragment_container
                    // Defer until the container view is attached.
                    post { onHostReady() }
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Draws one equal-width selectable item per tab and reports taps back without changing selection
 * itself; the caller owns the current tab.
 */
@Composable
fun StoreBottomBar(
    currentTab: StoreMainTab,
    onSelectTab: (StoreMainTab) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.35f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp),
        ) {
            // Order follows the enum's declaration order.
            StoreMainTab.entries.forEach { tab ->
                val selected = tab == currentTab
                val tint = if (selected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.65f)
                }
                // Keyed on the ordinal so each item keeps its own interaction source across
                // recompositions; indication is null, so taps show no ripple.
                val interactionSource = remember(tab.ordinal) { MutableInteractionSource() }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .selectable(
                            selected = selected,
                            interactionSource = interactionSource,
                            indication = null,
                            role = Role.Tab,
                            onClick = { onSelectTab(tab) },
                        )
                        .padding(vertical = 4.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(tabIconRes(tab, selected)),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        // Only the unselected store icon is tinted; the others keep their own colours.
                        tint = if (tab == StoreMainTab.STORE && !selected) tint else Color.Unspecified,
                    )
                    // The label always takes the tint, so the selected label uses the primary
                    // colour even when its icon keeps its own colours.
                    Text(
                        text = stringResource(tabTitleRes(tab)),
                        style = MaterialTheme.typography.labelMedium,
                        color = tint,
                    )
                }
            }
        }
    }
}

/**
 * Shared by the top bar title and the bottom bar labels, so both always show the same text for a
 * tab.
 */
@StringRes
private fun tabTitleRes(tab: StoreMainTab): Int = when (tab) {
    StoreMainTab.STORE -> R.string.store_title
    StoreMainTab.ORDERS -> R.string.store_orders
    StoreMainTab.PROPS -> R.string.store_props
}

@DrawableRes
private fun tabIconRes(tab: StoreMainTab, selected: Boolean): Int = when (tab) {
    StoreMainTab.STORE -> R.drawable.ic_store_tab_store
    StoreMainTab.ORDERS -> if (selected) {
        R.drawable.ic_store_tab_orders_selected
    } else {
        R.drawable.ic_store_tab_orders_unselected
    }
    StoreMainTab.PROPS -> if (selected) {
        R.drawable.ic_store_tab_props_selected
    } else {
        R.drawable.ic_store_tab_props_unselected
    }
}

/**
 * Creates a new fragment only when showMainFragment finds none under the tab's tag.
 */
private fun StoreMainTab.newTabFragment(): Fragment = when (this) {
    StoreMainTab.STORE -> StoreHomeFragment()
    StoreMainTab.ORDERS -> StoreOrdersFragment()
    StoreMainTab.PROPS -> StorePropsFragment()
}

/**
 * Example: PROPS gives "store_main_props"; tags stay stable across recreation, letting restored
 * fragments be found instead of added again.
 */
private fun StoreMainTab.tabTag(): String = "store_main_${name.lowercase()}"
