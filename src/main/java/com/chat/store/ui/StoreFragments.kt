/*
 * Compose building blocks for the store screens: lazy-list items that a host list fills from the
 * shared StoreState, and reusable widgets for images, buttons, service tabs, order cards and
 * banners. Data flows one way, from StoreState, StoreServiceTab, StoreOrder and StoreSection
 * values into the UI. User actions flow back only through the lambda parameters, so nothing here
 * changes store state itself. The list tail picks a loading, error, empty, load-more or
 * end-of-list view from a tab's flags, and it fires the load-more callback from a LaunchedEffect.
 * The banner pager acts as an endless carousel: it uses a huge page count, starts near the middle,
 * maps each page to a banner by floor modulo, and auto-advances while the lifecycle is resumed.
 */
package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.store.R
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState
import com.chat.store.domain.StoreModelsKt
import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.chat.compose.components.WKGlideImage
import com.chat.store.domain.StoreImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderStatus
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Brush
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreText
import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.chat.store.domain.StoreProduct
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Header item drawn on the home gradient. When info is null, a default StoreUserInfo() is passed,
 * so the header still renders with default values instead of being skipped.
 */
@Composable
internal fun LazyItemScope.StoreUserInfoItem(
    state: StoreState,
    info: StoreUserInfo?,
    onAssetsClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(storeHomeGradientBrush()),
        contentAlignment = Alignment.TopStart
    ) {
        StoreAssetsHeader(state.balance, onAssetsClick, state.balanceAvailable, info ?: StoreUserInfo())
    }
}

/**
 * The page count and current page come entirely from the caller's pagerState. Each page is drawn
 * by StoreBannerPage, which wraps the page index onto the banner list. bannerTimerKey is forwarded
 * so that a new key value recreates the page content.
 */
@Composable
internal fun StoreBannerItem(
    state: StoreState,
    pagerState: PagerState,
    bannerTimerKey: Int,
    onBannerClick: (String?) -> Unit
) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 8.dp)
            .fillMaxWidth()
            .aspectRatio(34f / 9f),
        pageSpacing = 0.dp,
        userScrollEnabled = true
    ) { page ->
        StoreBannerPage(state, page, bannerTimerKey, onBannerClick)
    }
}

/**
 * Wrapper so the balance retry notice can sit in a lazy list as its own item. Tapping it calls
 * onRefresh.
 */
@Composable
internal fun LazyItemScope.StoreBalanceRefreshItem(onRefresh: () -> Unit) {
    StoreBalanceRefreshNotice(onRefresh)
}

/**
 * Banner carousel on the home gradient. onSearch is handed to StoreBannerPager as its selection
 * callback, so it receives the tapped banner's productId.
 */
@Composable
internal fun LazyItemScope.StoreTopNoticeItem(state: StoreState, onSearch: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(storeHomeGradientBrush()),
        contentAlignment = Alignment.TopStart
    ) {
        StoreBannerPager(state, onSearch)
    }
}

/**
 * Tab row item. The tab passed in is the selected one, matched by id against state.serviceTabs.
 */
@Composable
internal fun LazyItemScope.StoreTabItem(
    state: StoreState,
    tab: StoreServiceTab,
    onSelect: (StoreServiceTab) -> Unit
) {
    StoreServiceTabs(
        tabs = state.serviceTabs,
        selectedTabId = tab.id,
        modifier = Modifier
            .background(storeHomeGradientBrush())
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(topStart = 17.5.dp, topEnd = 17.5.dp)
            ),
        onTabSelected = onSelect
    )
}

