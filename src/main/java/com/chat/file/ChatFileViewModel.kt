/*
 * Drives a screen for one chat file message: it loads the message, fills the UI state with the
 * file's name, extension badge and size, and on open either uses the stored local copy or
 * downloads it first. The file is then copied into public Downloads, and an Open event asks the
 * screen to show it. Lasting state goes through uiState and one-off outcomes through events.
 * initialize must finish before the other calls do anything, because they return early while msg
 * is null. downloadCall tracks the download in progress so that repeat taps are ignored and
 * onCleared can cancel it.
 */
package com.chat.file

import java.util.Locale
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.FileContent
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.help.MediaUrlHelp
import com.chat.base.net.DownloadUtil
import com.chat.base.storage.AppFileStore
import com.chat.base.storage.AppPublicDownloads
import com.chat.base.util.WKFileUtils
import com.chat.base.utils.StringUtils
import com.lorvevan.wukongim.WKIM
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import timber.log.Timber

/** Extension of a file name, lower case and without the dot; "" when it has none. */
internal fun fileExtension(name: String?): String =
    name.orEmpty().substringAfterLast('.', "").lowercase(Locale.ROOT)

/** Extension shown on the file badge, upper case ("report.pdf" gives "PDF"). */
internal fun displayExtension(name: String?): String = fileExtension(name).uppercase(Locale.ROOT)

/**
 * Name the downloaded copy is saved under: the message's file name, else the local file's name,
 * else the client message number.
 */
internal fun resolvedFileName(clientMsgNo: String, fileName: String?, localPath: String): String =
    fileName?.takeIf { it.isNotBlank() }
        ?: File(localPath).name.takeIf { it.isNotEmpty() }
        ?: clientMsgNo

