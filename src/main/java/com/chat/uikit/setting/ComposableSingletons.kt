/*
 * Holds Compose content lambdas as fields of a singleton object, so each lambda is built once and
 * the same instance is handed to every caller. One group serves the cache manager screen: a
 * lazy-list overview item, a header with an icon and two texts, three button labels and a preview.
 * A second group holds a dialog title, save tips, cancel and sure labels, a full-size background
 * and a font size preview. These live in private vars that are exposed only through read-only
 * getters. The receiver scope of each lambda (LazyItemScope, RowScope, BoxScope) decides which
 * slot it can fill.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.chat.uikit.R
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize

/**
 * Composable lambdas shared by the cache manager screen.
 */
internal object ComposableSingletons {

    /**
     * The LazyItemScope receiver lets this be passed straight to a lazy list item; it only
     * delegates to CacheManagerOverviewCard.
     */
    val overviewItem: @Composable LazyItemScope.() -> Unit = {
        CacheManagerOverviewCard()
    }

    /**
     * Lays out an 18dp-padded row with a 50dp icon tile, a 14dp gap, then a title over a
     * description, both centered vertically.
     */
    val overviewHeader: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The background takes the 14dp rounded shape, so only the rounded tile is painted;
            // centering the 30dp icon in the 50dp box leaves 10dp on each side.
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .background(colorResource(R.color.layoutColor), RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription marks the icon as decorative for accessibility; its
                // tint follows the theme's primary color, not a resource color.
                Icon(
                    painterResource(R.drawable.icon_setting),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            Spacer(Modifier.width(14.dp))
            // spacedBy puts exactly 5dp between the title and the description, with no extra space
            // at the ends.
            Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text(
                    stringResource(R.string.cache_manager_overview_title),
                    color = colorResource(R.color.colorDark),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    stringResource(R.string.cache_manager_overview_desc),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    /**
     * The RowScope receiver matches a button's content slot; the label uses the theme primary
     * color.
     */
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cache_manager_retry),
            color = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * The clear label uses reminderColor so it stands apart from the primary-colored retry label.
     */
    val clearActionContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cache_manager_clear_action),
            color = colorResource(R.color.reminderColor)
        )
    }

    /**
     * The cancel text comes from the base module's resources, not from this module's R.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(com.chat.base.R.string.cancel))
    }

    // Renders the screen with sample sizes and no-op callbacks.
    val screenPreview: @Composable () -> Unit = {
        CacheManagerScreen(
            CacheManagerUiState("128.50MB", "356.20MB"),
            null,
            {},
            {},
            { _: CacheCategory -> },
            {},
            {}
        )
    }
    /**
     * Fills the whole enclosing box with the base module's color_chat color.
     */
    private val screenBackgroundLambda: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(com.chat.base.R.color.color_chat))
        )
    }

    private var confirmTitleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.font_size_setting_confirm_title),
        )
    }

    /**
     * The app name is passed as the format argument of dark_save_tips, so the tips text is built
     * at composition time.
     */
    private var saveTipsLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.dark_save_tips,
                stringResource(id = R.string.app_name)
            ),
        )
    }

    private var cancelLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(com.chat.base.R.string.cancel),
        )
    }

    /**
     * The sure label is tinted with the theme primary color; the matching cancel label keeps the
     * default text color.
     */
    private var sureButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = com.chat.base.R.string.sure,
            ),
            color = MaterialTheme.colorScheme.primary,
        )
    }

    // Preview of the screen with a fixed state and no-op callbacks.
    private var previewLambda: @Composable () -> Unit = {
        val uiState = FontSizeSettingUiState(selectedPosition = DEFAULT_FONT_SIZE_POSITION)
        FontSizeSettingScreen(
            state = uiState,
            showSaveDialog = false,
            onBack = { },
            onPositionChange = { },
            onSave = { },
            onDismissSaveDialog = { },
            onConfirmSave = { },
        )
    }

    val ConfirmTitleLambda: @Composable () -> Unit
        @JvmName("getConfirmTitleLambda")
        get() = confirmTitleLambda
    val CancelLambda: @Composable RowScope.() -> Unit
        @JvmName("getCancelLambda")
        get() = cancelLambda
    val ScreenBackgroundLambda: @Composable BoxScope.() -> Unit
        @JvmName("getScreenBackgroundLambda")
        get() = screenBackgroundLambda
    val SaveTipsLambda: @Composable () -> Unit
        @JvmName("getSaveTipsLambda")
        get() = saveTipsLambda
    val SureButtonLambda: @Composable RowScope.() -> Unit
        @JvmName("getSureButtonLambda")
        get() = sureButtonLambda
    /**
     * Exposes the font size preview, which uses DEFAULT_FONT_SIZE_POSITION with the save dialog
     * hidden and every callback empty.
     */
    val PreviewLambda: @Composable () -> Unit
        @JvmName("getPreviewLambda")
        get() = previewLambda
}
