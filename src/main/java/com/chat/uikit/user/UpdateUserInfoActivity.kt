/*
 * Edits one profile text field, chosen by the mode extra, and returns the result to the caller.
 * onCreate builds the editor state from the intent and hands ProfileTextEditorScreen callbacks
 * that replace that state with copies. save takes one of two paths. A LOCAL_REMARK goes straight
 * back through finishWith with no network call. Any other mode is posted to
 * UserService.updateUserInfo, and for NAME a success also updates the stored name and the local
 * personal channel. Every success ends in finishWith, which returns the mode and the new value as
 * result extras.
 */
package com.chat.uikit.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.UserService
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import com.google.gson.JsonObject
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 修改个人信息
 * Edits one text field of the user's profile (name or ID on the server, or a local remark) on
 * the shared profile text editor.
 */
class UpdateUserInfoActivity : AppCompatActivity() {

    private val userService = RetrofitUtils.createService(UserService::class.java)
    private lateinit var mode: UserInfoEditMode
    /**
     * This is Compose state, and it is only ever replaced with copies, never changed in place, so
     * each replacement recomposes the editor.
     */
    private var uiState by mutableStateOf(ProfileTextEditorUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the caller gave no mode extra, the page falls back to editing the name.
        mode = UserInfoEditMode.fromValue(intent.getIntExtra(EXTRA_MODE, UserInfoEditMode.NAME.value))
        val oldValue = intent.getStringExtra(EXTRA_OLD_VALUE).orEmpty()
        // The old value fills both the field and originalText. allowBlank is set only for
        // LOCAL_REMARK.
        uiState = ProfileTextEditorUiState(
            valueText = oldValue,
            originalText = oldValue,
            allowBlank = mode == UserInfoEditMode.LOCAL_REMARK,
        )
        setContent {
            UIKitComposeTheme {
                ProfileTextEditorScreen(
                    title = mode.title(this),
                    label = mode.title(this),
                    hint = mode.title(this),
                    saveText = getString(R.string.save),
                    state = uiState,
                    onBack = ::finish,
                    onValueChange = { uiState = uiState.copy(valueText = it.limitProfileText()) },
                    onSave = ::save,
                    footer = mode.description(this),
                )
            }
        }
    }

    private fun save() {
        // save returns at once unless the current state reports canSave.
        if (!uiState.canSave) return
        val value = uiState.valueText
        // A local remark is never sent to the server. The caller gets it only through the result
        // intent.
        if (mode == UserInfoEditMode.LOCAL_REMARK) {
            finishWith(value)
            return
        }
        // isSaving is set before the request is launched, and each failure branch below sets it
        // back to false.
        uiState = uiState.copy(isSaving = true)
        lifecycleScope.launch {
            try {
                val body = JsonObject()
                // The body carries a single property named by the mode's apiKey, for example
                // {apiKey: "new text"}.
                body.addProperty(mode.apiKey, value)
                val result = userService.updateUserInfo(body)
                // Only status 200 counts as success. Any other status keeps the page open and
                // shows the server's message.
                if (result.status == 200) {
                    // Only a name change is mirrored locally. The stored name, the channel row and
                    // the published own channel all take the new value, and other modes just
                    // return.
                    if (mode == UserInfoEditMode.NAME) {
                        UserSpUtils.setName(value)
                        val channel = ChannelRepository.getChannel(UserSpUtils.getUid(), WKChannelType.PERSONAL)
                        if (channel != null) {
                            channel.channelName = value
                            MyChannelSyncManager.publishOwnChannel(ChannelRepository.saveChannel(channel, "UpdateUserInfoActivity"), "UpdateUserInfoActivity")
                        }
                    }
                    finishWith(value)
                } else {
                    uiState = uiState.copy(isSaving = false)
                    Toast.makeText(this@UpdateUserInfoActivity, result.msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a scope cancelled on destroy ends the coroutine
                // instead of falling into the Throwable branch and showing a toast.
                throw e
            } catch (e: Throwable) {
                // Any other error clears isSaving so the user can try again, and its message, or
                // an empty string, is toasted.
                uiState = uiState.copy(isSaving = false)
                Toast.makeText(this@UpdateUserInfoActivity, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The result carries the mode's int value under "updateType" and the new text under "result",
     * with RESULT_OK.
     */
    private fun finishWith(value: String) {
        val data = Intent()
        data.putExtra("updateType", mode.value)
        data.putExtra("result", value)
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        /**
         * The same "updateType" key names both the incoming mode extra and the outgoing result
         * extra.
         */
        private const val EXTRA_MODE = "updateType"
        private const val EXTRA_OLD_VALUE = "oldStr"

        fun newIntent(context: Context, mode: UserInfoEditMode, oldValue: String): Intent =
            Intent(context, UpdateUserInfoActivity::class.java)
                .putExtra(EXTRA_MODE, mode.value)
                .putExtra(EXTRA_OLD_VALUE, oldValue)
    }
}
