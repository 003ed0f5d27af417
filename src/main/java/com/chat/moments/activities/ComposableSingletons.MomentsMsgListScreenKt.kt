/*
 * Renders the moments message list screen with one sample comment entry and isMutating set to
 * true, with back, clear, open and delete wired to empty functions. A RowScope extension draws the
 * localized clear label in the onSurface color, and top-level properties hold both renders as
 * composable lambdas.
 */
package com.chat.moments.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.chat.moments.R

/**
 * 朋友圈消息列表页面Compose预览
 */
@Composable
fun RowScope.renderClearText() {
    // Declared on RowScope, so it can only be invoked from a Row scope or a RowScope lambda like
    // the property below.
    Text(text = stringResource(id = R.string.moments_clear), color = MaterialTheme.colorScheme.onSurface)
}

val `getClearTextLambda$moments_release`: @Composable RowScope.() -> Unit = { renderClearText() }

@Composable
fun renderMsgListPreview() {
    // The list holds one TEXT item with action COMMENT and isDeleted false, and isMutating is set
    // to true.
    val uiState = MomentsMessageUiState(
        items = listOf(
            MomentsMsgUiItem(
                id = 1,
                uid = "u",
                name = "用户",
                avatarCacheKey = "",
                momentNo = "m",
                comment = "评论😊",
                time = "刚刚",
                action = MomentsAction.COMMENT,
                isDeleted = false,
                content = "动态内容",
                mediaUrl = "",
                contentType = MomentsContentType.TEXT,
            ),
        ),
        isMutating = true,
    )

    MomentsMsgListScreen(
        state = uiState,
        onBack = remember { { onMsgListNoOpFirst() } },
        onClear = remember { { onMsgListNoOpSecond() } },
        onOpen = remember { { item -> onMsgItemClick(item) } },
        onDelete = remember { { item -> onMsgItemLongClick(item) } },
    )
}

val `getMsgListLambda$moments_release`: @Composable () -> Unit = { renderMsgListPreview() }

private fun onMsgListNoOpFirst() {}

private fun onMsgListNoOpSecond() {}

private fun onMsgItemClick(item: MomentsMsgUiItem) {}

private fun onMsgItemLongClick(item: MomentsMsgUiItem) {}
