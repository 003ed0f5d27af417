/*
 * Hosts the view-based `AvatarView` in Compose at the given size. In inspection mode, or when the
 * channel id is blank, it draws only a sized `Box` with the caller's content and creates no
 * Android view. Otherwise `channelType` and `fixedSize` key the view, so changing either builds a
 * new one from the factory. All other inputs flow through `update`, which re-renders only when the
 * composite key stored in `view.tag` differs. Reuse clears the tag, so a recycled view always
 * renders once.
 */
package com.chat.compose.components

import android.content.res.Configuration
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.ui.components.AvatarView

@Composable
fun WKAvatar(
    channelId: String,
    channelType: Byte,
    modifier: Modifier = Modifier,
    avatarKey: String? = null,
    badge: Int? = null,
    size: Dp = 50.dp,
    borderWidth: Int = 0,
    url: String? = null,
    version: Long = 0L,
    showBorder: Boolean = false,
    fixedSize: Boolean = true,
    vip: Boolean = false,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val sizedModifier = modifier.size(size)
    if (LocalInspectionMode.current || channelId.isBlank()) {
        Box(
            modifier = sizedModifier,
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
        return
    }

    // For example, channel "a", type 2, 50.dp and all other defaults give
    // "a|2||null|50.0|0|0|false|false". `url` and `fixedSize` are absent, so `fixedSize` is
    // covered by the `key` block.
    val cacheKey = "$channelId|${channelType.toInt()}|${avatarKey.orEmpty()}|$badge|${size.value}|$borderWidth|$version|$showBorder|$vip"
    key(channelType, fixedSize) {
        // `update` sets `contentDescription` before the tag check, so url changes apply even when
        // rendering is skipped.
        AndroidView(
            factory = { context ->
                AvatarView(context, fixedSize).apply {
                    // This runs once per created view, so accessibility importance follows the url
                    // present at creation only.
                    importantForAccessibility = if (url == null) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
            },
            modifier = sizedModifier,
            onReset = { view ->
                view.prepareForReuse()
                view.tag = null
            },
            onRelease = { view -> view.release() },
            update = { view ->
                view.contentDescription = url
                // Re-render only when the avatar inputs changed.
                if (view.tag == cacheKey) return@AndroidView
                view.tag = cacheKey
                view.set_open_vip(fixedSize || (vip && channelType == WKChannelType.GROUP))
                if (fixedSize) view.setSize(size.value) else view.setImageSize(size.value)
                view.renderAvatar(
                    channelId = channelId,
                    channelType = channelType,
                    avatarKey = avatarKey,
                    badge = badge,
                    borderWidth = borderWidth,
                    version = version,
                    showBorder = showBorder,
                    vip = vip,
                )
            },
        )
    }
}

/**
 * Inspection mode is active in previews, so this shows only the empty sized box, not an avatar.
 */
@Composable
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun WKAvatarPreview() {
    MaterialTheme {
        WKAvatar(
            channelId = "previewPersonalUser",
            channelType = WKChannelType.GROUP,
        )
    }
}
