/*
 * Registers the app routers, then subscribes three process-wide LiveEventBus observers that turn
 * posted events into navigation or sync work. A true launch event restarts MainActivity as a fresh
 * task. A settings event opens SettingActivity over the current activity. A channel event starts
 * an extra-message sync for that channel. The observers use observeForever and are never removed,
 * so each extra call to registerEventObservers adds another handler for every event.
 */
package com.solsario.faychat.startup

import android.content.Intent
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.task.MessageSyncTaskManager
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.uikit.setting.FromType
import com.chat.uikit.setting.SettingActivity
import com.solsario.faychat.MainActivity
import com.solsario.faychat.router.AppRouterInitializer
import com.jeremyliao.liveeventbus.LiveEventBus

class AppEventCoordinator(
    private val context: StartupContext,
) {
    fun registerEventObservers() {
        AppRouterInitializer.registerRouters(context.application)

        LiveEventBus.get("launch_main_activity", Boolean::class.java).observeForever {
            WKLoggerUtils.getInstance().d(TAG, "收到 launch_main_activity事件， 跳转到MainActivity")
            if (it) {
                val intent = Intent(context.application.applicationContext, MainActivity::class.java)
                // NEW_TASK is needed because the start comes from the application context.
                // CLEAR_TASK with it drops any existing back stack, leaving MainActivity as the
                // only activity.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                )
                context.application.startActivity(intent)
            }
        }
        LiveEventBus.get<String>("TO_SETTING").observeForever {
            // If no activity is tracked, the event is silently ignored.
            ActManagerUtils.getInstance().currentActivity?.let { activity ->
                SettingActivity.start(FromType.FROM_LOGIN, activity)
            }
        }
        LiveEventBus.get<WKChannel>("syncExtraMsg").observeForever {
            MessageSyncTaskManager.launchSyncExtraMsg(it.channelID, it.channelType)
        }
    }

    companion object {
        private const val TAG = "AppEventCoordinator"
    }
}
