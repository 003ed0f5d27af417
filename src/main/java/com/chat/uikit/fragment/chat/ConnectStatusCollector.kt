/*
 * Collects connection status messages and shows each one on the conversations fragment. The code
 * is first pushed to the view model's LiveData. The header text switcher and progress bar are then
 * updated for that code. The switcher's tag holds the last handled code, so a repeated code stops
 * after the LiveData update and logging. A kicked status posts a logout event whose type comes
 * from the reason, and code 6 starts a coroutine that refreshes the tab title.
 */
package com.chat.uikit.fragment.chat

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.websocket.runtime.ConnectStatusMsg
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ConnectStatusCollector(
    private val fragment: ConversationsFragment
) : FlowCollector<ConnectStatusMsg> {
    override suspend fun emit(value: ConnectStatusMsg) {
        // This runs before the duplicate check, so LiveData observers see every emission, repeats
        // included. Setting value directly means emit must run on the main thread.
        fragment.conversationsViewModel.connectStatusLiveData.value = value.code
        WKLoggerUtils.getInstance().d("监听事件 addOnConnectionStatusListener", "监听连接状态 status=$value ")
        // A null or non-Int tag, as on the first emission, falls through. For example, a tag of 1
        // with a new code of 1 returns here.
        if (fragment.fragmentBinding.textSwitcher.tag != null && fragment.fragmentBinding.textSwitcher.tag is Int && fragment.fragmentBinding.textSwitcher.tag as Int == value.code) {
            //如果两次状态是一样的 就不处理
            return
        }
        // The tag is stored before the when, so unknown codes are also remembered and a repeat of
        // them is skipped next time.
        fragment.fragmentBinding.textSwitcher.tag = value.code
        when (value.code) {
            0 -> {
                fragment.fragmentBinding.textSwitcher.setText(fragment.getString(R.string.connect_error_tips))
                fragment.fragmentBinding.progressBar.visibility = View.GONE
                WKLoggerUtils.getInstance().w("ConversationsFragment", "event=connection_state state=failed")
            }
            1 -> {
                WKLoggerUtils.getInstance().d("ConversationsFragment", "event=connection_state state=connected")
                fragment.fragmentBinding.progressBar.visibility = View.GONE
                fragment.fragmentBinding.textSwitcher.setText("    ${fragment.getString(R.string.tab_msg)}    ")

            }
            2 -> {
                WKLoggerUtils.getInstance().d("ConversationsFragment", "event=connection_state state=kicked")
                fragment.fragmentBinding.progressBar.visibility = View.GONE
                // Type stays 0 when the reason matches none of the three strings, such as a null
                // or unlisted reason.
                var type = 0
                when (value.reason) {
                    "EditPassword" -> {
                        type = 3
                    }
                    "ReasonConnectKick" -> {
                        type = 1
                    }
                    "ReasonConnectBanned" -> {
                        type = 2
                    }
                }
                // Every subscriber to the exit_login key receives the type as the event payload.
                LiveEventBus.get<Any>("exit_login")
                    .post(type)

            }
            3 -> {
                // Either condition is enough, so an added fragment updates even when its lifecycle
                // is below STARTED.
                if (fragment.isAdded || fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    fragment.fragmentBinding.progressBar.visibility = View.VISIBLE
                    fragment.fragmentBinding.textSwitcher.setText(fragment.getString(R.string.sync_msg))
                    WKLoggerUtils.getInstance().d("ConversationsFragment", "event=message_sync_loading visible=true")
                }
            }
            4 -> {
                WKLoggerUtils.getInstance().d("ConversationsFragment", "event=connection_state state=connecting")
                fragment.fragmentBinding.progressBar.visibility = View.VISIBLE
                fragment.fragmentBinding.textSwitcher.setText(fragment.getString(R.string.connecting))
            }
            5 -> {
                WKLoggerUtils.getInstance().d("ConversationsFragment", "event=connection_state state=no_network")
                fragment.fragmentBinding.textSwitcher.setText(fragment.getString(R.string.network_error_tips))
                fragment.fragmentBinding.progressBar.visibility = View.GONE
            }
            6 -> {
                // Emit returns without waiting for the title update. The launch is bound to the
                // fragment's lifecycle scope, so it is cancelled when that lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    ConversationsTabTitleUpdater(fragment).update()
                }
                WKLoggerUtils.getInstance().d("ConversationsFragment", "event=message_sync_loading visible=false")
            }
            else -> {
                // Unknown codes change no views and only log a warning.
                WKLoggerUtils.getInstance().w("ConversationsFragment", "event=unknown_connection_state value=$value")
            }
        }
    }
}
