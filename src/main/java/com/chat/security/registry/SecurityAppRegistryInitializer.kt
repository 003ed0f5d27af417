/*
 * Registers the security module's pieces a single time: the router, the risk verification
 * launcher, the lock-screen guard and a chat settings view provider. For each settings menu, the
 * provider inflates a chat password switch and sets its starting state from the channel's stored
 * server extra. When the user toggles the switch, a chat_pwd_on setting goes to the group or user
 * setting update. While that request runs, the switch is disabled. If the result is not Success,
 * the switch is reverted and a toast shows the result's message.
 */
package com.chat.security.registry

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.api.repository.message
import com.chat.base.provider.ChatSettingCellMenu
import com.chat.base.provider.ChatSettingViewItem
import com.chat.base.provider.ChatSettingViewProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.router.RouterManager
import com.chat.base.ui.components.SwitchView
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.security.R
import com.chat.security.capability.LockScreenGuardCapabilityInitializer
import com.chat.security.risk.RiskVerificationLauncher
import com.chat.security.router.SafetyRouterInitializer
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

object SecurityAppRegistryInitializer {

    /**
     * Guards registerModules so that repeated calls register nothing twice. It is flipped only
     * once and never reset.
     */
    private val registered = AtomicBoolean(false)
    private val channelSettingRepository = ChannelSettingRepository()

    private fun onChatPwdSwitchChanged(
        chatPwdSwitchView: SwitchView,
        rootView: View,
        channelType: Byte,
        channelId: String,
        switchView: SwitchView,
        isChecked: Boolean,
    ) {
        // Only pressed changes go further, so programmatic setChecked calls, including the reverts
        // below, never send a request.
        if (!switchView.isPressed) {
            return
        }
        // With no stored chat password, opens the screen to set one and undoes the toggle instead
        // of saving it.
        if (TextUtils.isEmpty(UserSpUtils.getUserInfo().chat_pwd)) {
            RouterManager.openSetChatPwd()
            chatPwdSwitchView.setChecked(!isChecked)
            return
        }
        val scope = rootView.findViewTreeLifecycleOwner()?.lifecycleScope
        // With no lifecycle owner there is no scope to launch in. A disabled switch means a
        // request is already running, so this toggle is undone rather than queued.
        if (scope == null || !chatPwdSwitchView.isEnabled) {
            chatPwdSwitchView.setChecked(!isChecked)
            return
        }
        // Stays disabled until the finally block, so a second toggle cannot start a concurrent
        // request.
        chatPwdSwitchView.isEnabled = false
        scope.launch {
            try {
                // Checked sends 1 and unchecked sends 0.
                val setting = JsonObject().apply {
                    addProperty("chat_pwd_on", if (isChecked) 1 else 0)
                }
                // channel type 2: group
                val result = if (channelType == WKChannelType.GROUP) {
                    channelSettingRepository.updateGroupSetting(channelId, setting)
                } else {
                    channelSettingRepository.updateUserSetting(channelId, setting)
                }
                // On Success the switch already shows the new state, so nothing needs undoing.
                if (result is ChannelSettingResult.Success) return@launch
                chatPwdSwitchView.setChecked(!isChecked)
                WKToastUtils.getInstance().showToastNormal(result.message)
            } finally {
                // Runs whether the block returns or throws, so the switch does not stay disabled
                // after the request ends.
                chatPwdSwitchView.isEnabled = true
            }
        }
    }

    private fun createChatPwdView(
        context: Context,
        channelId: String,
        channelType: Byte,
        parentLayout: ViewGroup,
    ): View {
        // Inflated without attaching to the parent; the provider returns the view for the caller
        // to place.
        val view = LayoutInflater.from(context).inflate(R.layout.item_chat_pwd_layuout, parentLayout, false)
        val chatPwdSwitchView = view.findViewById<SwitchView>(R.id.chatPwdSwitchView)
        chatPwdSwitchView.setOnCheckedChangeListener { switchView: SwitchView, isChecked: Boolean ->
            onChatPwdSwitchChanged(
                chatPwdSwitchView,
                view,
                channelType,
                channelId,
                switchView,
                isChecked
            )
        }
        val channel = ChannelRepository.getChannel(
            channelId,
            channelType
        )
        // Only a stored chatPwdOn extra sets the starting state; otherwise the switch keeps its
        // layout default. The value is read as a Number: 1 means on, and any other value means
        // off.
        if (channel != null && channel.hasServerExtra(ChannelExtraKeys.chatPwdOn)) {
            val chatPwdOn = (channel.getServerExtra(ChannelExtraKeys.chatPwdOn) as Number).toInt()
            chatPwdSwitchView.setChecked(chatPwdOn == 1)
        }
        return view
    }


    fun registerModules() {
        // compareAndSet lets exactly one caller, even across threads, run the registrations below.
        if (!registered.compareAndSet(false, true)) return
        SafetyRouterInitializer.registerRouter()
        RiskVerificationLauncher.register()
        LockScreenGuardCapabilityInitializer.register()
        // Each provide call builds a fresh switch view and returns it as a single item keyed
        // chat_pwd. The value 80 is passed to the registry along with the provider.
        ProviderRegistry.register(
            ChatSettingViewProvider::class.java,
            object : ChatSettingViewProvider {
                override fun provide(menu: ChatSettingCellMenu): List<ChatSettingViewItem> {
                    val chatPwdView = createChatPwdView(
                        menu.parentLayout.context,
                        menu.channelID,
                        menu.channelType,
                        menu.parentLayout,
                    )
                    return listOf(
                        ChatSettingViewItem(
                            "chat_pwd",
                            chatPwdView,
                        )
                    )
                }
            },
            80,
        )
    }
}
