/*
 * Shows the list of chat backgrounds, either for one channel or, when no channel ID is passed, for
 * the user globally, and marks the one in use. onCreate reads the channel extras and seeds the
 * Compose state with the default item. It then watches channel refreshes and loads the server
 * list. Every step replaces the single uiState by copying it. Tapping an item or picking a gallery
 * image opens PreviewChatBgActivity with the shared extra keys, and an OK result from that preview
 * closes this screen as well.
 */
package com.chat.advanced.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.advanced.R
import com.chat.advanced.entity.ChatBgKeys
import com.chat.advanced.service.AdvancedService
import com.chat.api.entity.chanel.ChannelLocalExtraKeys
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.requestMediaPermission
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import kotlinx.coroutines.launch

class ChatBgListActivity : AppCompatActivity() {
    /**
     * Extra keys shared with PreviewChatBgActivity, so both screens must read and write the same
     * names.
     */
    internal companion object {
        const val EXTRA_CHANNEL_ID = "channelID"
        const val EXTRA_CHANNEL_TYPE = "channelType"
        const val EXTRA_URL = "url"
        const val EXTRA_IS_SVG = "isSvg"
        const val EXTRA_LIGHT_COLORS = "lightColors"
        const val EXTRA_DARK_COLORS = "darkColors"
        const val EXTRA_IS_LOCAL = "isLocal"
        /**
         * Minimum gap between preview launches: taps at 1000 ms and 1400 ms differ by 400, so the
         * second tap is dropped.
         */
        const val PREVIEW_CLICK_INTERVAL_MILLIS = 600L
    }

