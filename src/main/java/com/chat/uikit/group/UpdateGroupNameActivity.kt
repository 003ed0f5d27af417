/*
 * Lets the user rename a group: onCreate reads the group number from the intent, loads the cached
 * group channel and seeds a Compose text editor whose state lives in one observable uiState. Each
 * edit replaces uiState with a copy holding the new valueText, and save runs saveGroupName, which
 * flags the state as saving, calls the group service inside lifecycleScope and then reacts to the
 * returned status. A 200 status writes the name into the channel object and the local channel
 * store, then closes the screen; codes 20002 and 20004 go to GroupGuideManager, and request errors
 * show as a toast.
 */
package com.chat.uikit.group

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.ui.Theme
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.R
import com.chat.uikit.user.ProfileTextEditorScreen
import com.chat.uikit.user.ProfileTextEditorUiState
import com.chat.uikit.user.UIKitComposeTheme
import com.chat.uikit.user.limitProfileText
import com.chat.wkvip.GroupGuideManager
import com.google.gson.JsonObject
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 群组名称
 */
@AndroidEntryPoint
class UpdateGroupNameActivity : Hilt_UpdateGroupNameActivity() {
 /**
  * Empty when the intent has no "groupNo" extra; onCreate sets it before anything reads it.
  */
 private var groupNo:String = ""
 private var channel: WKChannel? = null
    /**
     * Held in mutableStateOf so Compose redraws the editor each time uiState is replaced with a
     * copy.
     */
    private var uiState by mutableStateOf(ProfileTextEditorUiState())

    /**
     * Built on first access, which happens only inside a save result, by which time groupNo holds
     * the intent value.
     */
    private val groupGuideManager: GroupGuideManager by lazy {
        GroupGuideManager(this, groupNo)
    }

    /**
     * In dark mode both bars get the transparent dark style; in light mode the status bar is
     * transparent, while the navigation bar uses a white scrim and a dark scrim at alpha 128 of
     * 255.
     */
    private fun configureComposeWindow() {
        val isDark = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            if (isDark) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            if (isDark) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(128, 27, 27, 27)
                )
            }
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        configureComposeWindow()
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this);
        // A missing extra yields "", and the channel lookup then runs with that empty id.
        groupNo = intent.getStringExtra("groupNo")?:""
        // WKChannelType.GROUP is a group
        channel = ChannelRepository.getChannel(groupNo, WKChannelType.GROUP)
        // A missing channel or name becomes an empty string, and originalText and valueText start
        // out equal, so the editor opens with no edits.
        val initialName = channel?.channelName.orEmpty().limitProfileText()
        uiState = ProfileTextEditorUiState(
            originalText = initialName,
            valueText = initialName,
        )

        setContent {
            UIKitComposeTheme {
                ProfileTextEditorScreen(
                    label = getString(R.string.group_card),
                    title = getString(R.string.group_name),
                    hint = getString(R.string.group_name),
                    saveText = getString(R.string.save),
                    state = uiState,
                    onBack = { finish() },
                    onValueChange = { uiState = uiState.copy(valueText = it) },
                    onSave = { saveGroupName() },
                )
            }
        }
    }

    /**
     * Returns without a request when there is no channel, when canSave is false, or when channelID
     * is null or blank.
     */
    private fun saveGroupName() {
        val targetChannel = channel ?: return
        // Captured before the launch, so the request and the later store update both use the text
        // present when save was pressed.
        val newName = uiState.valueText
        if (!uiState.canSave) return
        val groupID = targetChannel.channelID ?: return
        if (groupID.isBlank()) return

        uiState = uiState.copy(isSaving = true)

        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(GroupService::class.java).updateGroupInfo(
                    groupNo = targetChannel.channelID ?: "",
                    request = JsonObject().apply {
                        addProperty("name", newName)
                    }
                )
            }

            // If the activity is finishing or destroyed, the result is dropped: no state update,
            // no store write, no toast.
            if (isFinishing || isDestroyed) return@launch
            uiState = uiState.copy(isSaving = false)
            when (result) {
                is ApiResult.Success -> {
                    // A null status maps to -1, which matches no branch below, so nothing else
                    // happens and the screen stays open.
                    val code = result.data.status ?: -1
                    when (code) {
                        200 -> {
                            // Updates the in-memory channel and persists its "channel_name" field
                            // before closing.
                            targetChannel.channelName = newName
                            ChannelRepository.setChannelField(
                                targetChannel.channelID,
                                WKChannelType.GROUP,
                                "channel_name",
                                newName,
                            )
                            finish()
                        }

                        // Any status other than 200, 20002 or 20004 is ignored, leaving the editor
                        // open with saving cleared.
                        20002 -> groupGuideManager.requestPremiumInfo()
                        20004 -> groupGuideManager.requestGroupStatus()
                    }
                }

                is ApiResult.Error -> {
                    // A null or blank exception message is dropped by showMessage, so no toast
                    // appears.
                    showMessage(result.exception.message)
                }
            }
        }

    }
    private fun showMessage(message: String?) {
        if (!message.isNullOrBlank()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Pairs with addActivity in onCreate.
        ActManagerUtils.getInstance().removeActivity(this);
        super.onDestroy()
    }
}