@Composable
internal fun LazyItemScope.StoreFooterItem(onHome: () -> Unit) {
    // The whole full-width button is the tap target, and tapping anywhere in it calls onHome.
    TextButton(onClick = onHome, modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.store_refresh_failed),
            color = storeProductMutedTextColor(),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Last item of a tab's list. The branch is chosen first from tab.loadStatus, then from whether any
 * section has products, and then from hasMore.
 */
@Composable
internal fun LazyItemScope.StoreListTail(
    tab: StoreServiceTab,
    onRefreshAll: () -> Unit,
    onLoadMore: () -> Unit
) {
    when (tab.loadStatus) {
        // IDLE and LOADING both show the page loader in a fixed 160 dp box, so the tail keeps a
        // stable height while loading.
        StoreLoadStatus.IDLE,
        StoreLoadStatus.LOADING -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                contentAlignment = Alignment.TopStart
            ) {
                WKPageSvgaLoading(
                    message = stringResource(R.string.store_loading)
                )
            }
        }

        // On ERROR the retry action calls onRefreshAll, not onLoadMore.
        StoreLoadStatus.ERROR -> {
            WKEmptyState(
                message = stringResource(R.string.store_load_failed),
                modifier = Modifier.fillMaxWidth(),
                action = {
                    StoreHomeButton(onRefreshAll)
                }
            )
        }

        else -> {
            // Products are checked across all sections, so a tab whose sections exist but are all
            // empty still gets an empty message.
            val hasAnyProduct = tab.sections.any { section ->
                section.products.isNotEmpty()
            }
            if (hasAnyProduct) {
                // With more pages, the tail both triggers an automatic load and shows a manual
                // button. Without more pages, an end-of-list label is shown.
                if (tab.hasMore) {
                    // Restarts whenever the tab, page or refresh state changes
                    LaunchedEffect(
                        tab.id,
                        tab.nextPage,
                        tab.loadMoreFailed,
                        tab.refreshing,
                        tab.refreshFailed
                    ) {
                        // nextPage is one of the keys, so each page advance relaunches the effect.
                        // A tail that stays visible keeps requesting pages until hasMore turns
                        // false or one of the guard flags is set.
                        loadMoreEffect(tab, onLoadMore)
                    }
                    TextButton(
                        onClick = onLoadMore,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !tab.loadingMore && !tab.refreshing && !tab.refreshFailed
                    ) {
                        // The label reads retry after a failed page load and the loading text
                        // otherwise.
                        StoreServiceTabLabel(tab, this)
                    }
                } else {
                    Text(
                        text = stringResource(R.string.store_end_of_list),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(16.dp),
                        color = storeProductMutedTextColor(),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // The empty message depends on the tab code. For example, code "VipProp" gets
                // store_products_empty. A code accepted by isPoshNum gets the search-empty text
                // only when a non-blank keyword is set, and any other unmatched code gets
                // store_service_unavailable.
                val emptyMessageRes = when {
                    tab.code == "UCoin" -> R.string.store_recharge_empty
                    StoreModelsKt.isPoshNum(tab.code) -> {
                        if (tab.keyword.isNotBlank()) {
                            R.string.store_short_number_search_empty
                        } else {
                            R.string.store_short_numbers_empty
                        }
                    }
                    tab.code == "VipProp" -> R.string.store_products_empty
                    else -> R.string.store_service_unavailable
                }
                WKEmptyState(stringResource(emptyMessageRes), Modifier.fillMaxWidth())
            }
        }
    }
}



/**
 * Text button labelled with the retry string. The list tail uses it as the error action, and it
 * only forwards onClick.
 */
@Composable
internal fun StoreHomeButton(onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(stringResource(R.string.store_retry))
    }
}

@Composable
private fun StoreServiceTabLabel(tab: StoreServiceTab, scope: RowScope) {
    Text(
        stringResource(if (tab.loadMoreFailed) R.string.store_retry else R.string.store_loading)
    )
}

/**
 * Asks for the next page unless one is already loading, the last one failed (the button retries
 * it) or the tab is refreshing.
 */
private fun loadMoreEffect(tab: StoreServiceTab, onLoadMore: () -> Unit) {
    // All four flags must be false for the call to happen. For example, loadingMore = false with
    // refreshing = true requests nothing. refreshFailed also blocks the call, so a failed refresh
    // stops automatic paging until the flags change.
    if (!tab.loadingMore && !tab.loadMoreFailed && !tab.refreshing && !tab.refreshFailed) onLoadMore()
}