    /**
     * Set in onCreate before setContent reads it. An empty value selects global mode throughout.
     */
    private lateinit var channelID: String
    /**
     * Falls back to 0 when the extra is missing.
     */
    private var channelType: Byte = 0
    private var isDarkMode = false
    /**
     * Compose state, so each reassignment recomposes the screen. Updates always copy the previous
     * value so the other fields are kept.
     */
    private var uiState by mutableStateOf(ChatBackgroundUiState())
    private var lastPreviewClickAt = 0L
    /**
     * Registered as a field initializer so it exists before the activity is started, as the
     * Activity Result API requires.
     */
    private val previewResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The preview returned OK, so this list is closed along with it.
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read first because both system bar styles below depend on it.
        isDarkMode = Theme.getDarkModeStatus(this)
        // Called before super.onCreate so the edge-to-edge window setup applies from the start.
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                // Light navigation bar uses a white scrim, with the translucent dark colour as the
                // fallback scrim where dark icons cannot be drawn.
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(128, 27, 27, 27)
                )
            }
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)

        // A missing ID becomes an empty string, which means global mode rather than a crash on the
        // lateinit field.
        channelID = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        channelType = intent.getByteExtra(EXTRA_CHANNEL_TYPE, 0)
        // Shows the default item and the current selection right away, flagged as loading until
        // the network call returns.
        uiState = ChatBackgroundUiState(
            items = listOf(defaultChatBackgroundItem()),
            selectedUrl = currentSelectedUrl(),
            isLoading = true
        )

        setContent {
            ChatBackgroundComposeTheme(isDark = isDarkMode) {
                ChatBackgroundListScreen(
                    state = uiState,
                    isGlobal = channelID.isEmpty(),
                    isDark = isDarkMode,
                    onBack = { finish() },
                    onGalleryClick = { chooseImage() },
                    onItemClick = { openPreview(it) },
                    onRetry = { loadBackgrounds() }
                )
            }
        }
        // Observation starts before the load so selection changes are tracked independently of the
        // list request.
        observeSelectedBackground()
        loadBackgrounds()
    }

    /**
     * Clears any old error and marks loading, then runs the request in lifecycleScope so it is
     * cancelled with the activity. On success the server data becomes the items; on error the list
     * falls back to the default item alone.
     */
    private fun loadBackgrounds() {
        uiState = uiState.copy(isLoading = true, errorMessage = null)
        lifecycleScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(AdvancedService::class.java).chatBGList()
            }) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        items = buildChatBackgroundItems(result.data),
                        isLoading = false,
                        errorMessage = null
                    )
                }

                is ApiResult.Error -> {
                    uiState = uiState.copy(
                        items = listOf(defaultChatBackgroundItem()),
                        isLoading = false,
                        errorMessage = result.exception.message
                            ?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.chat_bg_list_load_failed)
                    )
                }
            }
        }
    }

    /**
     * The picker opens only after permission is granted; any other result does nothing.
     */
    private fun chooseImage() {
        requestMediaPermission(
            *MediaPermissionPolicy.imagePicker(),
            rationaleMessage = getString(
                com.chat.base.R.string.file_permissions_des,
                getString(com.chat.basekt.R.string.app_name)
            )
        ) { result ->
            if (result == PermissionRequestResult.Granted) {
                openImagePicker()
            }
        }
    }

    private fun openImagePicker() {
        GlideUtils.getInstance().chooseIMG(
            this,
            1,
            1,
            true,
            ChooseMimeType.img,
            false,
            false,
            object : GlideUtils.ISelectBackAdapter {
                override fun onBack(result: List<ChooseResult>) {
                    // Only the first chosen file is used. An empty path means nothing usable was
                    // picked, so no preview opens.
                    val localPath = result.firstOrNull()?.path.orEmpty()
                    if (localPath.isEmpty()) return
                    previewResultLauncher.launch(
                        Intent(this@ChatBgListActivity, PreviewChatBgActivity::class.java).apply {
                            putExtra(EXTRA_CHANNEL_ID, channelID)
                            putExtra(EXTRA_CHANNEL_TYPE, channelType)
                            putExtra(EXTRA_URL, localPath)
                            // A gallery image is sent as a local, non-SVG background, so no colour
                            // extras are needed.
                            putExtra(EXTRA_IS_SVG, 0)
                            putExtra(EXTRA_IS_LOCAL, 1)
                        }
                    )
                }

                override fun onCancel() {
                }
            }
        )
    }

    private fun openPreview(item: ChatBackgroundItem) {
        val currentClickAt = SystemClock.elapsedRealtime()
        // Debounces taps using a monotonic clock so repeated taps cannot open several previews.
        if (currentClickAt - lastPreviewClickAt < PREVIEW_CLICK_INTERVAL_MILLIS) return
        lastPreviewClickAt = currentClickAt
        previewResultLauncher.launch(
            Intent(this, PreviewChatBgActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL_ID, channelID)
                putExtra(EXTRA_CHANNEL_TYPE, channelType)
                putExtra(EXTRA_URL, item.url)
                // The SVG flag travels as 1 or 0. Colour lists are joined with commas and sent
                // only for SVG items.
                putExtra(EXTRA_IS_SVG, if (item.isSvg) 1 else 0)
                if (item.isSvg) {
                    putExtra(EXTRA_LIGHT_COLORS, item.lightColors.joinToString(","))
                    putExtra(EXTRA_DARK_COLORS, item.darkColors.joinToString(","))
                }
            }
        )
    }

    private fun observeSelectedBackground() {
        lifecycleScope.launch {
            // Collects only while the screen is at least STARTED and restarts on each return, so
            // stopped screens ignore refreshes.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ChannelFlowManager.channelRefreshFlow.collect {
                    // Each refresh re-reads the stored selection instead of trusting the emitted
                    // value.
                    uiState = uiState.copy(selectedUrl = currentSelectedUrl())
                }
            }
        }
    }

    /**
     * Global mode reads the user-scoped preference. Otherwise it reads the channel's local extra,
     * and a missing channel or value yields an empty string.
     */
    private fun currentSelectedUrl(): String {
        return if (channelID.isEmpty()) {
            UserSpUtils.getStringWithUID(ChatBgKeys.chatBgUrl)
        } else {
            ChannelRepository.getChannel(channelID, channelType)
                ?.getLocalExtra(ChannelLocalExtraKeys.chatBgUrl)
                ?.orEmpty()
                .orEmpty()
        }
    }

    override fun onDestroy() {
        // Unregisters from the activity manager that onCreate added it to.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
