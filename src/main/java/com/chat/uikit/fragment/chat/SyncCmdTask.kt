/*
 * Syncs commands through a CmdSyncCoordinator that reads from MessageService, and hands it a block
 * that logs the active command count and then handles offline commands.
 */
package com.chat.uikit.fragment.chat

import com.obmeren.base.db.db.CmdDbManagerKt
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MessageService
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.fragment.chat.sync.CmdSyncCoordinator
import com.chat.uikit.fragment.chat.sync.MessageServiceCmdSyncRemote
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager

internal class SyncCmdTask() {
    suspend operator fun invoke() {
        CmdSyncCoordinator(MessageServiceCmdSyncRemote(RetrofitUtils.createService(MessageService::class.java))) {
            // The count is logged before handling, so the trace shows how many commands were still
            // active.
            WKLoggerUtils.instance.writeOnlyD(
                "UnreadBatchClearTrace",
                "syncCmd.beforeHandleOffLineCmd activeCmdCount=${CmdDbManagerKt.countActive()}"
            )
            OnLineCmdManager.handleOffLineCmd()
        }.sync()
    }
}
