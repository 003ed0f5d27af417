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

/**
 * With the defaults, the screen shows content state, paging and refresh do nothing, and every
 * image key resolves to the same local drawable.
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
    val separatorColor = orderSeparatorColor()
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
            // This order sets the tabs from left to right; selecting one only reports the filter
            // upward, and the highlight follows once selectedFilter comes back changed.
            listOf(
                StoreOrderFilter.ALL,
                StoreOrderFilter.COMPLETED,
                StoreOrderFilter.OTHER,
            ).forEach { filter ->
                val selected = filter == selectedFilter
                // remember is keyed by position in this fixed three-item loop, so each tab keeps
                // its own interaction source across recompositions as long as the list order stays
                // constant.
                val interactionSource = remember { MutableInteractionSource() }
                // indication = null removes the press ripple; selection is shown only by label
                // color and the underline. weight(1f) splits the row into three equal tabs.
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
                    Text(
                        modifier = Modifier.padding(bottom = 8.dp),
                        text = stringResource(orderFilterLabelRes(filter)),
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
                                    // A transparent box rather than no box keeps every tab the
                                    // same height, so labels do not shift when the selection
                                    // changes.
                                    Color.Transparent
                                },
                            ),
                    )
                }
            }
        }

        HorizontalDivider(thickness = 10.dp, color = separatorColor)

        OrderContent(
            orders = orders,
            selectedFilter = selectedFilter,
            ordersState = ordersState,
            currentTimeMillis = currentTimeMillis,
            onCopyOrderId = onCopyOrderId,
            onOrderClick = onOrderClick,
            onLoadMore = onLoadMore,
            onRefresh = onRefresh,
            imageResolver = imageResolver,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Shows the retry label and forwards clicks unchanged.
 */
@Composable
private fun StoreHomeTextButton(
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick) {
        RetryLabelAlt()
    }
}
