/*
 * Compose UI and helpers for a store feature. It provides an order-history screen with three
 * filter tabs over an order list, two price-card variants whose sizes scale by a float factor, and
 * a store home screen that picks an active service tab and builds a lazy list of header, banners,
 * tabs and tab content. StoreHomeScreen resolves the tab, then StoreHomeList and storeHomeItems
 * emit the rows, all sharing one LazyListState that also drives the back-to-top button. Mapping
 * helpers turn status, filter, reason and validation enums into string resources or colors, and
 * small pure functions format countdowns and compute wrapped pager indices.
 */
package com.chat.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.store.R
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrdersState
import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDecoration
import com.chat.store.domain.StoreCancellationReason
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreValidationError
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import com.chat.store.domain.StoreText
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.compose.components.WKRefreshLayout
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope

/**
 * Order history screen: a 44dp row of filter tabs, a 10dp separator, then StoreOrdersList filling
 * the remaining height through weight(1f). It holds no state of its own. The selected filter and
 * the current time come in as arguments, and each tap is passed back through onFilterSelected, so
 * the caller must feed the new filter back for the highlight to move. By default ordersState
 * reports CONTENT and imageResolver maps every key to the same local drawable.
 */
@Composable
internal fun StoreOrdersScreen(
    orders: List<StoreOrder>,
    selectedFilter: StoreOrderFilter,
    currentTimeMillis: Long,
    onFilterSelected: (StoreOrderFilter) -> Unit,
    onCopyOrderId: (String) -> Unit,
    onOrderClick: (StoreOrder) -> Unit,
    ordersState: StoreOrdersState = StoreOrdersState(loadStatus = StoreLoadStatus.CONTENT),
    onLoadMore: () -> Unit = {},
    onRefresh: () -> Unit = {},
    imageResolver: (String) -> StoreImage = { StoreImage.Local(R.drawable.mock_order_product_vip) },
) {
    val separatorColor = storeOrderSeparatorColor()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Only ALL, COMPLETED and OTHER are offered as tabs here, each given equal width by
            // weight(1f); labelRes maps each one to its string.
            listOf(
                StoreOrderFilter.ALL,
                StoreOrderFilter.COMPLETED,
                StoreOrderFilter.OTHER,
            ).forEach { filter ->
                val selected = filter == selectedFilter
                // Remembered by position inside forEach, one per tab; this stays stable because
                // the tab list is fixed. Passing indication = null to selectable removes the press
                // ripple while keeping the Tab role for accessibility.
                val interactionSource = remember { MutableInteractionSource() }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .selectable(
                            selected = selected,
                            interactionSource = interactionSource,
                            indication = null,
                            role = Role.Tab,
                            onClick = { onFilterSelected(filter) },
                        ),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The label sits above the underline with 8dp bottom padding because the
                    // column stacks its children at the bottom of the 44dp cell; selection changes
                    // only the color, never the weight.
                    Text(
                        modifier = Modifier.padding(bottom = 8.dp),
                        text = stringResource(filter.labelRes()),
                        color = if (selected) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1,
                    )
                    // Underline indicator, only visible for the selected tab
                    Box(
                        modifier = Modifier
                            .width(30.dp)
                            .height(2.dp)
                            .background(
                                if (selected) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    Color.Transparent
                                },
                            ),
                    )
                }
            }
        }

        HorizontalDivider(thickness = 10.dp, color = separatorColor)

        // orders is passed exactly as received, together with selectedFilter and the time given as
        // nowMillis.
        StoreOrdersList(
            orders = orders,
            filter = selectedFilter,
            ordersState = ordersState,
            nowMillis = currentTimeMillis,
            onDetails = onCopyOrderId,
            onBuyAgain = onOrderClick,
            onLoadMore = onLoadMore,
            onRefresh = onRefresh,
            productImage = imageResolver,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Retry action for the error state of StoreHomeScreen; its label comes from retryLabel().
 */
@Composable
private fun StoreHomeTextButton(
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick) {
        retryLabel()
    }
}



/**
 * Catalog card whose sizes are base values multiplied by expanded, so expanded = 1 gives the base
 * layout and 0.5 halves it. For example, the header minimum height is 144dp at 1 and 72dp at 0.5,
 * and the price font goes from 20sp to 10sp. The card is a gradient header with artwork, name and
 * description, then a footer with the price pill and, when set, the struck-through original price.
 */
