package com.chat.file

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.api.entity.media.MediaEntity
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.content.FileContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.lifecycle.ForegroundReentryGuard
import com.chat.base.media.MediaMessageContentFactory
import com.chat.base.media.MediaMessageKind
import com.chat.base.media.MediaPreviewLauncher
import com.chat.base.media.VideoSendLimitPolicy
import com.chat.base.ui.Theme
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

class ChooseFileActivity : WKComposeActivity() {

    private val viewModel: ChooseFileViewModel by viewModels()
    private val previewImageViews = mutableMapOf<String, ImageView>()
    private val failedPreviewItems = mutableSetOf<String>()

    private val pickFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        handlePickResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkThem = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (isDarkThem) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkThem) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(128, 27, 27, 27),
                )
            },
        )
        super.onCreate(savedInstanceState)
        viewModel.load()
        setContent {
            renderContent(isDarkThem)
        }
    }

    @Composable
    private fun renderContent(isDarkThem: Boolean) {
        FileComposeTheme(darkTheme = isDarkThem) {
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            ChooseFileScreen(
                state = state,
                onClose = ::finish,
                onSend = ::sendSelected,
                onOpen = ::openAttachment,
                onToggleSelection = { item ->
                    if (!viewModel.toggleSelection(item.clientMsgNo)) {
                        WKToastUtils.getInstance().showToastNormal(getString(R.string.max_attachment_count))
                    }
                },
                onOpenPicker = ::openPicker,
                onPreviewError = { item, hasError ->
                    if (hasError) {
                        // Items recorded here are skipped by openAttachment, so a preview that
                        // failed to load never opens the media viewer.
                        failedPreviewItems.add(item.clientMsgNo)
                    } else {
                        failedPreviewItems.remove(item.clientMsgNo)
                    }
                },
                onAttachPreview = { item, view, attached ->
                    if (attached) {
                        // A newer view for the same item can attach before the old one detaches.
                        // The identity check below keeps that late detach from removing the newer
                        // mapping.
                        previewImageViews[item.clientMsgNo] = view
                    } else if (previewImageViews[item.clientMsgNo] === view) {
                        previewImageViews.remove(item.clientMsgNo)
                    }
                },
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the check suspended in openPicker once the activity is back in front.
        ForegroundReentryGuard.resumeForegroundReentryCheck()
    }

    private fun openAttachment(item: ChooseFileUiItem) {
        val source = item.openSource
        // File attachments always open in ChatFileActivity, whatever their preview state.
        if (item.kind == MediaMessageKind.FILE) {
            startActivity(
                Intent(this, ChatFileActivity::class.java)
                    .putExtra("clientMsgNo", item.clientMsgNo),
            )
            return
        }
        if (failedPreviewItems.contains(item.clientMsgNo) ||
            !item.isPreviewable ||
            source.isNullOrEmpty()
        ) {
            return
        }
        // Falls back to a fresh ImageView when no preview is attached, so the launcher always gets
        // a view.
        val imageView = previewImageViews[item.clientMsgNo] ?: ImageView(this)
        val contextFile = File(source)
        val mediaEntity = MediaEntity().apply {
            type = if (item.kind == MediaMessageKind.VIDEO) 5 else 2
            // A path that exists on disk is used as a local file. Anything else is treated as a
            // remote source: a video URL, or both image URIs.
            if (contextFile.isFile) {
                localPath = contextFile.absolutePath
            } else if (item.kind == MediaMessageKind.VIDEO) {
                videoUrl = source
            } else {
                middleUri = source
                originalUri = source
            }
            if (item.kind == MediaMessageKind.VIDEO) {
                val coverSource = item.previewSource.orEmpty()
                val coverFile = File(coverSource)
                if (coverFile.isFile) {
                    coverLocalPath = coverFile.absolutePath
                } else {
                    cover = coverSource
                }
            }
        }
        MediaPreviewLauncher.showSingle(
            this,
            mediaEntity,
            imageView,
            MediaViewConfig(false, false, false, false, false, false, false, false, false),
        )
    }

    private fun openPicker() {
        // The system picker leaves the app; don't treat the return as a foreground re-entry
        ForegroundReentryGuard.suspendForegroundReentryCheck()
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            type = "*/*"
        }
        // Launching GET_CONTENT can throw, for example when no app handles it. That failure is
        // logged instead of crashing the screen.
        runCatching { pickFileLauncher.launch(intent) }
            .onFailure { Timber.e(it, "Open system file picker failed") }
    }

    private fun handlePickResult(result: ActivityResult) {
        // A cancelled picker returns no data, and nothing is imported.
        val data = result.data ?: return
        val uris = mutableListOf<Uri>()
        // A single pick arrives in data and a multiple pick in clipData. Both can be present,
        // hence the distinct() below.
        data.data?.let(uris::add)
        data.clipData?.let { clipData ->
            repeat(clipData.itemCount) { index -> uris.add(clipData.getItemAt(index).uri) }
        }
        val uniqueUris = uris.distinct()
        val addableUris = uniqueUris.takeFirst()
        // The user is told when some picks were left out.
        if (uniqueUris.size > addableUris.size) {
            WKToastUtils.getInstance().showToastNormal(getString(R.string.max_attachment_count))
        }
        // A false return stops here, so a second import or send can't start while one holds
        // selection mode. Each launched block releases it in finally.
        if (addableUris.isEmpty() || !viewModel.enterSelectionMode()) return
        lifecycleScope.launch {
            try {
                val contents = withContext(Dispatchers.IO) {
                    // A URI that fails to copy is dropped, not failing the whole batch.
                    addableUris.mapNotNull(::createMessageContent)
                }
                if (contents.isEmpty()) {
                    WKToastUtils.getInstance().showToastFail(getString(R.string.attachment_import_failed))
                    return@launch
                }
                sendPreparedContents(contents)
            } finally {
                // Runs on success, early return, exception or cancellation alike.
                viewModel.clearSelection()
            }
        }
    }

    private fun sendSelected() {
        if (!viewModel.enterSelectionMode()) return
        lifecycleScope.launch {
            try {
                val contents = viewModel.prepareSelectedContents()
                if (contents.isEmpty()) {
                    WKToastUtils.getInstance()
                        .showToastFail(getString(com.chat.base.R.string.media_expired))
                    return@launch
                }
                sendPreparedContents(contents)
            } finally {
                viewModel.clearSelection()
            }
        }
    }

    private fun sendPreparedContents(contents: List<WKMessageContent>) {
        if (contents.isEmpty()) return
        // Rejected items show their own toast and are left out. The activity finishes only when
        // something is actually sent.
        val sendableContents = contents.filter(::isContentAllowed)
        if (sendableContents.isEmpty()) return
        if (sendableContents.size == 1) {
            WKFileApplication.getInstance().sendMessage(sendableContents.first())
        } else {
            WKFileApplication.getInstance().sendMessages(sendableContents)
        }
        finish()
    }

    private fun createMessageContent(fileUri: Uri): WKMessageContent? {
        // The MIME type may be null and is passed on as is.
        val mimeType = contentResolver.getType(fileUri)
        // A null or empty copied path counts as a failed import.
        val filePath = WKFileUtils.getInstance()
            .copyChooseFileToAppFile(this, fileUri)
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        return MediaMessageContentFactory.create(filePath, mimeType)
    }

    private fun isContentAllowed(content: WKMessageContent): Boolean {
        if (content is WKVideoContent) {
            VideoSendLimitPolicy.validationMessage(
                this,
                content.size,
                VideoSendLimitPolicy.durationMillisFromSeconds(content.second),
            )?.let { error ->
                WKToastUtils.getInstance().showToastNormal(error)
                return false
            }
        }
        return !isContentOverSize(content)
    }

    private fun isContentOverSize(content: WKMessageContent): Boolean {
        val localPath = (content as? WKMediaMessageContent)?.localPath
        // With a local copy, the file on disk is checked. Otherwise the declared size is used, and
        // types without one count as 0L.
        if (!localPath.isNullOrEmpty()) {
            return WKFileUtils.getInstance().isFileOverSize(
                localPath,
                getString(com.chat.base.R.string.file_oversize),
                getString(com.chat.base.R.string.min_file_size),
            )
        }
        val contentSize = when (content) {
            is FileContent -> content.size
            is WKImageContent -> content.size
            is WKVideoContent -> content.size
            else -> 0L
        }
        return if (isOversized(contentSize)) {
            WKToastUtils.getInstance().showToastNormal(getString(com.chat.base.R.string.file_oversize))
            true
        } else {
            false
        }
    }
}