class ChatFileViewModel(
    application: Application
) : AndroidViewModel(application) {
    /**
     * Replaced whole once in initialize; after that, only copy-based updates change single fields.
     */
    private val _uiState = MutableStateFlow(ChatFileUiState())
    val uiState: StateFlow<ChatFileUiState> = _uiState.asStateFlow()

    /**
     * Buffered, so send rarely suspends and events sent before the screen collects are kept;
     * receiveAsFlow hands each event to one collector only.
     */
    private val _events = Channel<ChatFileEvent>(Channel.BUFFERED)
    val events: Flow<ChatFileEvent> = _events.receiveAsFlow()

    /**
     * Non-null only after initialize has resolved a message, so it also acts as the "initialized"
     * flag.
     */
    private var msg: WKMsg? = null
    private var fileContent: FileContent? = null
    private var downloadCall: Call? = null

    /**
     * A parceled message is used first; only without one is the message looked up by clientMsgNo,
     * off the main thread.
     */
    fun initialize(clientMsgNo: String?, parceledMsg: WKMsg?) {
        if (msg != null) return
        viewModelScope.launch {
            val initialMsg = parceledMsg ?: clientMsgNo?.let { clientMsgNo ->
                withContext(Dispatchers.IO) {
                    WKIM.getInstance().msgManager.getWithClientMsgNO(clientMsgNo)
                }
            }
            // With no parceled message and no match for the number (or a null number), the screen
            // gets InvalidArgs and the state stays not ready.
            if (initialMsg == null) {
                _events.send(ChatFileEvent.InvalidArgs)
                return@launch
            }
            msg = initialMsg
            // If the content is not a FileContent, name and extension become empty and onOpenClick
            // returns at once.
            fileContent = initialMsg.baseContentMsgModel as? FileContent
            val localPath = fileContent?.localPath
            // The progress area shows while no local copy exists, before any download starts.
            val hasLocalFile = !localPath.isNullOrEmpty()
            _uiState.value = ChatFileUiState(
                isReady = true,
                extension = displayExtension(fileContent?.name),
                name = fileContent?.name.orEmpty(),
                sizeText = fileContent?.size?.let(StringUtils::sizeFormatNum2String).orEmpty(),
                hasLocalFile = hasLocalFile,
                showProgress = !hasLocalFile
            )
        }
    }

    fun onOpenClick() {
        val currentMsg = msg ?: return
        val fileContent = fileContent ?: return
        val localPath = fileContent.localPath
        if (!localPath.isNullOrEmpty()) {
            saveToDownloadsAndOpen(localPath)
            return
        }

        // A tap during a download does nothing, so only one download runs at a time.
        if (downloadCall != null) return
        val fileUrl = MediaUrlHelp.getMediaUrl(fileContent, PhotoSize.Size.Small)
        // send suspends, so the FileMissing event needs a coroutine even though this method
        // returns at once.
        if (fileUrl.isEmpty()) {
            viewModelScope.launch {
                _events.send(ChatFileEvent.FileMissing)
            }
            return
        }

        // For channelType 1 and channelID "abc" this is the CHAT_IMAGE path plus "1/abc/".
        val dir = AppFileStore.path(AppFileStore.Directory.CHAT_IMAGE) +
                currentMsg.channelType.toInt() + "/" + currentMsg.channelID + "/"
        WKFileUtils.getInstance().createFileDir(dir)
        val extension = fileExtension(fileContent.name)
        // With clientSeq 42 and name "report.pdf" the target is ".../1/abc/42.pdf"; a name with no
        // extension gives ".../1/abc/42".
        val filePath = dir + currentMsg.clientSeq + if (extension.isEmpty()) "" else ".$extension"
        _uiState.update {
            it.copy(
                isDownloading = true,
                progress = 0,
                showProgress = true,
                hasError = false
            )
        }

        // Assigned from the download result; the callbacks compare against it to clear only their own call.
        lateinit var requestCall: Call
        // downloadCall is set only after download returns.
        requestCall = DownloadUtil.download(fileUrl, filePath, object : DownloadUtil.OnProgressListener {
            override fun onProgress(progress: Int) {
                // Progress of 100 or more counts as finished, so hasLocalFile turns true here,
                // before onSuccess runs.
                val done = progress >= 100
                _uiState.update { state ->
                    state.copy(
                        isDownloading = !done,
                        progress = progress,
                        showProgress = !done,
                        hasLocalFile = state.hasLocalFile || done,
                        hasError = false
                    )
                }
            }

            override fun onSuccess(file: File) {
                // Clears the field only if it still points at this download's call.
                if (downloadCall == requestCall) downloadCall = null
                _uiState.update {
                    it.copy(
                        isDownloading = false,
                        showProgress = false,
                        hasLocalFile = true,
                        hasError = false
                    )
                }
                // Saving the path in the message content means later opens skip the download; the
                // content update runs before the copy to Downloads.
                fileContent.localPath = filePath
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        WKIM.getInstance().msgManager.updateContent(currentMsg.clientMsgNO, fileContent)
                    }
                    saveToDownloadsAndOpen(filePath)
                }
            }

            override fun onError(e: Exception) {
                // Like onSuccess, this leaves alone a call field that belongs to a different
                // download.
                if (downloadCall == requestCall) downloadCall = null
                Timber.e(e, "Download chat file failed")
                // hasError is set and the progress area is hidden, so the screen can show a failed
                // state, and a new tap starts a new download.
                _uiState.update {
                    it.copy(
                        isDownloading = false,
                        showProgress = false,
                        hasLocalFile = false,
                        hasError = true
                    )
                }
            }
        })
        downloadCall = requestCall
    }

    /**
     * Called for a file already on disk and again after each finished download.
     */
    fun saveToDownloadsAndOpen(path: String) {
        val currentMsg = msg ?: return
        viewModelScope.launch {
            val sourceFile = File(path)
            // A stored path whose file is gone gives FileMissing instead of a copy attempt.
            if (!sourceFile.exists()) {
                _events.send(ChatFileEvent.FileMissing)
                return@launch
            }

            // For example, an empty message name with path ".../42.pdf" saves as "42.pdf"; if that
            // is empty too, the client message number is used.
            val displayName = resolvedFileName(
                clientMsgNo = currentMsg.clientMsgNO,
                fileName = fileContent?.name,
                localPath = path
            )
            val mimeType = AppPublicDownloads.mimeType(displayName)
            val sharedUri = try {
                withContext(Dispatchers.IO) {
                    AppPublicDownloads.copyToDownloads(
                        context = getApplication(),
                        source = sourceFile,
                        targetName = displayName,
                        mimeType = mimeType
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing the ViewModel still stops this
                // coroutine and the catch below does not swallow it.
                throw e
            } catch (e: Throwable) {
                Timber.e(e, "Copy chat file to downloads failed")
                null
            }

            // A null URI here means the copy failed or gave no URI; the screen gets a toast
            // instead of an Open event.
            if (sharedUri == null) {
                _events.send(ChatFileEvent.Toast(R.string.error_file_loading))
            } else {
                _events.send(ChatFileEvent.Open(sharedUri, mimeType))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a download that is still running once the screen's ViewModel is gone.
        downloadCall?.cancel()
        downloadCall = null
    }
}
