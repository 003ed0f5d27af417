/*
 * Shows one channel's video message history as a Compose screen and lets the user open, forward or
 * jump to each video in its chat. In onCreate the activity reads the channel id and type from the
 * intent, hands them to SearchChatVideoViewModel and renders its uiState with
 * WKMediaHistoryScreen. Thumbnail ImageViews report when they attach or detach, so the activity
 * keeps a map of the views currently on screen. openVideo uses that map to give the media popup a
 * view for each item, so the popup can animate from the thumbnail. Forwarding checks whether the
 * media has expired, lets the user choose target chats, sends the video to each chosen chat and
 * then shows a snackbar.
 */
package com.chat.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.media.MediaEntity
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKVideoContent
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
import com.chat.base.views.IMediaPopupMenu
import com.chat.compose.components.WKComposeTheme
import com.chat.compose.components.WKLongPressAction
import com.chat.compose.components.WKMediaHistoryScreen
import com.google.android.material.snackbar.Snackbar
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import kotlinx.coroutines.launch

internal class SearchChatVideoActivityKt : WKComposeActivity() {
    /**
     * Holds an empty string until onCreate copies the intent extra; navigateToChatView reads it.
     */
    private var channelId: String = ""
    /**
     * The default of 1 matches the fallback used when the intent has no channel type extra.
     */
    private var channelType: Byte = 1
    private val viewModel: SearchChatVideoViewModel by viewModels()
    /**
     * Keyed by stableKey and holds only thumbnails currently attached to the screen, so items
     * scrolled out of view have no entry.
     */
    private val visibleVideoViews = mutableMapOf<String, ImageView>()

    private companion object {
        const val EXTRA_CHANNEL_ID: String = "channel_id"

        const val EXTRA_CHANNEL_TYPE: String = "channel_type"

        // Passed to Snackbar.make as a custom duration in milliseconds.
        private const val SNACKBAR_DURATION = 1000
    }

    internal fun openVideo(item: VideoHistoryUiItem, imageView: ImageView) {
        // Reads the state once, so the item list, the index and the popup callbacks below all use
        // the same snapshot even if the state changes later.
        val snapshot = viewModel.uiState.value
        val items = snapshot.sections.flatMap { it.items }
        // Sections are flattened into one list, so with sections [[a, b], [c]] a click on c gives
        // index 2. An item missing from the current state opens nothing.
        val index = items.indexOfFirst { it.stableKey == item.stableKey }
        if (index < 0) return
        val videoList = ArrayList(items.map { MediaEntity(it.content, it.isExpired) })
        // Lines up with videoList by position and holds null for any item whose thumbnail is not
        // attached.
        val imageViewList = ArrayList(items.map { visibleVideoViews[it.stableKey] })
        WKDialogUtils.getInstance().showMediaPopup(
            this,
            videoList,
            imageView,
            imageViewList,
            index,
            MediaViewConfig(
                showSave = true,
                isShowMore = true,
                showForward = snapshot.showForward,
                showEdit = false,
                showShare = false,
                showDelete = false,
                showShowInChat = true,
                showEditButton = false,
            ),
            object : IMediaPopupMenu {
                override fun onForward(type: Int, isFavorite: Boolean, menuID: String?) {
                    // The callback's type argument is used as a position in the items captured
                    // when the popup opened; getOrNull ignores positions outside that list.
                    items.getOrNull(type)?.let(::forward)
                }

                override fun onFavorite(type: Int) = Unit

                override fun onShowInChat(type: Int) {
                    items.getOrNull(type)?.let { navigateToChatView(it.orderSeq) }
                }
            },
            null,
        )
    }

