package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.chat.uikit.R

/**
 * Each lambda is created once and held for the object's lifetime, so every caller gets the same
 * instance instead of a new one on each recomposition.
 */
object ComposableSingletons {
    /**
     * Has a BoxScope receiver, so it can only be placed as content of a Box.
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
     * The app name is formatted into the dark_save_tips string, so that string must take one
     * argument.
     */
    private var saveTipsLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.dark_save_tips,
                stringResource(id = R.string.app_name)
            ),
        )
    }

    /**
     * The RowScope receiver fits button content slots, which lay their children out in a Row.
     */
    private var cancelLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(com.chat.base.R.string.cancel),
        )
    }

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
        val uiState = FontSizeSettingUiState(
            currentSize = 1,
            currentStyle = 2
        )
        FontSizeSettingScreen(
            state = uiState,
            isNightMode = false,
            onBack = { },
            onFontSizeChanged = { },
            onSaveFontStyle = { },
            onSaveFontSize = { },
            onReset = { },
        )
    }

    /**
     * Read-only getters, so callers cannot swap the shared lambdas.
     */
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
    val PreviewLambda: @Composable () -> Unit
        @JvmName("getPreviewLambda")
        get() = previewLambda
}
