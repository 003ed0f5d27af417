/*
 * A dialog that cannot be cancelled, showing a personal channel's avatar and display name for the
 * id given to newInstance, with a button that opens a chat with that channel. It first binds
 * whatever ChannelRepository holds locally. It then fetches the channel in lifecycleScope and
 * rebinds if the fragment is still added. On any dismissal it posts an empty result under
 * RESULT_KEY to the parent fragment manager, so the host can react to the dialog closing.
 */
package com.chat.uikit.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.utils.AndroidUtilities
import com.chat.uikit.databinding.DialogOrgInviterBinding

import kotlinx.coroutines.launch

/**
 * 邀请者面板
 */
class OrgInviterDialogFragment : DialogFragment() {

    private lateinit var binding: DialogOrgInviterBinding

    /**
     * Lazy, so the arguments are read on first use after attach. A missing argument becomes an
     * empty string rather than null.
     */
    private val channelId: String by lazy {
        requireArguments().getString(ARG_CHANNEL_ID).orEmpty()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps cannot close it; within this class, only the start-chat
        // button dismisses it.
        setCancelable(false)
        binding = DialogOrgInviterBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(false)
        bindContent()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The result carries no data; the key alone tells the listener the dialog closed.
        parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle.EMPTY)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Adds 30dp of horizontal padding so the full-width window keeps side margins.
            decorView.setPadding(
                AndroidUtilities.dp(30f),
                0,
                AndroidUtilities.dp(30f),
                0,
            )
        }
    }

    private fun bindContent() {
        binding.avatarView.setSize(56f)
        binding.avatarView.renderRadiusAvatar(
            channelId,
            WKChannelType.PERSONAL,
            AVATAR_CORNER_RADIUS,
        )
        // Local data is bound first so a name appears at once. A null from the repository still
        // shows the raw channelId through bindChannel.
        bindChannel(ChannelRepository.getChannel(channelId, WKChannelType.PERSONAL))
        binding.startChatButton.setOnClickListener {
            // The activity is captured before dismiss(), and a tap with no attached activity does
            // nothing.
            val activity = activity ?: return@setOnClickListener
            dismiss()
            RouterManager.openChat(
                ChatViewMenu(
                    activity,
                    channelId,
                    WKChannelType.PERSONAL,
                    0,
                    true,
                ),
            )
        }

        // Runs in the fragment's lifecycleScope, so the fetch is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            val channel = ChannelHelp.fetchChannelAndSave(
                channelId,
                WKChannelType.PERSONAL,
                false,
                "orgInviter dialog",
            )
            // Skips results that arrive after the dialog is gone. A null fetch keeps the locally
            // bound values.
            if (!isAdded || channel == null) {
                return@launch
            }
            bindChannel(channel)
        }
    }

    private fun bindChannel(channelInfo: WKChannel?) {
        // Name priority is a non-blank remark, then a non-blank name, then the raw channelId; a
        // blank remark with name "A" shows "A", and both blank shows the id.
        binding.contactName.text = channelInfo?.channelRemark
            ?.takeIf { it.isNotBlank() }
            ?: channelInfo?.channelName
                ?.takeIf { it.isNotBlank() }
            ?: channelId
        // The avatar is re-rendered with the cache key only when channel info exists; otherwise
        // the plain render from bindContent stays.
        channelInfo?.let {
            binding.avatarView.renderRadiusAvatarWithCacheKey(
                channelId,
                WKChannelType.PERSONAL,
                it.avatarCacheKey,
                AVATAR_CORNER_RADIUS,
            )
        }
    }

    companion object {
        const val TAG = "OrgInviterDialog"

        const val RESULT_KEY = "org_inviter_dialog_dismissed"

        private const val ARG_CHANNEL_ID = "channel_id"

        private const val AVATAR_CORNER_RADIUS = 8

        /**
         * Puts the channel id into arguments so it survives the fragment being recreated, unlike a
         * constructor parameter.
         */
        fun newInstance(channelId: String): OrgInviterDialogFragment {
            return OrgInviterDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CHANNEL_ID, channelId)
                }
            }
        }
    }
}
