/*
 * Keeps the moments message list screen state in a single StateFlow and changes it after database
 * work that runs on the IO dispatcher. load reads all stored messages, turns each one into a UI
 * item using a channel lookup and content parsing, and replaces the whole state. clear and delete
 * set isMutating, run the database call, and then remove items only if that call reports success.
 * isMutating stops a second clear or delete from starting while one is running, but load does not
 * check it.
 */
package com.chat.moments.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.base.util.WKTimeUtils
import com.chat.moments.db.MomentsDBManager
import com.chat.moments.db.MomentsDBMsg
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentsMsgListViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(MomentsMessageUiState())
    val uiState: StateFlow<MomentsMessageUiState> = _uiState.asStateFlow()

    fun load() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val items = withContext(Dispatchers.IO) { loadItems() }
                // Builds a fresh state rather than copying, so every field other than items and
                // isLoading takes its default.
                _uiState.value = MomentsMessageUiState(items = items, isLoading = false)
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so that a cancelled coroutine, for example when the
                // ViewModel is cleared, is not shown as an error message.
                if (throwable is CancellationException) throw throwable
                _uiState.value = MomentsMessageUiState(isLoading = false, errorMessage = throwable.message)
            }
        }
    }

    fun clear() {
        // Clearing an already empty list returns here before any database work starts.
        if (_uiState.value.isMutating || _uiState.value.items.isEmpty()) return
        viewModelScope.launch {
            _uiState.update { it.copy(isMutating = true) }
            val success = withContext(Dispatchers.IO) {
                MomentsDBManager.getInstance().clearAll()
            }
            // On failure the old list is kept and only isMutating is reset.
            _uiState.update {
                it.copy(
                    items = if (success) emptyList() else it.items,
                    isMutating = false
                )
            }
        }
    }

    fun delete(item: MomentsMsgUiItem) {
        if (_uiState.value.isMutating) return
        viewModelScope.launch {
            _uiState.update { it.copy(isMutating = true) }
            val deleted = withContext(Dispatchers.IO) {
                MomentsDBManager.getInstance().deleteById(item.id)
            }
            _uiState.update {
                // Every item with a matching id is removed, not only the instance passed in. If
                // deleteById returns false, the list stays unchanged.
                val nextItems = if (deleted) {
                    it.items.filterNot { current -> current.id == item.id }
                } else {
                    it.items
                }
                it.copy(items = nextItems, isMutating = false)
            }
        }
    }

    private fun loadItems(): List<MomentsMsgUiItem> {
        val list = MomentsDBManager.getInstance().all
        return list.map { msg -> msg.toUiItem() }
    }

    private fun MomentsDBMsg.toUiItem(): MomentsMsgUiItem {
        // Looks up the sender's channel by uid with channel type 1. The result may be null, and
        // the code below handles that case.
        val channel = ChannelRepository.getChannel(uid, 1.toByte())
        val parsed = parseContent(content)

        // A non-blank remark takes priority over the channel name. With remark "  " and channel
        // name "Ann", the name shown is "Ann". Without a channel, the stored name is used, or ""
        // if it is null.
        val displayName = if (channel != null) {
            channel.channelRemark?.takeIf { r -> r.isNotBlank() } ?: channel.channelName
        } else {
            name.orEmpty()
        }

        // vip stays null when there is no channel, while utalkExpired falls back to 0. isDeleted
        // is true only when is_deleted equals exactly 1.
        return MomentsMsgUiItem(
            id = id,
            uid = uid.orEmpty(),
            name = displayName,
            avatarCacheKey = channel?.avatarCacheKey.orEmpty(),
            momentNo = moment_no.orEmpty(),
            comment = comment.orEmpty(),
            time = WKTimeUtils.getInstance().getTimeFormatText(action_at),
            action = parseAction(action),
            isDeleted = (is_deleted == 1),
            content = parsed.text,
            mediaUrl = parsed.mediaUrl,
            contentType = parsed.type,
            vip = channel?.vip,
            utalkExpired = channel?.utalkExpired ?: 0L
        )
    }
}
