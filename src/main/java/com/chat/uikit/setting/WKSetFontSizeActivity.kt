/*
 * Shows a font size picker whose selection lives in Compose state and is written to SPUtils under
 * WKConstants.KEY_FONT_SCALE when the user confirms. onCreate seeds the state from the stored
 * scale. FontSizeSettingScreen then reports slider moves and save or dialog actions through
 * callbacks that copy the state. Pressing save with an unchanged selection just finishes; a
 * changed one asks through a dialog first.
 */
package com.chat.uikit.setting

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.global.WKConstants
import com.chat.base.util.SPUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.user.UIKitComposeTheme

/**
 * 展示当前用户的聊天背景。
 */
@Composable
fun CurrentUserChatBackground(modifier: Modifier = Modifier) {
    // The factory runs when the view first enters composition and builds the preview view.
    // fillMaxSize is added after the caller's modifier, so the preview always fills the space it
    // is given.
    AndroidView(
        factory = { ctx ->
            createChatBackgroundPreviewView(ctx)
        },
        modifier = modifier.fillMaxSize()
    )
}

private fun createChatBackgroundPreviewView(ctx: Context): ChatBackgroundPreviewView =
    ChatBackgroundPreviewView(ctx).applyBackground()

/**
 * 字体大小
 * Picks the chat font size on a slider; saving stores the scale that the chat reads through
 * WKConstants.getFontScale().
 */
class WKSetFontSizeActivity : AppCompatActivity() {
    // Both fields use mutableStateOf, so assigning a new copy recomposes the setContent tree. The
    // default state is replaced in onCreate before any frame is drawn.
    private var uiState by mutableStateOf(FontSizeSettingUiState())
    private var showSaveDialog by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        uiState = FontSizeSettingUiState.fromFontScale(WKConstants.getFontScale())
        setContent {
            UIKitComposeTheme {
                // On confirm, the dialog flag is cleared, the scale is saved, and savedPosition is
                // set to the selected position before finishing. After that, hasChanged (as the
                // state defines it) sees the two positions as equal.
                FontSizeSettingScreen(
                    state = uiState,
                    showSaveDialog = showSaveDialog,
                    onBack = ::finish,
                    onPositionChange = { uiState = uiState.copy(selectedPosition = it) },
                    onSave = { if (uiState.hasChanged) showSaveDialog = true else finish() },
                    onDismissSaveDialog = { showSaveDialog = false },
                    onConfirmSave = {
                        showSaveDialog = false
                        SPUtils.putFloat(WKConstants.KEY_FONT_SCALE, uiState.fontScale)
                        uiState = uiState.copy(savedPosition = uiState.selectedPosition)
                        finish()
                    },
                    previewContent = { CurrentUserChatBackground() },
                )
            }
        }
    }

    // Removes the entry that onCreate added to ActManagerUtils, before the base class tears down.
    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
