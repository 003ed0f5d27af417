/*
 * Reads a channel id and type from the launching intent, hands them to the view model, and renders
 * the view model's state through a shared Compose media history screen. Long-press actions lead to
 * forward, which checks expiry and then opens a chat picker whose result is sent to each chosen
 * channel, or to navigateToChatView, which opens this channel's chat at the item's order sequence.
 * Thumbnail ImageViews report binding and unbinding into visibleImageViews, and showImage reads
 * that map so the preview popup gets the thumbnails currently on screen. Missing extras fall back
 * to an empty id and type 1.
 */
package com.chat.advanced.ui.search

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.media.MediaEntity
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgSetting
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.manager.MessageForwardManager
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.compose.components.WKComposeTheme
import com.chat.compose.components.WKLongPressAction
import com.chat.compose.components.WKMediaHistoryScreen
import com.google.android.material.snackbar.Snackbar
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import kotlinx.coroutines.launch

/**
 * 图片消息历史页面
 * 展示指定频道内分组的图片列表，支持长按转发/跳转至聊天、点击预览。
 */
class ImageMessageHistoryActivity : WKComposeActivity() {
    private val viewModel: ImageMessageHistoryViewModel by viewModels()
    /**
     * Set from the intent in onCreate and reused by navigateToChatView; stays an empty string when
     * the extra is absent.
     */
    private var channelId: String = ""
    private var channelType: Byte = 1
    /**
     * Keyed by stableKey and holding only thumbnails currently bound, so any item missing here
     * becomes a null anchor in showImage.
     */
    private val visibleImageViews = mutableMapOf<String, android.widget.ImageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        // The status bar is transparent in both modes; in light mode the navigation bar is white
        // with a dark scrim at alpha 0x80.
        enableEdgeToEdge(statusBarStyle = if (isDarkMode) SystemBarStyle.dark(0) else SystemBarStyle.light(0, 0), navigationBarStyle = if (isDarkMode) SystemBarStyle.dark(0) else SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b)))
        super.onCreate(savedInstanceState)
        channelId = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        channelType = intent.getByteExtra(EXTRA_CHANNEL_TYPE, 1)
        viewModel.initialize(channelId, channelType)
        setContent {
            WKComposeTheme(isDarkMode) {
                // Reading value from the lifecycle-aware state recomposes the screen on each new
                // state, and collection pauses while the activity is below STARTED.
                val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
                val title = stringResource(com.chat.advanced.R.string.image)
                val backContentDescription = stringResource(com.chat.advanced.R.string.chat_bg_list_back)
                WKMediaHistoryScreen(
                    title = title,
                    backText = backContentDescription,
                    sections = uiState.sections,
                    isLoading = uiState.isLoading,
                    isLoadingMore = uiState.isLoadingMore,
                    hasMore = uiState.hasMore,
                    errorMessage = uiState.errorMessage,
                    emptyMessage = stringResource(com.chat.advanced.R.string.nodata),
                    itemKey = { it.stableKey },
                    thumbnailUrl = { it.thumbnailUrl },
                    durationText = { null },
                    itemActions = { item ->
                        buildList {
                            // Forward is offered only when the state allows it; the same flag also
                            // drives forwarding inside the preview popup in showImage.
                            if (uiState.showForward) {
                                add(
                                    WKLongPressAction(
                                        text = stringResource(com.chat.base.R.string.forward),
                                        iconRes = com.chat.base.R.mipmap.msg_forward,
                                        onClick = { forward(item) },
                                    ),
                                )
                            }
                            // Go-to-chat is added unconditionally, so the long-press menu always
                            // has at least one entry.
                            add(
                                WKLongPressAction(
                                    text = stringResource(com.chat.advanced.R.string.go_to_chat_item),
                                    iconRes = com.chat.base.R.mipmap.msg_message,
                                    onClick = { navigateToChatView(item.orderSeq) },
                                ),
                            )
                        }
                    },
                    onBackClick = this@ImageMessageHistoryActivity::finish,
                    onLoadMore = viewModel::loadMore,
                    onItemClick = this@ImageMessageHistoryActivity::showImage,
                    onImageViewAttachmentChanged = { item, view, isBinding ->
                        if (isBinding) {
                            // A new binding for the same key replaces the earlier view.
                            visibleImageViews[item.stableKey] = view
                        } else if (visibleImageViews[item.stableKey] === view) {
                            // Removal happens only when the unbinding view is the stored one, so a
                            // recycled view unbinding late cannot erase a newer binding for the
                            // same item.
                            visibleImageViews.remove(item.stableKey)
                        }
                    },
                )
            }
        }
    }

    private fun forward(item: ImageHistoryUiItem) {
        // Runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            MessageForwardManager.getInstance().checkExpiredAndForwardByWKImageContent(
                this@ImageMessageHistoryActivity,
                item.isExpired,
                item.content,
                { needUpload, forwardUid ->
                    if (needUpload) item.content.needUpload = true
                    // When the check reports needUpload, the item's own content object is flagged
                    // before being handed to the chat picker, so the flag stays on that object in
                    // the UI state.
                    val chooseRequest = ChooseChatRequest()
                    chooseRequest.messageContents = listOf(item.content)
                    ChooseChatCapabilityManager.showForward(chooseRequest, ChooseChatCallback { channels ->
                        handleForwardToChannels(channels, item.content)
                    })
                },
                {
                    // Expired media takes this path and only shows a toast; no picker opens.
                    WKToastUtils.getInstance().showToastSuccess(
                        getString(com.chat.base.R.string.media_expired)
                    )
                },
            )
        }
    }

    private fun handleForwardToChannels(channels: List<WKChannel>?, content: WKMessageContent) {
        // A null or empty picker result sends nothing and shows no snackbar.
        if (channels.isNullOrEmpty()) return
        // The same content object is sent once per chosen channel, each with a fresh setting
        // carrying that channel's receipt flag.
        channels.forEach { channel ->
            MsgManagerKt.instance.sendMessage(
                content,
                WKMsgSetting().apply { receipt = channel.receipt },
                channel.channelID,
                channel.channelType
            )
        }
        // The snackbar is anchored on the window's root view; if that is not a ViewGroup, no
        // confirmation appears.
        val contentView = findViewById<android.view.View>(android.R.id.content)
        val rootView = contentView?.rootView
        val parentView = rootView as? ViewGroup
        if (parentView != null) {
            Snackbar.make(
                parentView,
                getString(com.chat.advanced.R.string.is_forward),
                SNACKBAR_DURATION
            ).show()
        }
    }

    private fun navigateToChatView(orderSeq: Long) {
        // Opens the channel this screen was started with, passing the tapped item's orderSeq and
        // false as the last ChatViewMenu argument.
        RouterManager.openChat(
            ChatViewMenu(
                this@ImageMessageHistoryActivity,
                channelId,
                channelType,
                orderSeq,
                false
            )
        )
    }

    fun showImage(clickedItem: ImageHistoryUiItem, anchorView: android.widget.ImageView) {
        // Sections are flattened so the popup pages through every loaded image across groups;
        // sections of 3 and 2 items give 5 entries, and tapping the first item of the second
        // section yields clickedIndex 3.
        val allItems = viewModel.uiState.value.sections.flatMap { it.items }
        val clickedIndex = allItems.indexOfFirst { it.stableKey == clickedItem.stableKey }
        // If the tapped item is no longer in the current state, no popup opens.
        if (clickedIndex < 0) return
        val mediaList = allItems.map {
            MediaEntity(it.content, it.isExpired).apply { isExpired = it.isExpired }
        }
        // Parallel to mediaList: index i holds the bound thumbnail for item i, or null when it is
        // off screen.
        val anchorViews = allItems.map { visibleImageViews[it.stableKey] }

        // The third config flag takes showForward so popup forwarding matches the long-press menu;
        // the other flags are fixed.
        WKDialogUtils.getInstance().showMediaPopup(
            this@ImageMessageHistoryActivity,
            mediaList,
            anchorView,
            anchorViews,
            clickedIndex,
            MediaViewConfig(
                true,
                true,
                viewModel.uiState.value.showForward,
                false,
                true,
                true,
                true,
                false,
                true
            ),
            null,
            null
        )
    }

    /**
     * These keys must match the extras written by whoever starts this activity, otherwise the
     * defaults in onCreate apply.
     */
    private companion object {
        /**
         * Passed to Snackbar, which reads a positive value as a duration in milliseconds.
         */
        const val SNACKBAR_DURATION = 1000

        const val EXTRA_CHANNEL_ID: String = "channel_id"

        const val EXTRA_CHANNEL_TYPE: String = "channel_type"
    }
}
