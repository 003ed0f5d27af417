package com.chat.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.base.R as BaseR

/*
 * The search and settings rows under the names the screens call them by, built on the WK*
 * components of WKPageComponents.kt like the blocks of PageComponents.kt.
 */

/** Height every search result row reaches at least. */
fun getMinHeight(): Dp = 68.dp

/** Size of the sender avatar in a search result row. */
fun getAvatarSize(): Dp = 44.dp

/**
 * The search box ([WKSearchField]). Screens name the text and its callback either value /
 * onValueChange or query / onQueryChange; the first one given wins. [backgroundShape], [ivSize]
 * (the search icon's size) and [hintColor] replace the field's own shape, icon size and colour;
 * [ivPadding] pads the field at its start and end.
 */
@Composable
fun searchField(
    value: String? = null,
    onValueChange: ((String) -> Unit)? = null,
    placeholder: String,
    modifier: Modifier = Modifier,
    query: String? = null,
    onQueryChange: ((String) -> Unit)? = null,
    onSearch: () -> Unit = {},
    autoFocus: Boolean = false,
    backgroundShape: Shape = RoundedCornerShape(8.dp),
    ivSize: Dp = 20.dp,
    ivPadding: Dp = 0.dp,
    hintColor: Color = Color.Unspecified,
) {
    WKSearchField(
        value = value ?: query ?: "",
        onValueChange = onValueChange ?: onQueryChange ?: {},
        placeholder = placeholder,
        modifier = modifier.padding(horizontal = ivPadding),
        onSearch = onSearch,
        autoFocus = autoFocus,
        shape = backgroundShape,
        iconSize = ivSize,
        contentColor = if (hintColor.isSpecified) hintColor else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * One search hit: the [avatar] (given the modifier that sizes it), the [title] with the [time]
 * at the end of the first line, and the [previewContent] with the [typeText] label on the second.
 * A tap anywhere on the row calls [onClick]. [rowModifier] goes on the clickable row and
 * [typeTextModifier] on the label.
 */
@Composable
fun searchResultRow(
    title: String,
    time: String,
    typeText: String,
    onClick: () -> Unit,
    avatar: @Composable (Modifier) -> Unit,
    previewContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    rowModifier: Modifier = Modifier,
    typeTextModifier: Modifier = Modifier,
) {
    val secondary = colorResource(BaseR.color.color999)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(rowModifier)
            .clickable(onClick = onClick)
            .heightIn(min = getMinHeight())
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        avatar(Modifier.size(getAvatarSize()).clip(RoundedCornerShape(50)))
        Spacer(modifier = Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = time, color = secondary, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                previewContent()
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = typeText,
                    modifier = typeTextModifier,
                    color = secondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * A small square thumbnail of an image or a video message; a video gets the play mark over it.
 * An empty [url] leaves the tile blank.
 */
@Composable
fun mediaThumbnail(
    url: String,
    isVideo: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(48.dp)
            .clip(RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center,
    ) {
        if (url.isNotEmpty()) {
            WKGlideImage(url = url, modifier = Modifier.fillMaxSize())
        }
        if (isVideo) {
            Icon(
                painter = painterResource(id = BaseR.mipmap.icon_play),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.White,
            )
        }
    }
}

/** A settings row with a title, a summary and a switch ([WKSettingSwitchCard]). */
@Composable
fun SwitchSettingRow(
    title: String,
    summary: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    WKSettingSwitchCard(
        title = title,
        subtitle = summary,
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
    )
}