    internal fun forward(item: VideoHistoryUiItem) {
        // The coroutine is tied to the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            // The manager decides from item.isExpired and the content which lambda runs. The first
            // opens the chat chooser with this video, and the second shows the media-expired
            // toast.
            MessageForwardManager.getInstance().checkExpiredAndForwardByWKVideoContent(
                this@SearchChatVideoActivityKt,
                item.isExpired,
                item.content,
                {
                    val request = ChooseChatRequest().apply {
                        messageContents = listOf(item.content)
                    }
                    ChooseChatCapabilityManager.showForward(request, ChooseChatCallback { channels ->
                        handleForwardToChannels(channels, item.content)
                    })
                },
                {
                    WKToastUtils.getInstance().showToastSuccess(getString(com.chat.base.R.string.media_expired))
                },
            )
        }
    }

    /**
     * 处理转发到多个频道
     */
    private fun handleForwardToChannels(
        channels: List<WKChannel>?,
        videoContent: WKVideoContent,
    ) {
        // A null or empty selection sends nothing and shows no snackbar.
        if (!channels.isNullOrEmpty()) {
            // Sends one message per chosen channel, each with a setting whose receipt flag comes
            // from that channel.
            channels.forEach { channel ->
                MsgManagerKt.instance.sendMessage(
                    videoContent,
                    WKMsgSetting().also { it.receipt = channel.receipt },
                    channel.channelID,
                    channel.channelType,
                )
            }

            // The snackbar is anchored to the root view of the content view. If that root is not a
            // ViewGroup, the messages are still sent but no snackbar appears.
            val snackView = findViewById<View>(android.R.id.content).rootView
            (snackView as? ViewGroup)?.let { container ->
                Snackbar.make(container, getString(R.string.str_forward), SNACKBAR_DURATION).show()
            }
        }
    }

    /**
     * Opens this activity's own channel at the given orderSeq, so the chat scrolls to the message
     * that holds the video.
     */
    internal fun navigateToChatView(orderSeq: Long) {
        RouterManager.openChat(
            ChatViewMenu(
                this@SearchChatVideoActivityKt,
                channelId,
                channelType,
                orderSeq,
                false,
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Called before super.onCreate. In dark mode both bars are transparent; in light mode the
        // navigation bar gets a white scrim and a half-transparent dark scrim.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    scrim = Color.TRANSPARENT,
                    darkScrim = Color.TRANSPARENT,
                )
            },
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    scrim = Color.WHITE,
                    darkScrim = Color.argb(128, 27, 27, 27),
                )
            },
        )
        super.onCreate(savedInstanceState)
        // A missing channel id becomes an empty string and a missing type becomes 1, the same as
        // the field defaults.
        channelId = intent.getStringExtra(EXTRA_CHANNEL_ID) ?: ""
        channelType = intent.getByteExtra(EXTRA_CHANNEL_TYPE, 1)
        // Runs on every onCreate, including recreation, and the view model obtained through
        // viewModels() survives that recreation.
        viewModel.initialize(channelId, channelType)
        setContent {
            WKComposeTheme(darkMode = darkMode) {
                // Collection is lifecycle-aware, and each new state recomposes the screen below.
                val state = viewModel.uiState.collectAsStateWithLifecycle().value
                val title = stringResource(R.string.wk_video)
                val backLabel = stringResource(com.chat.base.R.string.page_back)
                val loadingLabel = state.sections
                val isLoading = state.isLoading
                val isLoadMore = state.isLoadingMore
                val showEnd = state.hasMore
                val error = state.errorMessage
                val empty = stringResource(R.string.nodata)
                val accent = colorResource(com.chat.base.R.color.video_color)

                WKMediaHistoryScreen(
                    title = title,
                    backText = backLabel,
                    sections = loadingLabel,
                    isLoading = isLoading,
                    isLoadingMore = isLoadMore,
                    hasMore = showEnd,
                    errorMessage = error,
                    emptyMessage = empty,
                    itemKey = VideoHistoryUiItem::stableKey,
                    thumbnailUrl = VideoHistoryUiItem::thumbnailUrl,
                    durationText = VideoHistoryUiItem::duration,
                    thumbnailScrimColor = accent,
                    itemActions = { item ->
                        buildList {
                            // The forward action is offered only when the state allows forwarding,
                            // while the go-to-chat action is always added.
                            if (state.showForward) {
                                add(
                                    WKLongPressAction(
                                        text = stringResource(com.chat.base.R.string.forward),
                                        iconRes = com.chat.base.R.mipmap.msg_forward,
                                        onClick = { forward(item) },
                                    ),
                                )
                            }
                            add(
                                WKLongPressAction(
                                    text = stringResource(R.string.wk_video_go_to_chat_item),
                                    iconRes = com.chat.base.R.mipmap.msg_message,
                                    onClick = { navigateToChatView(item.orderSeq) },
                                ),
                            )
                        }
                    },
                    onBackClick = { finish() },
                    onLoadMore = viewModel::loadMore,
                    onItemClick = ::openVideo,
                    onImageViewAttachmentChanged = { item, imageView, visible ->
                        if (visible) {
                            // A newly attached view replaces any earlier view stored for the same
                            // key.
                            visibleVideoViews[item.stableKey] = imageView
                        } else if (visibleVideoViews[item.stableKey] === imageView) {
                            visibleVideoViews.remove(item.stableKey)
                        }
                    },
                )
            }
        }
    }
}
