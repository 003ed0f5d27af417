/*
 * Shows org-inviter dialogs one at a time on whichever FragmentActivity is currently resumed.
 * registerCallbacks hooks the activity lifecycle and collects orgInviter CMDs; each parsed command
 * is queued on the main thread, one per channel. showNextDialog takes the head of the queue only
 * when a live resumed activity can safely show a dialog and none is open. A dismissal result or
 * the next resume then triggers the following dialog.
 */
package com.solsario.faychat.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.dialog.OrgInviterDialogFragment
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrgInviterCoordinator(
    private val application: Application,
    private val applicationScope: CoroutineScope
) : Application.ActivityLifecycleCallbacks {
    /**
     * ArrayDeque is not synchronized; it is touched only from lifecycle callbacks and the
     * Main.immediate block, all on the main thread.
     */
    private val pendingCommands = ArrayDeque<OrgInviterCommand>()
    /**
     * Held weakly so a paused or destroyed activity is not kept alive by this coordinator.
     */
    private var resumedActivity = WeakReference<FragmentActivity?>(null)

    /**
     * Each call registers the callbacks again and launches another collector.
     */
    fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(this)
        applicationScope.launch {
            OnLineCmdManager.cmdEventsByKey("orgInviter").collect { wkcmd ->
                val command = OrgInviterCommand.parse(wkcmd.paramJsonObject)
                if (command == null) {
                    WKLoggerUtils.getInstance().d(TAG, "ignore orgInviter CMD without channel_id or uid")
                    return@collect
                }

                // A command for a channel already waiting is dropped, but showNextDialog still
                // runs so the queue head gets a chance to show.
                withContext(Dispatchers.Main.immediate) {
                    // Only one pending invitation per channel
                    val alreadyQueued = pendingCommands.any { it.channelId == command.channelId }
                    if (!alreadyQueued) {
                        pendingCommands.addLast(command)
                    }
                    showNextDialog()
                }
            }
        }
    }

    private fun showNextDialog() {
        // Returning here leaves the queue untouched; the commands wait for the next
        // onActivityResumed.
        val activity = resumedActivity.get() ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        val fragmentManager = activity.supportFragmentManager
        // DialogFragment.show commits a transaction, which throws after state is saved; the tag
        // check keeps at most one invitation dialog open.
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag("OrgInviterDialog") != null) {
            return
        }

        // The command is removed only after every check passes, so a failed check never loses it.
        val command = pendingCommands.removeFirstOrNull() ?: return
        OrgInviterDialogFragment.newInstance(command.channelId)
            .show(fragmentManager, "OrgInviterDialog")
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is FragmentActivity) return
        resumedActivity = WeakReference(activity)
        // Registering under the same key on each resume replaces the earlier listener, and the
        // activity as lifecycle owner scopes the listener's delivery to that activity's lifecycle.
        activity.supportFragmentManager.setFragmentResultListener(
            "org_inviter_dialog_dismissed",
            activity
        ) { _, _ ->
            activity.window.decorView.post {
                showNextDialog()
            }
        }
        showNextDialog()
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check stops the pause of some other activity from clearing the current
        // reference.
        if (resumedActivity.get() === activity) {
            resumedActivity.clear()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (resumedActivity.get() === activity) {
            resumedActivity.clear()
        }
    }

    /**
     * The remaining lifecycle events carry no work for this coordinator.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    private companion object {
        const val TAG = "OrgInviterCoordinator"
    }
}