/**
 * Launches, in the given scope, a coroutine that jumps the list to its first item without
 * animation. The call returns at once, and the scroll happens when the coroutine runs.
 */
internal fun launchScrollReset(scope: CoroutineScope, state: LazyListState) {
    scope.launch(block = storeHomeScrollResetBlock(state))
}

/**
 * scrollToItem is a suspend function, so it is wrapped in a suspend block that launchScrollReset
 * can pass as the launch body.
 */
private fun storeHomeScrollResetBlock(state: LazyListState): suspend CoroutineScope.() -> Unit {
    return {
        state.scrollToItem(0)
    }
}

@Composable
fun StoreImageView(
    image: StoreImage,
    modifier: Modifier,
    scale: ContentScale,
    enlarged: Boolean = false,
) {
    // Each StoreImage variant is drawn differently: local drawables through painterResource,
    // remote URLs through WKGlideImage with an ImageView, Sign images through StoreSignAsset, and
    // None as a plain coloured box. enlarged affects only Sign images, where it passes a factor of
    // 4 instead of 1.
    when (image) {
        is StoreImage.Local -> Image(
            painter = painterResource(image.resourceId),
            contentDescription = null,
            modifier = modifier,
            contentScale = scale,
        )
        is StoreImage.Remote -> {
            val url = image.url
            // Only ContentScale.Fit maps to FIT_CENTER. Every other scale, such as Inside or
            // FillBounds, becomes CENTER_CROP.
            val scaleType = if (scale == ContentScale.Fit) {
                ImageView.ScaleType.FIT_CENTER
            } else {
                ImageView.ScaleType.CENTER_CROP
            }
            val imageModifier = modifier
            WKGlideImage(
                url = url,
                modifier = imageModifier,
                scaleType = scaleType,
                createView = { context: Context ->
                    ImageView(context.findActivity())
                },
            )
        }
        is StoreImage.Sign -> StoreSignAsset(image.signNo, modifier, if (enlarged) 4f else 1f)
        // None keeps the slot's size and draws only the product image background colour, so the
        // surrounding layout does not shift.
        StoreImage.None -> Box(modifier = modifier.background(StoreColors.ProductImageBackground))
    }
}

/**
 * The filled style has a primary background and white content. The outlined style is transparent,
 * with a 1 dp primary border and primary content. Clicks are handled on the whole surface.
 */
@Composable
fun StoreInlineButton(
    text: String,
    filled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        color = if (filled) MaterialTheme.colorScheme.primary else Color.Transparent,
        contentColor = if (filled) Color.White else MaterialTheme.colorScheme.primary,
        border = if (filled) {
            null
        } else {
            BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
        },
    ) {
        InlineButtonLabel(text)
    }
}

@Composable
fun StoreOrderButton(
    text: String,
    highlighted: Boolean,
    width: Dp,
    onClick: () -> Unit,
) {
    // The outer Box takes the click and sets a 27 dp minimum height, so the touch area can be
    // taller than the rounded pill drawn inside.
    Box(
        modifier = Modifier
            .widthIn(min = width)
            .heightIn(min = 27.dp)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Highlighted means an accent fill with white text. Otherwise the pill is transparent,
        // with a 0.5 dp accent border and accent text.
        Surface(
            modifier = Modifier.widthIn(min = width),
            shape = RoundedCornerShape(7.5.dp),
            color = if (highlighted) StoreColors.CatalogAccent else Color.Transparent,
            contentColor = if (highlighted) Color.White else StoreColors.CatalogAccent,
            border = if (highlighted) {
                null
            } else {
                BorderStroke(0.5.dp, StoreColors.CatalogAccent)
            },
        ) {
            StoreOrderButtonLabel(text)
        }
    }
}

