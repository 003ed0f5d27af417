/*
 * Hands each security-mode countdown event from the shared manager's flow to a collector bound to
 * this HomeActivity.
 */
package com.chat.uikit

import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager

// SharedFlow 不会正常结束，收集会一直持续到协程被取消
internal suspend fun HomeActivity.collectSecurityModeCountdown() {
    ProfileSecurityModeCountdownTaskManager.countdownFlow.collect(CountdownEventCollector(this))
}