@Composable
fun ProductCard(
    expanded: Float,
    product: StoreProduct,
    rubikFontFamily: FontFamily
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Header with full-width artwork and centered title/description.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = (144f * expanded).dp)
                .background(brush = storeProductImageBrush())
                .padding(
                    start = (8f * expanded).dp,
                    top = (25f * expanded).dp,
                    end = (8f * expanded).dp,
                    bottom = (8f * expanded).dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Artwork width is a fixed fraction of the header width and its height follows from
            // the aspect ratio, so it tracks the card width without using expanded.
            StoreProductArtwork(
                product = product,
                modifier = Modifier
                    .fillMaxWidth(0.70469797f)
                    .aspectRatio(1.7213115f)
            )
            Text(
                text = resolveComposeText(product.name),
                fontSize = (16f * expanded).sp,
                lineHeight = (22f * expanded).sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = (9f * expanded).dp)
            )
            // The description is capped at two lines; longer text is cut off.
            Text(
                text = resolveComposeText(product.description),
                fontSize = (13f * expanded).sp,
                lineHeight = (expanded * 18.5).sp,
                color = storeCatalogDescriptionColor(),
                textAlign = TextAlign.Center,
                maxLines = 2
            )
        }

        // Price footer under the header.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = (15f * expanded).dp, vertical = (10f * expanded).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = CircleShape,
                color = StoreColors.CatalogAccent
            ) {
                productCardContent(expanded, product, rubikFontFamily)
            }
            // With no original price, a spacer of 18dp times expanded takes its place below the
            // pill.
            if (product.displayOriginalPrice != null) {
                val oldPrice = "${product.displayOriginalPrice} ${product.currency}"
                // Builds text such as "120 UCoin" and shrinks only the currency part to 11sp,
                // while the number keeps the 13sp set on the Text; the whole string is struck
                // through. indexOf styles the first match of the currency text, and when there is
                // no match no span is added.
                val strikethrough = buildAnnotatedString {
                    append(oldPrice)
                    val currencyStart = oldPrice.indexOf(product.currency)
                    if (currencyStart >= 0) {
                        addStyle(
                            style = SpanStyle(fontSize = (11f * expanded).sp),
                            start = currencyStart,
                            end = currencyStart + product.currency.length
                        )
                    }
                }
                Text(
                    text = strikethrough,
                    color = StoreColors.CatalogOriginalPrice,
                    fontSize = (13f * expanded).sp,
                    lineHeight = (15f * expanded).sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = rubikFontFamily,
                    letterSpacing = 0.sp,
                    textDecoration = TextDecoration.LineThrough,
                    modifier = Modifier.padding(top = (6.5f * expanded).dp)
                )
            } else {
                Spacer(modifier = Modifier.height((18f * expanded).dp))
            }
        }
    }
}

/**
 * The price pill of a product card: the UCoin mark, the price (or the unavailable text) and the
 * currency, sized by [expanded] like the rest of the card.
 */