@Composable
private fun StoreOrderButtonLabel(text: String) {
    // Single line with 10 dp horizontal padding. Together with the caller's minimum width, short
    // labels sit centred in the pill.
    Text(
        text,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.5.dp),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        maxLines = 1,
    )
}



/**
 * Each tab gets weight 1, so four tabs each take a quarter of the row after its 10 dp side
 * padding. Tapping a tab calls onTabSelected even when that tab is already selected.
 */
@Composable
fun StoreServiceTabs(
    tabs: List<StoreServiceTab>,
    selectedTabId: String?,
    modifier: Modifier = Modifier,
    onTabSelected: (StoreServiceTab) -> Unit,
) {
    // An empty list draws no row at all. This also keeps tabs.first() below from throwing.
    if (tabs.isEmpty()) return
    // Without an explicit selection the first tab is shown as selected.
    val selectedId = selectedTabId ?: tabs.first().id
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 12.dp, end = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        tabs.forEach { tab ->
            val selected = tab.id == selectedId
            // indication = null below means no ripple is drawn; this source only tracks the tab's
            // interactions.
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .selectable(
                        selected = selected,
                        onClick = { onTabSelected(tab) },
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Tab,
                    )
                    .padding(top = 8.dp, bottom = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = resolveComposeText(tab.title),
                    color = if (selected) {
                        StoreColors.CatalogAccent
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    fontSize = if (selected) 17.sp else 16.sp,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    maxLines = 1,
                )
                // The selected tab draws the 7 dp indicator plus 1 dp top padding, and the others
                // reserve an 8 dp spacer. Every column therefore ends at the same height, and the
                // labels do not jump when the selection moves.
                if (selected) {
                    Image(
                        painter = painterResource(R.drawable.ic_store_service_tab_indicator),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 1.dp)
                            .size(width = 23.dp, height = 7.dp),
                    )
                } else {
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}



/**
 * Order list card with a date and status header, product image and text, a price block, optional
 * buttons and a status footer. now is only used for the pending countdown, so the countdown
 * changes only when the caller passes a new now.
 */
@Composable
fun StoreOrderCard(
    order: StoreOrder,
    now: Long,
    onDetailsClick: () -> Unit,
    onBuyAgain: () -> Unit,
    showDetails: Boolean = true,
    showBuyAgain: Boolean = true,
    showCancel: Boolean = false,
    showPayNow: Boolean = false,
    onCancel: () -> Unit = {},
    onPayNow: () -> Unit = {},
    title: String? = null,
    fallbackImage: StoreImage = StoreImage.Local(R.drawable.mock_order_product_vip),
    onClick: (() -> Unit)? = null,
    showActions: Boolean = true
) {
    val secondary = storeOrderMutedTextColor()
    val countdownBackground = storeOrderStatusBackgroundColor()
    val receipt = order.receipt
    // Receipt artwork, when present, is drawn instead of order.productImage and fallbackImage.
    val product = receipt?.artwork
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.padding(start = 17.dp, top = 10.dp, end = 17.dp, bottom = 9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                StoreDateFormatter.INSTANCE.formatDate(order.createdAt),
                Modifier.weight(1f),
                color = secondary,
                fontSize = 13.sp,
                lineHeight = 18.sp
            )
            // A non-blank status text from the receipt replaces the label derived from
            // order.status. The colour still comes from order.status.
            Text(
                receipt?.statusText?.takeIf(String::isNotBlank) ?: orderListLabel(order.status),
                color = color(order.status),
                fontSize = 13.sp,
                lineHeight = 18.sp
            )
        }
        HorizontalDivider(
            Modifier.padding(horizontal = 17.dp),
            color = storeOrderDividerColor()
        )
        Row(Modifier.padding(start = 17.dp, top = 16.dp, end = 17.dp, bottom = 21.dp), verticalAlignment = Alignment.Top) {
            if (product != null) {
                StoreProductArtwork(product, Modifier.size(90.dp).clip(RoundedCornerShape(12.dp)))
            } else {
                // A None product image is replaced by fallbackImage. enlarged = true only matters
                // when the chosen image is a Sign.
                StoreImageView(order.productImage.takeUnless { it == StoreImage.None } ?: fallbackImage, Modifier.size(90.dp).clip(RoundedCornerShape(12.dp)), scale = ContentScale.Crop, enlarged = true)
            }
            Column(Modifier.weight(1f).heightIn(min = 90.dp).padding(start = 11.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // An explicit title wins. Otherwise the product name and, if present, the
                // description are joined with a space; for example, "VIP" and "30 days" give "VIP
                // 30 days".
                val functional = title ?: listOfNotNull(
                    resolveComposeText(order.productName),
                    order.productDescription?.let { resolveComposeText(it) }
                ).joinToString(" ")
                Text(functional, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Medium, lineHeight = 21.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    Text(
                        stringResource(R.string.store_order_amount_currency, amountText(order), currencyLabel(order)),
                        Modifier.weight(1f),
                        color = secondary,
                        fontSize = 13.sp,
                        lineHeight = 19.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // alignByBaseline puts the 12 sp label, the 21 sp amount and the 14 sp
                    // currency on one text baseline despite their different sizes.
                    Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Bottom) {
                        Text(stringResource(paymentLabelRes(order)), Modifier.alignByBaseline(), color = secondary, fontSize = 12.sp)
                        Text(
                            text = paymentText(order),
                            modifier = Modifier.padding(start = 3.dp).alignByBaseline(),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = StoreTypography.numericFont,
                            lineHeight = 24.sp
                        )
                        Text(
                            text = currencyLabel(order),
                            modifier = Modifier.padding(start = 3.dp).alignByBaseline(),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = StoreTypography.numericFont
                        )
                    }
                }
                if (showActions) {
                    // The obtainLabel text is drawn only when showActions is true and obtainLabel
                    // returns non-null.
                    order.obtainLabel()?.let { Text(it, color = secondary, fontSize = 12.sp) }
                }
                // The button row is laid out only when at least one button is enabled. The
                // weighted spacer first in the row pushes the buttons to the end, in the order
                // details, buy again, cancel, pay now.
                if (showDetails || showBuyAgain || showCancel || showPayNow) {
                    Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Spacer(Modifier.weight(1f))
                        if (showDetails) StoreOrderButton(stringResource(R.string.store_details), false, 73.dp, onDetailsClick)
                        if (showBuyAgain) StoreOrderButton(stringResource(R.string.store_buy_again), true, 65.dp, onBuyAgain)
                        if (showCancel) StoreOrderButton(stringResource(R.string.store_cancel_payment), false, 65.dp, onCancel)
                        if (showPayNow) StoreOrderButton(stringResource(R.string.store_pay_now), true, 65.dp, onPayNow)
                    }
                }
            }
        }
        // A footer appears only for PENDING orders that have expiresAt and for CANCELLED orders.
        // Every other case draws nothing.
        when (order.status) {
            StoreOrderStatus.PENDING -> order.expiresAt?.let { expires ->
                Row(
                    Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth()
                        .heightIn(min = 30.dp)
                        .background(countdownBackground, RoundedCornerShape(8.dp))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(R.drawable.ic_store_countdown),
                        null,
                        Modifier.size(16.dp)
                    )
                    // The remaining time is expires - now; for example, expires 90000 and now
                    // 30000 pass 60000 to formatCountdown. A deadline already past passes a
                    // negative value unchanged.
                    Text(
                        stringResource(R.string.store_order_retained, formatCountdown(expires - now)),
                        Modifier.padding(start = 8.dp),
                        color = StoreColors.Pending,
                        fontSize = 13.sp
                    )
                }
            }
            StoreOrderStatus.CANCELLED -> Text(
                stringResource(R.string.store_cancelled_hint),
                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .heightIn(min = 30.dp)
                    .background(countdownBackground, RoundedCornerShape(8.dp))
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = StoreColors.Error,
                fontSize = 13.sp
            )
            else -> {}
        }
    }
}



