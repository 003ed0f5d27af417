package com.chat.store.ui

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKGlideImage
import com.chat.store.R
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreServiceTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun StoreHomeButton(onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(stringResource(R.string.store_retry))
    }
}

@Composable
private fun StoreServiceTabLabel(tab: StoreServiceTab, scope: RowScope) {
    Text(
        stringResource(if (tab.isLoadMoreFailed) R.string.store_retry else R.string.store_loading)
    )
}

private fun launchScrollReset(scope: CoroutineScope, state: LazyListState) {
    scope.launch(block = storeHomeScrollResetBlock(state))
}

/**
 * The lambda must run inside a coroutine because scrollToItem suspends. It jumps to the first item
 * without animating.
 */
private fun storeHomeScrollResetBlock(state: LazyListState): suspend CoroutineScope.() -> Unit {
    return {
        state.scrollToItem(0)
    }
}

/**
 * The enlarged flag affects only sign images, drawing them at factor 4 instead of 1. Local and
 * remote images ignore it.
 */
@Composable
fun StoreImageView(
    image: StoreImage,
    modifier: Modifier,
    scale: ContentScale,
    enlarged: Boolean = false,
) {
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
            // FillBounds, falls back to CENTER_CROP.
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
                factory = { context: Context ->
                    ImageView(findActivity(context))
                },
            )
        }
        is StoreImage.Sign -> StoreSignAsset(image.signNo, modifier, if (enlarged) 4f else 1f)
        // An empty box keeps the size given by the modifier, so the layout does not shift when
        // there is no image.
        StoreImage.None -> Box(modifier = modifier.background(StoreColors.productImageBackground))
    }
}

@Composable
fun StoreInlineButton(
    text: String,
    filled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The outlined variant has a transparent fill with a 1dp primary border. The filled variant
    // has no border.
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
    // The outer box takes the click with a button role and enforces the minimum size, so the whole
    // area responds, not just the drawn shape. The surface repeats the minimum width so its fill
    // or border spans at least that width.
    Box(
        modifier = Modifier
            .widthIn(min = width)
            .heightIn(min = 27.dp)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            modifier = Modifier.widthIn(min = width),
            shape = RoundedCornerShape(7.5.dp),
            color = if (highlighted) StoreColors.catalogAccent else Color.Transparent,
            contentColor = if (highlighted) Color.White else StoreColors.catalogAccent,
            border = if (highlighted) {
                null
            } else {
                BorderStroke(0.5.dp, StoreColors.catalogAccent)
            },
        ) {
            StoreOrderButtonLabel(text)
        }
    }
}

@Composable
private fun StoreOrderButtonLabel(text: String) {
    // One line of 20sp height plus 3.5dp padding above and below gives 27 at the default font
    // scale, matching the 27dp minimum height of the surrounding box.
    Text(
        text,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.5.dp),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        maxLines = 1,
    )
}
