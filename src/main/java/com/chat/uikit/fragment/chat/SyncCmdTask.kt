package com.chat.uikit.fragment.chat

import com.obmeren.base.db.db.CmdDbManagerKt
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager

internal class SyncCmdTask() {
    suspend operator fun invoke() {
        // The count is read before handleOffLineCmd, so it logs the state before handling.
        WKLoggerUtils.instance.writeOnlyD(
            "UnreadBatchClearTrace",
            "syncCmd.beforeHandleOffLineCmd activeCmdCount=${CmdDbManagerKt.countActive()}"
        )
        OnLineCmdManager.handleOffLineCmd()
    }
}