@Composable
fun StoreBalanceRefreshNotice(onRetry: () -> Unit) {
    // Full-width button with the balance-refresh-failed text on one line. Tapping it calls
    // onRetry.
    TextButton(
        onClick = onRetry,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(R.string.store_balance_refresh_failed),
            maxLines = 1,
        )
    }
}

// Each section gets an optional header item followed by its products laid out two per row.
fun storeCategoryItems(
    scope: LazyListScope,
    sections: List<StoreSection>,
    layoutKey: String,
    onProductClick: (String) -> Unit,
) {
    sections.forEach { section ->
        if (section.title != StoreText.Remote(""))
             // Keys combine layoutKey, the section id and the product ids. This keeps item keys
             // distinct in one LazyColumn, where duplicate keys are not allowed.
             scope.item(
                key = "${layoutKey}_header_${section.id}",
                contentType = "store_section_header",
            ) {
                StoreSectionTitle(section)
            }
        // Products are paired per row, and an odd count leaves a single-product last row. For
        // example, 5 products give rows of 2, 2 and 1.
        val productWindows = section.products.chunked(2)
        // A row's key is built from its own product ids. If products shift between rows, the keys
        // change and those rows are composed afresh.
        val keyForProducts = { window: List<StoreProduct> ->
            buildProductsKey(layoutKey, section, window)
        }
        // Every row reports the same content type, so the list can reuse row compositions across
        // sections.
        scope.items(
            items = productWindows,
            key = keyForProducts,
            contentType = { productWindows -> productRowContentType(productWindows)
            },
        ) { productWindow ->
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // ConstrainedRowContent receives the BoxWithConstraints scope, so it can read the
                // row's maximum width.
                StoreCategoryRow(productWindow, onProductClick).ConstrainedRowContent(this)
            }
        }
    }
}

