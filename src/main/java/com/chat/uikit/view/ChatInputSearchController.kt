/*
 * Handles mention and robot-command input in the chat composer: typed text arrives as a
 * ChatMentionQuery and is routed to hiding the mention list, leaving search, or the search path.
 * For "@name ..." input it looks up a local robot by username. A known robot either sends the
 * query to the gif robot controller or shows the robot's placeholder hint beside the typed text.
 * An unknown name starts a background robot sync. In group channels, input not taken by a robot is
 * also passed to the member mention filter. Every path that changes the search UI ends by asking
 * the host to refresh the composer controls.
 */
package com.chat.uikit.view

import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.robot.RobotDBManager
import com.chat.base.msg.IConversationContext
import com.chat.base.utils.AndroidUtilities
import com.chat.base.views.CommonAnim
import com.chat.uikit.R
import com.chat.uikit.databinding.ChatInputLayoutBinding
import com.chat.uikit.robot.entity.WKRobotEntity
import com.chat.uikit.robot.service.RobotSyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.telegram.ui.Components.RLottieDrawable
import java.util.Locale

internal class ChatInputSearchController(
    private val binding: ChatInputLayoutBinding,
    private val scope: () -> LifecycleCoroutineScope?,
    private val channelType: () -> Byte,
    private val robotGifController: ChatRobotGifController,
    private val mentionOverlayController: ChatMentionOverlayController,
    private val updateComposerControls: () -> Unit
) {
    fun exitSearch() {
        robotGifController.dismiss()
        resetSearchUi()
        updateComposerControls()
    }

    /**
     * The close button loops a 35dp animation; tapping it empties the editor and leaves search,
     * which also dismisses any gif results.
     */
    fun setupCloseSearchButton(context: IConversationContext) {
        val rLottieDrawable = RLottieDrawable(
            context.chatActivity,
            R.raw.cancel_search,
            "cancel_search",
            AndroidUtilities.dp(35f),
            AndroidUtilities.dp(35f)
        )
        binding.closeSearchLottieIV.let {
            it.setAutoRepeat(true)
            it.setAnimation(rLottieDrawable)
            it.playAnimation()
            it.setOnClickListener {
                binding.editText.setText("")
                exitSearch()
            }
        }
    }

    fun resetSearchUi() {
        hideHitHint()
        CommonAnim.getInstance().showOrHide(binding.closeSearchLottieIV, false, true)
        updateComposerControls()
    }

    fun hideHitHint() {
        CommonAnim.getInstance().showOrHide(binding.hitTv, false, true)
    }

    fun handleMentionQuery(query: ChatMentionQuery, start: Int) {
        when (query) {
            ChatMentionQuery.Ignore -> {
                mentionOverlayController.hideMentionList()
            }

            ChatMentionQuery.Clear -> {
                exitSearch()
            }

            is ChatMentionQuery.Search -> {
                onSearchInput(query.text, start)
            }
        }
    }

    private fun onSearchInput(searchMsg: String, start: Int) {
        var filterMembers = true
        if (searchMsg.startsWith("@")) {
            val spaceAfterName = searchMsg.indexOf(' ')
            val name = searchMsg.substring(1, if (spaceAfterName < 0) searchMsg.length else spaceAfterName)
            val text = binding.editText.text.toString()
            if (name.isNotEmpty()) {
                // Usernames are matched in lower case using the default locale, so "@GIF" finds
                // the same robot as "@gif".
                val robot = RobotDBManager.getInstance().getRobotWithUsername(name.lowercase(Locale.getDefault()))
                // The robot must be known locally, the name must already be followed by a space,
                // and the editor must start with exactly "@name ", so a mention typed in the
                // middle of text does not trigger the robot.
                if (robot != null && spaceAfterName >= 0 && text.startsWith("@$name ")) {
                    // A matched robot takes over the input, so group member filtering is skipped
                    // for it.
                    filterMembers = false
                    mentionOverlayController.hideMentionList()
                    val robotMsg = searchMsg.substring(spaceAfterName)
                    val noSpaceRobotMsg = robotMsg.replace(" ", "")
                    if (noSpaceRobotMsg.isNotEmpty() && robot.username.equals("gif", true)) {
                        hideHitHint()
                        robotGifController.search(noSpaceRobotMsg, name)
                    } else {
                        // The placeholder hint stays only while searchMsg has exactly one space,
                        // e.g. "@bot " or "@bot hi", and is hidden once a second word starts.
                        showHitHint(robot.placeholder, text, searchMsg.count { it == ' ' } == 1)
                    }
                    showSendButton()
                } else {
                    resetSearchUi()
                    // Runs on every such keystroke, including for names that already exist locally
                    // but do not yet meet the checks above.
                    syncRobot(name)
                    robotGifController.dismiss()
                }
            } else {
                resetSearchUi()
                robotGifController.dismiss()
            }
        }
        // group channel
        if (channelType() == WKChannelType.GROUP && filterMembers) {
            mentionOverlayController.filterMembers(searchMsg, start)
        }
    }

    /**
     * A sync is requested for this single username on the IO dispatcher; if there is no scope, no
     * sync is made.
     */
    private fun syncRobot(username: String) {
        scope()?.launch(Dispatchers.IO) {
            RobotSyncCoordinator.syncRobot(
                2,
                listOf(WKRobotEntity("", username, 0L))
            )
        }
    }

    /**
     * In robot mode the send icon is hidden and the close-search button is shown in its place.
     */
    private fun showSendButton() {
        CommonAnim.getInstance().showOrHide(binding.sendIV, false, true)
        CommonAnim.getInstance().showOrHide(binding.closeSearchLottieIV, true, true)
    }

    private fun showHitHint(msg: String, editText: String, isShow: Boolean) {
        if (!isShow) {
            hideHitHint()
            return
        }
        binding.hitTv.hint = msg
        CommonAnim.getInstance().showOrHide(binding.hitTv, true, true)
        // New layout params replace the old ones each time, with the left margin set to the typed
        // text's measured width plus 10dp, so the hint starts just after the text.
        binding.hitTv.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = AndroidUtilities.dp(8f)
            leftMargin = binding.editText.paint.measureText(editText).toInt() + AndroidUtilities.dp(10f)
        }
    }
}
