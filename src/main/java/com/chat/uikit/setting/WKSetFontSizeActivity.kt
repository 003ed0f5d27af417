package com.chat.uikit.setting

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * 展示当前用户的聊天背景。
 */
@Composable
fun CurrentUserChatBackground(modifier: Modifier = Modifier) {
    // The view is built once in factory; with no update block, recompositions never reapply the
    // background.
    AndroidView(
        factory = { ctx ->
            createChatBackgroundPreviewView(ctx)
        },
        modifier = modifier.fillMaxSize()
    )
}

private fun createChatBackgroundPreviewView(ctx: Context): ChatBackgroundPreviewView =
    ChatBackgroundPreviewView(ctx).applyBackground()