@Composable
private fun StoreAssetsHeader(
    userInfo: StoreUserInfo?,
    gradientColors: List<Color>,
    showPrice: Boolean,
    userBalance: Long,
    onAssetsRecharge: () -> Unit,
) {
    // The brush is remembered per gradientColors value and is rebuilt only when an unequal list is
    // passed.
    val gradientBrush = remember(gradientColors) { Brush.horizontalGradient(gradientColors) }
    Box(
        modifier = Modifier.background(gradientBrush),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 68.dp)
                .padding(horizontal = 15.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null userInfo falls back to a default StoreUserInfo() for the 52 dp avatar.
            StoreUserAvatar(info = userInfo ?: StoreUserInfo(), size = 52.dp)
            Spacer(Modifier.width(11.5f.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.store_ucoin_assets),
                    color = Color.White,
                    fontSize = 15.sp,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.ic_store_ucoin_small),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                    // When showPrice is true, the balance is printed with Long.toString and no
                    // grouping, so 12345 shows as "12345". Otherwise the unavailable text is
                    // shown.
                    Text(
                        text = if (showPrice)
                            userBalance.toString()
                        else
                            stringResource(R.string.store_amount_unavailable),
                        color = Color.White,
                        fontSize = 23.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(start = 5.dp),
                    )
                }
            }
            // The click area is the whole Box, with a 48 dp minimum height. That is taller than
            // the white pill drawn by the Text inside.
            Box(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .heightIn(min = 48.dp)
                    .clickable(onClick = onAssetsRecharge),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.store_recharge),
                    color = StoreColors.CatalogAccent,
                    fontSize = 15.sp,
                    modifier = Modifier
                        .background(Color.White, CircleShape)
                        .padding(horizontal = 17.dp, vertical = 3.dp),
                )
            }
        }
    }
}

