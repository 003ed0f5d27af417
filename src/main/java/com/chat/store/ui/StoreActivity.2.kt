package com.chat.store.ui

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
import com.chat.store.R
import com.chat.store.domain.StoreMainTab

@Composable
private fun StoreActivityContent(
    currentTab: StoreMainTab,
    onBack: () -> Unit,
    onSelectTab: (StoreMainTab) -> Unit,
    onHostReady: () -> Unit,
) {
    // STORE and PROPS draw the gradient behind the page, so the third colour argument is
    // transparent for them to keep it visible.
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
        topBar = {
            pageTopBar(
                title = stringResource(tabTitleRes(currentTab)),
                backContentDescription = stringResource(R.string.store_back),
                onBack = onBack,
            )
        },
        bottomBar = { StoreBottomBar(currentTab, onSelectTab) },
    ) {
        AndroidView(
            factory = { context ->
                FragmentContainerView(context).apply {
                    // A fixed view id lets fragment transactions target this container and lets
                    // FragmentManager put restored fragments back into it after recreation.
                    id = R.id.store_main_fragment_container
                    // Defer until the container view is attached.
                    post { onHostReady() }
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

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
        // The outline colour at 35% alpha makes a faint separator above the tabs.
        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.35f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp),
        ) {
            // One equal-weight cell per enum entry, in declaration order. Adding an entry also
            // requires branches in the exhaustive when expressions in this file.
            StoreMainTab.entries.forEach { tab ->
                val selected = tab == currentTab
                val tint = if (selected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.65f)
                }
                // Keyed by ordinal so each tab keeps its own interaction source across
                // recompositions; with indication null below, presses show no ripple.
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

@StringRes
private fun tabTitleRes(tab: StoreMainTab): Int = when (tab) {
    StoreMainTab.STORE -> R.string.store_title
    StoreMainTab.ORDERS -> R.string.store_orders
    StoreMainTab.PROPS -> R.string.store_props
}

@DrawableRes
private fun tabIconRes(tab: StoreMainTab, selected: Boolean): Int = when (tab) {
    // STORE uses one drawable for both states, so its unselected look comes only from the tint
    // applied in StoreBottomBar.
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
 * Builds a new fragment instance on every call.
 */
private fun StoreMainTab.newTabFragment(): Fragment = when (this) {
    StoreMainTab.STORE -> StoreHomeFragment()
    StoreMainTab.ORDERS -> StoreOrdersFragment()
    StoreMainTab.PROPS -> StorePropsFragment()
}

/**
 * Tags follow the enum name, e.g. STORE gives "store_main_store", so each tab has a distinct tag.
 */
private fun StoreMainTab.tabTag(): String = "store_main_${name.lowercase()}"