@Composable
private fun productCardContent(expanded: Float, product: StoreProduct, rubikFontFamily: FontFamily) {
    Row(
        modifier = Modifier.padding(vertical = (6f * expanded).dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The coin icon appears only when currency equals the exact string "UCoin"; any other
        // currency shows just the two texts.
        if (product.currency == "UCoin") {
            Image(painterResource(R.drawable.ic_store_ucoin_small), null, Modifier.size((18f * expanded).dp))
        }
        // alignByBaseline on both texts puts the 20sp price and the 14sp currency on one baseline
        // inside the Row. When priceAvailable is false, the unavailable string replaces
        // displayPrice, but the currency text is still drawn.
        Text(
            text = if (product.priceAvailable) product.displayPrice else stringResource(R.string.store_amount_unavailable),
            modifier = Modifier.padding(start = (3f * expanded).dp).alignByBaseline(),
            color = Color.White,
            fontFamily = rubikFontFamily,
            fontSize = (20f * expanded).sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
        Text(
            text = product.currency,
            modifier = Modifier.padding(start = (3f * expanded).dp).alignByBaseline(),
            color = Color.White,
            fontFamily = rubikFontFamily,
            fontSize = (14f * expanded).sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * PENDING and COMPLETED have their own colors. Every other status, including CANCELLED, FAILED,
 * REFUNDING, REFUNDED and OTHER, falls through else to the error color, so any new status gets it
 * as well.
 */
@Composable
fun color(status: StoreOrderStatus): Color = when (status) {
    StoreOrderStatus.PENDING -> StoreColors.Pending
    StoreOrderStatus.COMPLETED -> StoreColors.Success
    else -> StoreColors.Error
}

/**
 * Creates an ImageView clipped to a rounded rectangle whose 10dp corner radius is converted to
 * pixels once from the display density, e.g. 20px at density 2. getOutline reads the view's
 * current width and height each time the outline is computed, so the rounding follows resizes, and
 * clipToOutline makes drawing honor that outline.
 */
internal fun roundedImageView(context: Context): ImageView {
    return ImageView(context).apply {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            private val radius = context.resources.displayMetrics.density * 10f
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}

/**
 * Formats remaining time as minutes:seconds, rounding up to the next whole second, so 1ms still
 * shows 00:01 and the display reaches 00:00 only at zero. Negative input is clamped to 0. Example:
 * 61,001ms gives (61,001 + 999) / 1000 = 62s, shown as 01:02. Minutes are not wrapped into hours,
 * so 3,600,000ms shows 60:00.
 */
internal fun formatCountdown(remainingMillis: Long): String {
    val seconds = (remainingMillis.coerceAtLeast(0L) + 999L) / 1000L
    return "%02d:%02d".format(seconds / 60L, seconds % 60L)
}

/**
 * Maps each validation error to its message resource. The when has no else, so a new
 * StoreValidationError constant will not compile until it gets a branch here.
 */
@androidx.annotation.StringRes
internal fun StoreValidationError.messageRes() = when (this) {
    StoreValidationError.SERVICE_UNAVAILABLE -> R.string.store_service_unavailable
    StoreValidationError.UNSUPPORTED_RECHARGE -> R.string.store_error_unsupported_recharge
    StoreValidationError.RECIPIENT_NUMERIC -> R.string.store_error_recipient_numeric
    StoreValidationError.RECIPIENT_REQUIRED -> R.string.store_error_recipient_required
    StoreValidationError.GIFT_UCOIN_ONLY -> R.string.store_error_gift_ucoin_only
    StoreValidationError.ORDER_STATE_CHANGED -> R.string.store_error_order_state_changed
    StoreValidationError.ORDER_EXPIRED -> R.string.store_error_order_expired
    StoreValidationError.PENDING_ONLY -> R.string.store_error_pending_only
}

/**
 * Single-line label with 8dp horizontal and 4dp vertical padding, for use inside compact buttons.
 */
@Composable internal fun InlineButtonLabel(text: String) {
    Text(
        text = text,
        maxLines = 1,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}

/**
 * Gives a label for every filter, including PENDING, which the order screen's tab row does not
 * offer. The when is exhaustive, so any new filter needs a branch.
 */
@androidx.annotation.StringRes
internal fun StoreOrderFilter.labelRes(): Int = when (this) {
    StoreOrderFilter.ALL -> R.string.store_all
    StoreOrderFilter.PENDING -> R.string.store_pending
    StoreOrderFilter.COMPLETED -> R.string.store_completed
    StoreOrderFilter.OTHER -> R.string.store_other
}

/**
 * Composable because stringResource needs a composition, so it can only be called from composable
 * code.
 */
@Composable
fun StoreCancellationReason.label(): String = when (this) {
    StoreCancellationReason.USER_CANCELLED -> stringResource(R.string.store_reason_user_cancelled)
    StoreCancellationReason.PAYMENT_TIMEOUT -> stringResource(R.string.store_reason_payment_timeout)
}



/**
 * The list wording differs from statusLabel only for CANCELLED, which uses store_cancel instead of
 * store_cancelled; every other status delegates to statusLabel.
 */
@Composable
fun orderListLabel(status: StoreOrderStatus): String = when (status) {
    StoreOrderStatus.CANCELLED -> stringResource(R.string.store_cancel)
    else -> statusLabel(status)
}

/**
 * Non-composable counterpart of resolveComposeText for code that holds a Context. Local texts are
 * looked up as resources, and remote texts are returned as stored.
 */
fun resolveText(text: StoreText, context: Context): String = when (text) {
    is StoreText.Local -> context.getString(text.resourceId)
    is StoreText.Remote -> text.value
}

/**
 * Every status has its own string here and there is no else, unlike color, which groups most
 * statuses together.
 */
@Composable
fun statusLabel(status: StoreOrderStatus): String = stringResource(when (status) {
    StoreOrderStatus.PENDING -> R.string.store_pending
    StoreOrderStatus.CANCELLED -> R.string.store_cancelled
    StoreOrderStatus.COMPLETED -> R.string.store_completed
    StoreOrderStatus.FAILED -> R.string.store_failed
    StoreOrderStatus.REFUNDING -> R.string.store_refunding
    StoreOrderStatus.REFUNDED -> R.string.store_refunded
    StoreOrderStatus.OTHER -> R.string.store_other
})

/**
 * Composable form of resolveText; it reads resources through stringResource, so it only runs
 * during composition.
 */
@Composable
fun resolveComposeText(text: StoreText): String = when (text) {
    is StoreText.Local -> stringResource(text.resourceId)
    is StoreText.Remote -> text.value
}

/**
 * Price card clickable as a whole, with sizes that scale linearly with scale. For example, at
 * scale 0.8 the minimum height is 217.5 × 0.8 = 174dp and the corner radius is 10dp. It shows the
 * coin mark, price and currency, and the inner column takes the remaining card height through
 * weight(1f). Fonts come from StoreTypography.numericFont.
 */
@Composable
fun productCard(product: StoreProduct, scale: Float, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val typography = StoreTypography.numericFont
    val cardRadius = 12.5f * scale
    val priceFontSize = 20f * scale
    val priceLineHeight = 24f * scale
    val currencyFontSize = 14f * scale
    val currencyLineHeight = 17f * scale
    val cardHeight = 217.5f * scale
    Surface(
        modifier
            .heightIn(min = cardHeight.dp)
            .clickable(onClick = onClick),
        RoundedCornerShape(cardRadius.dp),
        MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp,
        border = BorderStroke(0.5.dp, storeCatalogBorderColor())
    ) {
        Column(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxWidth().weight(1f).padding(start = (12.5f * scale).dp, top = (11.8f * scale).dp, end = (12.5f * scale).dp, bottom = (10.6f * scale).dp)) {
                Row(
                    Modifier.heightIn(min = (32f * scale).dp).padding(horizontal = (4f * scale).dp, vertical = (2f * scale).dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    if (product.currency == "UCoin") {
                        Image(painterResource(R.drawable.ic_store_ucoin_small), null, Modifier.size((18f * scale).dp), alignment = Alignment.Center, contentScale = ContentScale.Fit)
                    }
                    // The row is top-aligned, but alignByBaseline on both texts overrides that and
                    // puts the 20sp price and the 14sp currency on one baseline.
                    Row(Modifier.padding(start = (3f * scale).dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        // Tight line box so price and currency share a baseline without font padding
                        val textStyle = TextStyle(
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                            lineHeightStyle = LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center,
                                trim = LineHeightStyle.Trim.Both
                            )
                        )
                        Text(
                            text = if (product.priceAvailable) product.displayPrice else stringResource(R.string.store_amount_unavailable),
                            modifier = Modifier.alignByBaseline(),
                            color = Color.White,
                            fontFamily = typography,
                            fontSize = priceFontSize.sp,
                            letterSpacing = 0.sp,
                            lineHeight = priceLineHeight.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = textStyle
                        )
                        Text(
                            text = product.currency,
                            modifier = Modifier.padding(start = (3f * scale).dp).alignByBaseline(),
                            color = Color.White,
                            fontFamily = typography,
                            fontSize = currencyFontSize.sp,
                            letterSpacing = 0.sp,
                            lineHeight = currencyLineHeight.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = textStyle
                        )
                    }
                }
            }
        }
    }
}

/** Index of [page] within [count] items, wrapping negative pages around. */
fun wrapPage(page: Int, count: Int): Int {
    // Throws IllegalArgumentException when count is 0 or negative. floorMod keeps the result
    // between 0 and count - 1 even for negative pages: page -1 with count 5 gives 4, and page 7
    // gives 2.
    require(count > 0)
    return Math.floorMod(page, count)
}

/**
 * Balance strip on the accent color. The balance is drawn with toString, so it has no grouping
 * separators. Padding comes after clickable, so the 12dp margin around the text is part of the tap
 * target, and enabled = false turns taps off without changing the look.
 */
@Composable
fun StoreAssetsHeader(balance: Long, onClick: () -> Unit, enabled: Boolean = true, userInfo: StoreUserInfo = StoreUserInfo()) {
    Surface(
        Modifier.padding(horizontal = 17.5.dp, vertical = 10.dp),
        RoundedCornerShape(10.dp),
        StoreColors.CatalogAccent
    ) {
        Row(
            Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(balance.toString(), color = Color.White, fontFamily = StoreTypography.numericFont, fontWeight = FontWeight.Bold)
        }
    }
}

/** Start page near the middle of an endless pager that maps to the first of [count] items. */
fun loopStartPage(count: Int): Int {
    require(count > 0)
    // The midpoint of the Int range is rounded down to a multiple of count, so wrapPage of the
    // result is 0 and the pager can scroll about a billion pages either way. Example: middle is
    // 1,073,741,823; with count 5 the remainder is 3, giving 1,073,741,820.
    val middle = Int.MAX_VALUE / 2
    return middle - middle % count
}



/**
 * Store home entry point that switches on the overall load status. IDLE and LOADING show the
 * animated loading page, ERROR shows an empty state with a retry button, and CONTENT shows the tab
 * list. All data arrives in state; the only state held here is the scroll position and the derived
 * back-to-top flag.
 */
@Composable
fun StoreHomeScreen(
    state: StoreState,
    selectedTabId: String?,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onCategoryClick: (String) -> Unit,
    onTabSelected: (StoreServiceTab) -> Unit,
    userInfo: StoreUserInfo = StoreUserInfo(),
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onAssetsClick: () -> Unit = {},
) {
    when (state.loadStatus) {
        StoreLoadStatus.IDLE,
        StoreLoadStatus.LOADING,
            -> WKPageSvgaLoading(message = stringResource(R.string.store_loading))

        StoreLoadStatus.ERROR -> WKEmptyState(
            title = stringResource(R.string.store_load_failed),
            modifier = Modifier.fillMaxSize(),
            actionContent = { StoreHomeTextButton(onRetryClick) },
        )

        StoreLoadStatus.CONTENT -> {
            // Tab resolution falls back from the requested id to the first tab. With no tabs at
            // all, an empty state is drawn and return leaves the composable, so nothing below runs
            // in that composition.
            val tab = state.serviceTabs.find { it.id == selectedTabId }
                ?: state.serviceTabs.firstOrNull()
                ?: run {
                    WKEmptyState(
                        title = stringResource(R.string.store_products_empty),
                        modifier = Modifier.fillMaxSize(),
                    )
                    return
                }
            // Report the fallback tab when the requested tab id is not among the tabs.
            LaunchedEffect(state.serviceTabs, selectedTabId) {
                // Example: selectedTabId is null or stale, so tab is the first tab and
                // onTabSelected reports it once, letting the caller's selection catch up. Once the
                // caller passes that id back, the check fails and nothing more is sent.
                if (selectedTabId != tab.id) {
                    onTabSelected(tab)
                }
            }
            // One LazyListState is shared by every tab, so it is scrolled back to the top whenever
            // the tab id or its keyword changes; without this, a new tab would open at the
            // previous tab's offset.
            val listState = rememberLazyListState()
            LaunchedEffect(tab.id, tab.keyword) {
                listState.scrollToItem(0)
            }
            val scrollScope = rememberCoroutineScope()
            // derivedStateOf turns the constantly changing first visible index into a Boolean, so
            // readers recompose only when that Boolean flips, not on every scrolled item.
            val showBackToTop = remember {
                derivedStateOf { isListScrolled(listState) }
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // key(tab.id) discards the remembered state of the refresh layout and list subtree
                // when the tab changes, so that state is not carried from one tab to another.
                key(tab.id) {
                    // Pull-to-refresh is enabled once the tab has finished loading, whether it
                    // succeeded or failed.
                    WKRefreshLayout(
                        isRefreshing = tab.refreshing,
                        onRefresh = onRefresh,
                        modifier = Modifier.fillMaxSize(),
                        enabled = tab.loadStatus == StoreLoadStatus.CONTENT ||
                            tab.loadStatus == StoreLoadStatus.ERROR,
                    ) {
                        // onSelectTab maps the id from the tab row back to a tab in serviceTabs;
                        // an id that is not found is ignored.
                        StoreHomeList(
                            listState = listState,
                            state = state,
                            onRetryUserInfo = onBackClick,
                            userInfo = userInfo,
                            onShowBalanceDetail = onAssetsClick,
                            onOpenProduct = onCategoryClick,
                            activeTab = tab,
                            onSelectTab = { id -> state.serviceTabs.find { it.id == id }?.let(onTabSelected) },
                            onRefresh = onRefresh,
                            onRetryTabContent = onLoadMore,
                        )
                    }
                }
                // The button appears from the fourth visible item onward. Its click lambda is
                // remembered per scope and list state, so the same instance is reused across
                // recompositions.
                if (isScrollToTopVisible(showBackToTop)) {
                    TextButton(
                        onClick = remember(scrollScope, listState) {
                            { launchScrollReset(scrollScope, listState) }
                        },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(12.dp)
                            .background(MaterialTheme.colorScheme.surface, CircleShape),
                    ) {
                        Text(stringResource(R.string.store_back_to_top))
                    }
                }
            }
        }
    }
}

// The list counts as scrolled once the first visible item is past index 2.
private fun isListScrolled(
    listState: LazyListState,
) = listState.firstVisibleItemIndex > 2

/**
 * This read happens during composition, so it subscribes StoreHomeScreen to changes of the derived
 * flag.
 */
private fun isScrollToTopVisible(
    state: State<Boolean>,
) = state.value



// Scrollable store home: header, optional balance error, banners, service tabs,
// the active tab's sections, optional refresh error and the bottom content.
@Composable
private fun StoreHomeList(
    listState: LazyListState,
    state: StoreState,
    userInfo: StoreUserInfo,
    activeTab: StoreServiceTab,
    onRefresh: () -> Unit,
    onRetryUserInfo: () -> Unit,
    onShowBalanceDetail: () -> Unit,
    onSelectTab: (String) -> Unit,
    onRetryTabContent: () -> Unit,
    onOpenProduct: (String) -> Unit
) {
    // The caller's listState is attached here so that the scroll reset and the back-to-top logic
    // in StoreHomeScreen act on this list.
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        storeHomeItems(
            state = state,
            userInfo = userInfo,
            activeTab = activeTab,
            onRefresh = onRefresh,
            onRetryUserInfo = onRetryUserInfo,
            onShowBalanceDetail = onShowBalanceDetail,
            onSelectTab = onSelectTab,
            onRetryTabContent = onRetryTabContent,
            onOpenProduct = onOpenProduct
        )
    }
}

/**
 * Fixed string keys keep each row's identity, and the scroll anchoring tied to it, when the
 * optional error rows appear or vanish. LazyColumn requires unique keys, so keys added by
 * storeCategoryItems must differ from these. contentType groups rows of the same kind for reuse;
 * the two error rows set none.
 */
private fun LazyListScope.storeHomeItems(
    state: StoreState,
    userInfo: StoreUserInfo,
    activeTab: StoreServiceTab,
    onRefresh: () -> Unit,
    onRetryUserInfo: () -> Unit,
    onShowBalanceDetail: () -> Unit,
    onSelectTab: (String) -> Unit,
    onRetryTabContent: () -> Unit,
    onOpenProduct: (String) -> Unit
) {
    item(key = "store_assets", contentType = "store_header") {
        StoreUserInfoItem(state, userInfo, onShowBalanceDetail)
    }
    // The balance error row is inserted directly below the header and only while
    // balanceRefreshFailed is true.
    if (state.balanceRefreshFailed) {
        item(key = "store_balance_error") {
            StoreBalanceRefreshItem(onRetryUserInfo)
        }
    }
    item(key = "store_banners", contentType = "store_banner") {
        StoreTopNoticeItem(state, onOpenProduct)
    }
    item(key = "store_service_tabs", contentType = "store_tabs") {
        StoreTabItem(state, activeTab) { tab -> onSelectTab(tab.id) }
    }
    // Sections are emitted only while the tab's status is CONTENT. In the other states only the
    // optional refresh error row and the tail follow the tabs, and the tail receives both the
    // retry and refresh callbacks.
    if (activeTab.loadStatus == StoreLoadStatus.CONTENT) {
        storeCategoryItems(this, activeTab.sections, activeTab.id, onOpenProduct)
    }
    if (activeTab.refreshFailed) {
        item(key = "store_refresh_error") {
            StoreFooterItem(onRefresh)
        }
    }
    item(key = "store_content_bottom", contentType = "store_footer") {
        StoreListTail(activeTab, onRetryTabContent, onRefresh)
    }
}
