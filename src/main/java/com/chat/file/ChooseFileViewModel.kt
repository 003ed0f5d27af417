/*
 * Loads up to 20 recent file, image, GIF and video messages from the WKIM message store, turns
 * them into chooser rows and tracks which rows the user selects. load runs the query on the IO
 * dispatcher, maps each message to an AttachmentMessage with its preview and open sources,
 * deduplicates by name and publishes ChooseFileUiItems through uiState. The AttachmentMessages are
 * kept in messages so prepareSelectedContents can map the selected clientMsgNos back to content,
 * dropping expired media and converting or downloading files that hold media. load must have
 * finished first, since messages starts empty.
 */
package com.chat.file

import com.chat.base.global.WKMsgContentType
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import android.app.Application
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.FileContent
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.manager.MessageForwardManager
import com.chat.base.media.MediaMessageContentFactory
import com.chat.base.media.MediaMessageKind
import com.chat.base.net.DownloadUtil
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.StringUtils
import com.lorvevan.wukongim.WKIM
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Upper bound on selected attachments, used as the default limit by limitSelection and
 * toggleAttachmentSelection.
 */
const val MAX_SELECTED_ATTACHMENTS = 9
private const val RECENT_ATTACHMENT_LIMIT = 20
/**
 * Content types queried by loadRecentAttachments; a message is kept only if its content is one of
 * the four classes toAttachmentMessage handles.
 */
internal val RECENT_ATTACHMENT_TYPES = intArrayOf(
    WKMsgContentType.WK_FILE,
    WKMsgContentType.WK_IMAGE,
    WKMsgContentType.WK_GIF,
    WKMsgContentType.WK_VIDEO
)

/** Keeps the first element for each key, preserving order. */
fun <T> distinctByKey(list: List<T>, selector: (T) -> String): List<T> {
    val seen = HashSet<String>()
    val result = ArrayList<T>()
    for (item in list) {
        // HashSet.add returns false for a key already seen, so later duplicates are skipped and
        // the first occurrence keeps its position.
        if (seen.add(selector(item))) {
            result.add(item)
        }
    }
    return result
}

/** Formats a duration in seconds as m:ss, or an empty string when not positive. */
fun formatDuration(seconds: Long): String {
    if (seconds <= 0L) {
        return ""
    }
    // Minutes are not capped at an hour: 125 gives 2:05 and 3700 gives 61:40. Locale.ROOT keeps
    // ASCII digits whatever the device locale.
    return String.format(Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L)
}

/** Uses the preview source when present, otherwise falls back to whether an open source exists. */
fun canPreview(previewSource: String?, openSource: String?, check: (String) -> Boolean): Boolean {
    if (!previewSource.isNullOrEmpty()) {
        return check(previewSource)
    }
    return !openSource.isNullOrEmpty()
}

fun <T> limitSelection(list: List<T>, limit: Int = MAX_SELECTED_ATTACHMENTS): List<T> {
    // A negative limit is coerced to 0 and yields an empty list; a list shorter than the limit is
    // returned whole, in order.
    return list.take(limit.coerceAtLeast(0))
}

/** Adds or removes the id; adding is refused once the limit is reached. */
fun toggleAttachmentSelection(
    selected: List<String>,
    clientMsgNo: String,
    limit: Int = MAX_SELECTED_ATTACHMENTS
): AttachmentSelectionResult {
    if (selected.contains(clientMsgNo)) {
        // Removal is always accepted, even when the list is already at the limit.
        return AttachmentSelectionResult(selected - clientMsgNo, true)
    }
    // With the default limit of 9, a tenth id is refused and the same list comes back with
    // accepted false.
    if (selected.size >= limit) {
        return AttachmentSelectionResult(selected, false)
    }
    return AttachmentSelectionResult(selected + clientMsgNo, true)
}


/**
 * AndroidViewModel supplies the application context used by the expiry check and by time
 * formatting.
 */
class ChooseFileViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val _uiState = MutableStateFlow(ChooseFileUiState())
    val uiState = _uiState.asStateFlow()
    /**
     * Full records from the last load, kept next to the UI items so prepareSelectedContents can
     * look up content by clientMsgNo.
     */
    private var messages: List<AttachmentMessage> = emptyList()

    fun load() {
        viewModelScope.launch {
            // isLoading is set again on reload so the UI shows loading while an existing list is
            // refreshed.
            _uiState.update { state -> state.copy(isLoading = true) }
            val loaded = try {
                withContext(Dispatchers.IO) { loadRecentAttachments() }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Timber.e(t, "Load recent attachments failed")
                // Any other failure is logged and ends in an empty list that is no longer loading.
                emptyList()
            }
            // messages is replaced before the state update, so ids selected from the new items can
            // already be resolved.
            messages = loaded
            val items = loaded.map(::toUiItem)
            // Keep only selections that are still present in the reloaded list
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    items = items,
                    selectedClientMsgNos = state.selectedClientMsgNos.filter { clientMsgNo ->
                        items.any { item -> item.clientMsgNo == clientMsgNo }
                    }
                )
            }
        }
    }

    /**
     * Returns false without touching state when isSending is already true; otherwise sets it and
     * returns true.
     */
    fun enterSelectionMode(): Boolean {
        if (_uiState.value.isSending) return false
        _uiState.update { state -> state.copy(isSending = true) }
        return true
    }

    fun clearSelection() {
        // Only resets isSending; selectedClientMsgNos is left as it is.
        _uiState.update { state -> state.copy(isSending = false) }
    }

    fun toggleSelection(clientMsgNo: String): Boolean {
        // Compare-and-set loop: if another update replaced the state between the read and the
        // write, the toggle is recomputed from the fresh state so concurrent toggles are not lost.
        // Returns whether the toggle was applied.
        while (true) {
            val current = _uiState.value
            val result = toggleAttachmentSelection(current.selectedClientMsgNos, clientMsgNo)
            if (_uiState.compareAndSet(
                    current,
                    current.copy(selectedClientMsgNos = result.selectedClientMsgNos)
                )
            ) {
                return result.accepted
            }
        }
    }

    suspend fun prepareSelectedContents(): List<WKMessageContent> {
        // The selection is read once; changes made while content is prepared do not affect this
        // call.
        val selected = _uiState.value.selectedClientMsgNos
        if (selected.isEmpty()) return emptyList()
        // Ids no longer present in messages find no entry and are dropped by mapNotNull.
        val itemsByClientMsgNo = messages.associateBy { message -> message.msg.clientMsgNO }
        return withContext(Dispatchers.IO) {
            // Output follows selection order, not list order; entries whose content cannot be
            // prepared are left out.
            selected.mapNotNull { clientMsgNo ->
                itemsByClientMsgNo[clientMsgNo]
                    ?.let { message -> prepareContent(message) }
            }
        }
    }

    private suspend fun prepareContent(message: AttachmentMessage): WKMessageContent? {
        return when (val content = message.content) {
            is WKImageContent,
            is WKGifContent,
            is WKVideoContent -> {
                // Media for which checkExpiredByWKMsgList returns true is dropped as null;
                // otherwise the stored content is sent.
                if (MessageForwardManager.getInstance()
                        .checkExpiredByWKMsgList(
                            getApplication(),
                            listOf(message.msg),
                            true
                        )
                ) {
                    null
                } else {
                    content
                }
            }

            is FileContent -> {
                // Ordinary files are sent unchanged as FileContent.
                if (message.kind == MediaMessageKind.FILE) {
                    content
                } else {
                    // Media sent as a file is converted to its media content, downloading it first if needed
                    message.convertedLocalContent ?: ((message.localPath ?: downloadFileMessage(message.msg, content))
                        ?.takeIf { path -> path.isNotEmpty() }
                        ?.let { path ->
                            MediaMessageContentFactory.create(path, content.mimeType)
                        } ?: content)
                }
            }

            else -> content
        }
    }

    /**
     * Runs on the IO dispatcher from load. Fetches at most 20 messages, drops those
     * toAttachmentMessage rejects, then keeps only the first attachment per display name, so fewer
     * than 20 can remain; a null query result becomes an empty list.
     */
    private fun loadRecentAttachments(): List<AttachmentMessage> {
        val limit = 20
        return WKIM.getInstance().msgManager
            .getWithContentTypes(RECENT_ATTACHMENT_TYPES, 0L, limit)
            ?.mapNotNull(::toAttachmentMessage)
            ?.let { attachments -> distinctByKey(attachments) { message -> message.name } }
            .orEmpty()
    }

    private fun toAttachmentMessage(msg: WKMsg): AttachmentMessage? {
        // Messages without a parsed content model, or with content of any other class, are
        // skipped.
        return when (val content = msg.baseContentMsgModel ?: return null) {
            is FileContent -> toFileAttachment(msg, content)
            is WKImageContent -> toImageAttachment(msg, content)
            is WKGifContent -> toGifAttachment(msg, content)
            is WKVideoContent -> toVideoAttachment(msg, content)
            else -> null
        }
    }

    /**
     * A FileContent message may really hold media: the kind guessed from MIME type and name is
     * corrected by what MediaMessageContentFactory builds from a local copy.
     */
    private fun toFileAttachment(
        msg: WKMsg,
        content: FileContent
    ): AttachmentMessage? {
        // A local path counts only if it names an existing regular file; a stale path is treated
        // as absent.
        val localPath = content.localPath?.takeIf { path ->
            File(path).isFile
        }
        val url = content.url?.takeIf { value -> value.isNotEmpty() }
        // With neither a usable local file nor a non-empty URL there is nothing to show or open,
        // so the message is skipped.
        if (localPath == null && url == null) return null
        var kind = MediaMessageKind.from(content.mimeType, content.name)
        // Conversion is tried only for a non-file kind with a local copy; a factory result that is
        // still FileContent counts as no conversion.
        val convertedLocalContent = localPath?.takeIf { kind != MediaMessageKind.FILE }
            ?.let { path ->
                MediaMessageContentFactory.create(path, content.mimeType)
            }.takeIf { content -> content !is FileContent }
        // The converted class overrides the guessed kind: a file guessed as VIDEO whose local copy
        // converts to WKImageContent becomes IMAGE.
        val renderedContent = when (convertedLocalContent) {
            is WKImageContent -> {
                kind = MediaMessageKind.IMAGE
                convertedLocalContent
            }

            is WKGifContent -> {
                kind = MediaMessageKind.GIF
                convertedLocalContent
            }

            is WKVideoContent -> {
                kind = MediaMessageKind.VIDEO
                convertedLocalContent
            }

            else -> {
                // Unconverted local-only media falls back to FILE, having neither converted
                // content nor a URL to preview from; with a URL the guessed media kind is kept.
                if (localPath != null && url == null) kind = MediaMessageKind.FILE
                convertedLocalContent
            }
        }
        // The local path is offered for preview and opening only when it converted into media
        // content.
        val convertedLocalPath = localPath.takeIf { renderedContent != null }
        // Images and GIFs preview from the converted local file or a URL from buildMediaUrl with
        // 240; video only from an existing cover of the converted content; plain files never, so
        // isPreviewable is false for them.
        val previewSource = when (kind) {
            MediaMessageKind.IMAGE,
            MediaMessageKind.GIF -> convertedLocalPath
                ?: url?.let { value -> MediaUrlHelp.buildMediaUrl(value, 240) }

            MediaMessageKind.VIDEO -> (renderedContent as? WKVideoContent)
                ?.coverLocalPath
                ?.takeIf { path -> File(path).isFile }

            MediaMessageKind.FILE -> null
        }
        // Opening prefers the converted local file, then the resolved URL; an unconverted
        // local-only file gets no open source.
        val openSource = convertedLocalPath ?: url?.let(MediaUrlHelp::resolveUrl)
        // The name falls back to resolveFileName when content.name is null or empty;
        // durationSeconds is nonzero only for converted video.
        return AttachmentMessage(
            msg = msg,
            content = content,
            name = content.name.orEmpty().ifEmpty { resolveFileName(localPath, url, msg) },
            size = content.size,
            localPath = localPath,
            convertedLocalContent = renderedContent,
            kind = kind,
            previewSource = previewSource,
            openSource = openSource,
            isPreviewable = previewSource != null,
            durationSeconds = (renderedContent as? WKVideoContent)?.second ?: 0L
        )
    }

    /**
     * Prefers a local file BitmapFactory can decode; the Small URL is the preview fallback and the
     * Middle URL the open fallback.
     */
    private fun toImageAttachment(
        msg: WKMsg,
        content: WKImageContent
    ): AttachmentMessage? {
        val localPath = content.localPath?.takeIf(::isDecodableImage)
        val url = MediaUrlHelp.getMediaUrl(content, PhotoSize.Size.Small)
            .takeIf { value -> value.isNotEmpty() }
        // A non-empty stored localPath alone keeps the message listed even with no decodable file
        // and no URL; such an item is not previewable.
        if (localPath == null && url == null && content.localPath.isNullOrEmpty()) return null
        return AttachmentMessage(
            msg = msg,
            content = content,
            name = resolveFileName(localPath ?: content.localPath, content.url, msg),
            size = content.size,
            localPath = localPath,
            kind = MediaMessageKind.IMAGE,
            previewSource = localPath ?: url,
            openSource = localPath ?: MediaUrlHelp.getMediaUrl(content, PhotoSize.Size.Middle),
            isPreviewable = localPath != null || url != null,
            durationSeconds = 0L
        )
    }

    /**
     * Same rules as images, with URLs from resolveUrl and the size taken from the local file
     * length, or 0 without a decodable file.
     */
    private fun toGifAttachment(
        msg: WKMsg,
        content: WKGifContent
    ): AttachmentMessage? {
        val localPath = content.localPath?.takeIf(::isDecodableImage)
        val url = MediaUrlHelp.resolveUrl(content.url).takeIf { value -> value.isNotEmpty() }
        if (localPath == null && url == null && content.localPath.isNullOrEmpty()) return null
        return AttachmentMessage(
            msg = msg,
            content = content,
            name = resolveFileName(localPath ?: content.localPath, content.url, msg),
            size = if (localPath != null) File(localPath).length() else 0L,
            localPath = localPath,
            kind = MediaMessageKind.GIF,
            previewSource = localPath ?: url,
            openSource = localPath ?: MediaUrlHelp.resolveUrl(content.url),
            isPreviewable = localPath != null || url != null,
            durationSeconds = 0L
        )
    }

    private fun isDecodableImage(path: String): Boolean {
        // inJustDecodeBounds reads only the header, so no bitmap is allocated; an undecodable file
        // leaves non-positive dimensions and any exception also gives false.
        return runCatching {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            options.outWidth > 0 && options.outHeight > 0
        }.getOrDefault(false)
    }

    /**
     * Rebuilds the content from an existing local file with MediaMessageContentFactory; its path,
     * cover and duration win over the stored content.
     */
    private fun toVideoAttachment(
        msg: WKMsg,
        content: WKVideoContent
    ): AttachmentMessage? {
        val localPath = content.localPath?.takeIf { path -> File(path).isFile }
        val url = MediaUrlHelp.getMediaUrl(content).takeIf { value -> value.isNotEmpty() }
        val convertedContent = localPath?.let { path ->
            MediaMessageContentFactory.create(path, content.mimeType) as? WKVideoContent
        }
        val convertedLocalPath = convertedContent?.localPath
        // Cover order: the converted content's cover file, then the stored cover file, each only
        // if it exists, then a non-empty MediaUrlHelp.getVideoPath result.
        val coverPath = convertedContent?.coverLocalPath
            ?.takeIf { path -> File(path).isFile }
            ?: content.coverLocalPath?.takeIf { path -> File(path).isFile }
            ?: MediaUrlHelp.getVideoPath(content).takeIf { value -> value.isNotEmpty() }
        // As with images, a non-empty stored localPath alone keeps the message listed even when no
        // file or URL is usable.
        if (convertedLocalPath == null && url == null && localPath == null && content.localPath.isNullOrEmpty()) {
            return null
        }
        // localPath holds the converted path, null without an existing file or video conversion;
        // isPreviewable needs a cover plus something to open.
        return AttachmentMessage(
            msg = msg,
            content = content,
            name = resolveFileName(localPath ?: content.localPath, content.url, msg),
            size = content.size,
            localPath = convertedLocalPath,
            kind = MediaMessageKind.VIDEO,
            previewSource = coverPath,
            openSource = convertedLocalPath ?: url,
            isPreviewable = coverPath != null && (convertedLocalPath != null || url != null),
            durationSeconds = (convertedContent ?: content).second
        )
    }

    /**
     * Order: the local file's name, then the last URL path segment without its query, then
     * clientMsgNO. Example: no local path and "/files/report.pdf?v=2" give "report.pdf"; a URL
     * ending in '/' gives an empty segment and falls through to clientMsgNO.
     */
    private fun resolveFileName(
        localPath: String?,
        url: String?,
        msg: WKMsg
    ): String {
        localPath?.let { path ->
            File(path)
                .name
                .takeIf { name -> name.isNotEmpty() }
                ?.let { return it }
        }
        return (url ?: "")
            .substringBefore('?')
            .substringAfterLast('/')
            .takeIf { name -> name.isNotEmpty() }
            ?: msg.clientMsgNO
    }

    /**
     * Returns the downloaded path, or null when the URL is empty, no destination is generated, the
     * download fails or the coroutine is cancelled.
     */
    private suspend fun downloadFileMessage(
        msg: WKMsg,
        content: FileContent
    ): String? {
        val url = MediaUrlHelp.getMediaUrl(content, PhotoSize.Size.Small).ifEmpty { return null }
        val fileUtils = WKFileUtils.getInstance()
        val destination = fileUtils.generateFileName(content.name.orEmpty().ifEmpty { msg.clientMsgNO })
            ?.let(::File) ?: return null
        // Bridges DownloadUtil's callbacks into the coroutine; resuming is guarded by isActive
        // because cancellation may already have completed it, and a file that arrives after
        // cancellation is deleted.
        val downloaded = suspendCancellableCoroutine<File?> { continuation ->
            val downloadCall = DownloadUtil.download(
                url,
                destination.absolutePath,
                object : DownloadUtil.OnProgressListener {
                    override fun onProgress(progress: Int) = Unit

                    override fun onSuccess(file: File) {
                        if (continuation.isActive) {
                            continuation.resume(file)
                        } else {
                            file.delete()
                        }
                    }

                    override fun onError(e: Exception) {
                        Timber.e(e, "Download recent attachment failed")
                        // A failed download removes any partial file at the destination before
                        // resuming with null.
                        destination.delete()
                        if (continuation.isActive) continuation.resume(null)
                    }
                }
            )
            // Cancelling the coroutine cancels the download call and removes the partial
            // destination file.
            continuation.invokeOnCancellation {
                downloadCall.cancel()
                destination.delete()
            }
        } ?: return null
        // The path is written into the content object and persisted through updateContent, so a
        // later load finds the local file.
        content.localPath = downloaded.absolutePath
        WKIM.getInstance().msgManager.updateContent(msg.clientMsgNO, content)
        return downloaded.absolutePath
    }

    /**
     * The timestamp is multiplied by 1000 before formatting, so 1,000 becomes 1,000,000;
     * durationText stays empty for non-positive durations.
     */
    private fun toUiItem(message: AttachmentMessage): ChooseFileUiItem {
        return ChooseFileUiItem(
            clientMsgNo = message.msg.clientMsgNO,
            name = message.name,
            extension = displayExtension(message.name),
            sizeText = StringUtils.sizeFormatNum2String(message.size),
            timeText = WKTimeUtils.getInstance()
                .getTimeString(message.msg.timestamp * 1000L, getApplication()),
            kind = message.kind,
            previewSource = message.previewSource,
            openSource = message.openSource,
            isPreviewable = message.isPreviewable,
            durationText = formatDuration(message.durationSeconds)
        )
    }

    /**
     * Per-message record: the original message and content, derived display data, the usable local
     * path, and for files holding media the converted content that prepareContent sends instead.
     */
    data class AttachmentMessage(
        val msg: WKMsg,
        val content: WKMessageContent,
        val name: String,
        val size: Long,
        val localPath: String?,
        val convertedLocalContent: WKMessageContent? = null,
        val kind: MediaMessageKind,
        val previewSource: String?,
        val openSource: String?,
        val isPreviewable: Boolean,
        val durationSeconds: Long
    )
}