@Composable
fun StoreBannerImage(image: StoreImage, modifier: Modifier) {
    // Remote banners go straight to WKGlideImage with centre crop and views from
    // storeBannerImageFactory. Every other image goes through StoreImageView with Crop.
    val remote = image as? StoreImage.Remote
    if (remote == null) {
        StoreImageView(
            image = image,
            modifier = modifier,
            scale = ContentScale.Crop,
        )
    } else {
        WKGlideImage(
            url = remote.url,
            modifier = modifier,
            scaleType = ImageView.ScaleType.CENTER_CROP,
            createView = storeBannerImageFactory,
        )
    }
}



// Store screen pieces: the banner pager with its pages, the section title, the category screen,
// and small helpers for page counts, product keys and activity lookup. Declared elsewhere in this
// package and used here:
//   @Composable fun resolveComposeText(text: StoreText): String
//   fun positiveFloorMod(index: Int, count: Int): Int
//   fun largestMultipleOf(count: Int): Int
//   fun storeCategoryItems(scope: LazyListScope, sections: List<StoreSection>, layoutKey: String, onProductClick: (String) -> Unit)
//   @Composable fun StoreBannerImage(image: StoreImage, modifier: Modifier)

// Title row shown above the products of a section in the category list.
@Composable
private fun StoreSectionTitle(section: StoreSection) {
    Text(
        text = resolveComposeText(section.title),
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 18.dp, top = 14.dp, end = 18.dp, bottom = 10.dp),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun StoreBannerPager(
    state: StoreState,
    onBannerSelected: (String) -> Unit
) {
    // Without banners nothing is drawn. This guard also keeps the modulo below from dividing by
    // zero.
    if (state.banners.isEmpty()) return
    val lifecycleOwner = LocalLifecycleOwner.current
    val bannerCount = state.banners.size
    // key(bannerCount) drops the remembered pager state when the banner count changes, so the
    // start page and page count are recomputed. For example, going from 3 to 4 banners restarts at
    // largestMultipleOf(4).
    val pagerState = key(bannerCount) {
        rememberPagerState(
            initialPage = largestMultipleOf(bannerCount),
            pageCount = { pagerPageCount(bannerCount) }
        )
    }


    // Auto-scroll needs at least two banners and runs only while the lifecycle is at least
    // RESUMED. repeatOnLifecycle cancels the loop when the lifecycle drops below that state and
    // restarts it, with a fresh delay, on resume.
    LaunchedEffect(bannerCount, lifecycleOwner.lifecycle, pagerState) {
        if (bannerCount < 2) return@LaunchedEffect
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            pagerAutoScroll(pagerState = pagerState)
        }
    }


    // Layout direction is forced to left-to-right, so the pager and its forward auto-scroll move
    // the same way under right-to-left locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // 48 dp side padding with PageSize.Fill lets the neighbouring banners show at both edges.
        // beyondViewportPageCount = 1 keeps one extra page composed on each side.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 48.dp),
            pageSpacing = 12.dp,
            pageSize = PageSize.Fill,
            beyondViewportPageCount = 1,
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .padding(top = 14.dp)
        ) { page ->
            val banner = state.banners[positiveFloorMod(page, bannerCount)]
            // Clipping happens in the graphics layer before clickable, so the image and the press
            // ripple share the 10 dp rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        shape = RoundedCornerShape(10.dp)
                        clip = true
                    }
                    .clickable { onBannerSelected(banner.productId) }
            ) {
                StoreBannerImage(
                    image = banner.image,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

/**
 * Non-null value returned by the timed block, so a null result from withTimeoutOrNull can only
 * mean a timeout.
 */
private const val BannerAutoScrollFinished: Long = -1L

// Moves the pager forward one page at a time; falls back to a jump when the animation takes too long.
private suspend fun pagerAutoScroll(
    pagerState: PagerState
) {
    while (true) {
        delay(BannerAutoScrollIntervalMillis)
        // The target is relative to the current page, so after a manual swipe auto-scroll
        // continues from there.
        val targetPage = pagerState.currentPage + 1
        // The animation is given 400 ms. If it runs longer, it is cancelled and the pager snaps to
        // the same target, so page 1500 always ends on 1501.
        val finishedAt = withTimeoutOrNull(BannerAutoScrollMaxDurationMillis) {
            pagerState.animateScrollToPage(page = targetPage)
            BannerAutoScrollFinished
        }
        if (finishedAt == null) {
            pagerState.scrollToPage(targetPage)
        }
    }
}


/**
 * More than one banner gets Int.MAX_VALUE pages to act as endless. One banner gets exactly one
 * page, so there is nothing to swipe to.
 */
private fun pagerPageCount(bannerCount: Int): Int =
    if (bannerCount > 1) Int.MAX_VALUE else 1

/**
 * Rows share one content type regardless of their products.
 */
private fun productRowContentType(rowProducts: List<StoreProduct>): String =
    ProductRowContentType

/**
 * For example, tabKey "standalone", section id "s1" and product ids "a" and "b" give
 * "standalone_products_s1_a_b".
 */
private fun buildProductsKey(tabKey: String, section: StoreSection, products: List<StoreProduct>): String =
    buildString {
        append(tabKey)
        append("_products_")
        append(section.id)
        append('_')
        append(products.joinToString("_") { product ->
            product.id
        })
    }

@Composable
fun StoreCategoryScreen(
    sections: List<StoreSection>,
    onProductClick: (String) -> Unit
) {
    // When no section has products, the empty state fills the screen even if sections with titles
    // exist. Otherwise the items use the layout key "standalone".
    if (sections.any { it.products.isNotEmpty() }) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            storeCategoryItems(this, sections, "standalone", onProductClick)
        }
    } else {
        WKEmptyState(
            message = stringResource(R.string.store_products_empty),
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Pause before each automatic banner move, counted from the end of the previous move.
 */
private const val BannerAutoScrollIntervalMillis = 3_000L

/**
 * Time allowed for the move animation before falling back to an instant scroll.
 */
private const val BannerAutoScrollMaxDurationMillis = 400L

/**
 * Unwraps ContextWrapper.baseContext until an Activity is reached. It stops at a non-wrapper or at
 * a wrapper whose base is itself, and returns that context, which may then not be an Activity.
 */
private fun Context.findActivity(): Context {
    var context = this
    while (context !is Activity && context is ContextWrapper) {
        if (context.baseContext == context) break
        context = context.baseContext
    }
    return context
}


/**
 * Shared content type string that productRowContentType returns for every product row.
 */
private val ProductRowContentType = "store_product_row"

/**
 * One page of the home banner pager. Pages wrap through the banners, so any page index maps to a
 * banner; a tap hands on the banner's product id.
 */
@Composable
internal fun StoreBannerPage(
    state: StoreState,
    page: Int,
    bannerTimerKey: Int,
    onBannerClick: (String?) -> Unit,
) {
    // Without banners nothing is drawn, which also keeps the modulo from dividing by zero.
    if (state.banners.isEmpty()) return
    val banner = state.banners[positiveFloorMod(page, state.banners.size)]
    // The page content is recreated whenever bannerTimerKey changes or a different banner lands on
    // this page.
    key(bannerTimerKey, banner.id) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .clickable { onBannerClick(banner.productId) },
        ) {
            StoreBannerImage(image = banner.image, modifier = Modifier.fillMaxSize())
        }
    }
}

/** The index modulo count, never negative: -1 with 3 banners gives 2. */
internal fun positiveFloorMod(index: Int, count: Int): Int = Math.floorMod(index, count)

/**
 * The start page of a wrapping pager: the largest multiple of count at or below the middle of the
 * page range, so the pager can move both ways and still starts on the first banner.
 */
internal fun largestMultipleOf(count: Int): Int {
    // Zero or one banner starts at page 0, matching the single-page pager. For 4 banners, the
    // middle is 1073741823, the remainder is 3, and the start page is 1073741820, which maps to
    // banner 0.
    if (count <= 1) return 0
    val middle = Int.MAX_VALUE / 2
    return middle - middle % count
}
