package com.chat.moments.task

import android.content.Context
import android.text.TextUtils
import com.chat.base.task.AppTaskScope
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.moments.R
import com.chat.moments.db.MomentsDBManager
import com.chat.moments.db.MomentsDBMsg
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Turns "momentMsg" online commands into stored moment messages, unread counters and list
 * refreshes.
 */
object MomentsCommandTaskManager {

    private val started = AtomicBoolean(false)
    private var collectJob: Job? = null
    private var appContext: Context? = null

    @JvmStatic
    fun start(context: Context) {
        // The context is replaced on every call, including repeat calls that return early below.
        appContext = context.applicationContext
        // Only the first call launches the collector. Later calls stop here.
        if (!started.compareAndSet(false, true)) return

        collectJob = AppTaskScope.scope.launch {
            OnLineCmdManager.cmdEventsByKey("momentMsg").collect { cmdMsg ->
                handleCommand(cmdMsg.paramJsonObject)
            }
        }
    }

    private fun handleCommand(paramJsonObject: JSONObject?) {
        paramJsonObject ?: return
        if (!paramJsonObject.has("action")) return
        // A "publish" command only records the uid and triggers a refresh. It is neither saved nor
        // counted.
        if (paramJsonObject.optString("action") == "publish") {
            val uid = paramJsonObject.optString("uid")
            SPUtils.putString(UserSpUtils.getUid() + "_moments_msg_uid", uid)
            LiveEventBus.get<Boolean>("wk_refresh_mailList").post(true)
            return
        }
        saveMomentMsg(paramJsonObject)
    }

    fun saveMomentMsg(paramJsonObject: JSONObject) {
        val dbMsg = MomentsDBMsg()
        dbMsg.action = paramJsonObject.optString("action")
        dbMsg.action_at = paramJsonObject.optLong("action_at")
        dbMsg.moment_no = paramJsonObject.optString("moment_no")
        dbMsg.uid = paramJsonObject.optString("uid")
        dbMsg.name = paramJsonObject.optString("name")
        dbMsg.comment = paramJsonObject.optString("comment")
        // When the key is absent, comment_id keeps its default value.
        if (paramJsonObject.has("comment_id")) {
            dbMsg.comment_id = paramJsonObject.optInt("comment_id")
        }
        if (dbMsg.action == "delete_comment") {
            dbMsg.is_deleted = 1
        }
        // An "unlike" message is never saved and never raises the unread count.
        if (dbMsg.action != "unlike") {
            dbMsg.content = if (paramJsonObject.has("content"))
                paramJsonObject.optJSONObject("content")?.toString().orEmpty()
            else ""
            // For a remind, the comment text is replaced by a localized string. This is skipped
            // when start has not set appContext yet.
            if (!TextUtils.isEmpty(dbMsg.action) && dbMsg.action == "remind") {
                appContext?.let {
                    dbMsg.comment = it.getString(R.string.moment_remind)
                }
            }
            MomentsDBManager.getInstance().saveMsg(dbMsg)

            // Count unread moment messages for the current user
            if (dbMsg.is_deleted == 0) {
                // Keys are prefixed with the current uid, so each account keeps its own count. For
                // example, a stored 3 becomes 4.
                val count = SPUtils.getInt(UserSpUtils.getUid() + "_moments_msg_count")
                SPUtils.putInt(UserSpUtils.getUid() + "_moments_msg_count", count + 1)
                SPUtils.putString(UserSpUtils.getUid() + "_moments_msg_action_uid", dbMsg.uid)
                LiveEventBus.get<Boolean>("wk_refresh_mailList").post(true)
            }
        }
    }
}
