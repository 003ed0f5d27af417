/*
 * Fills the user detail screen's views from a channel or a group member and toggles its action
 * rows. The only state is the views themselves, and several methods read back what others wrote:
 * the signature text, the badge layout's child count, the blacklist button label and whether the
 * identity row is visible. So the order of calls matters. renderChannel or renderMemberFallback
 * binds the profile first. renderActionState then decides which rows show, and it depends on that
 * earlier data. renderChannel splits on isChannelSupported: when it is true, the disabled layout
 * is drawn instead of the normal profile.
 */
package com.chat.uikit.user

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View

import androidx.core.view.isVisible

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.user.ChannelSignV2Presentation
import com.chat.api.sign.SignV2Cache
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.Theme
import com.chat.base.ui.components.NormalClickableContent
import com.chat.base.ui.components.NormalClickableSpan
import com.chat.base.views.bindChannelNumber
import com.chat.uikit.R
import com.chat.uikit.databinding.ActUserDetailLayoutBinding
import com.chat.uikit.utils.renderAvatar

import timber.log.Timber

internal class UserDetailProfileRenderer(
    private val context: Context,
    private val binding: ActUserDetailLayoutBinding
) {

    fun initViews() {
        binding.avatarView.setSize(70f)
        // The left label is a formatted string with the ID-card string substituted into app_idnum.
        binding.appIdNumLeftTv.text = context.getString(R.string.app_idnum, context.getString(R.string.IDcard))
        // Pure scroll mode with refresh and load-more both off lets the page scroll but never fire
        // either action.
        binding.refreshLayout.setEnablePureScrollMode(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)
    }

    fun release() {
        binding.avatarView.release()
        binding.llSvgLayout.clearBadges()
        binding.detailGoodNumber.release()
    }

    fun loadAvatar(channel: WKChannel) {
        binding.avatarView.renderAvatar(channel)
    }

    /**
     * The three chat buttons are always made visible here, so whether they show depends only on
     * their parent rows llGotochat and llGototempchat.
     */
    fun renderActionState(state: UserDetailActionUiState) {
        binding.deleteLayout.setViewVisible(state.showDeleteAction)
        binding.sendVideoBtn.setViewVisible(state.showVideoAction)
        binding.sendMsgBtn.visibility = View.VISIBLE
        binding.applyBtn.visibility = View.VISIBLE
        binding.startTempChatBtn.visibility = View.VISIBLE
        binding.llGotochat.setViewVisible(state.showFriendChatActions)
        binding.llGototempchat.setViewVisible(state.showTempChatActions)
        // The tip row is shown exactly when tipTextRes is non-null, and only then is its text
        // replaced.
        binding.llBlacklistDesc.setViewVisible(state.tipTextRes != null)
        state.tipTextRes?.let { binding.blacklistDescTv.setText(it) }
        // This runs last because setIdentityVisible reads the signature text and badge children
        // already bound; called before renderChannel, it keeps the signature row hidden.
        setIdentityVisible(state.showIdentity)
    }

    /**
     * A pull value of 2 shows the pull-out label. Any other value, including 0, shows the push
     * label, which showDisabledState later compares against.
     */
    fun setBlacklistText(pull: Int) {
        binding.blacklistTv.setText(
            if (pull == 2) R.string.pull_out_black_list else R.string.push_black_list
        )
    }

    /**
     * Takes the first non-empty candidate, server-extra shortNo before shareNo, or "" if neither
     * qualifies. Example: an extra of "  " trims to empty and is skipped, so a shareNo of 12345
     * yields "12345".
     */
    private fun resolveShortNo(channel: WKChannel): String {
        return listOf(
            channel.getServerExtra<String>(ChannelExtraKeys.shortNo),
            channel.shareNo
        ).mapNotNull { it.toNonEmptyString() }.firstOrNull().orEmpty()
    }

    private fun getDisplayName(channel: WKChannel): String {
        // A remark wins only when non-empty; otherwise the channel name, and "" if that is null.
        return channel.channelRemark?.takeIf { it.isNotEmpty() } ?: channel.channelName.orEmpty()
    }

    private fun getSignature(channel: WKChannel): String {
        // An empty local signature falls back to the server-extra signature.
        return channel.signature.takeIf { it.isNotEmpty() }
            ?: channel.getServerExtra(ChannelExtraKeys.signature)
    }

    fun bindNameAndSex(displayName: String?, sex: Any?) {
        binding.nameTv.text = displayName.orEmpty()

        // Only an Int is accepted. 1 picks the male icon and any other Int, such as 0 or 2, picks
        // the female icon. A null, a Long or a String "1" hides the icon.
        when (sex) {
            is Int -> {
                val resId = if (sex == 1) R.mipmap.icon_male else R.mipmap.icon_famale
                binding.sexIv.setImageResource(resId)
                binding.sexIv.visibility = View.VISIBLE
            }
            else -> binding.sexIv.visibility = View.GONE
        }
    }

    fun bindVipView(channel: WKChannel?) {
        VipStateHelp.setUserVipView(channel, binding.nameTv)
    }

    /**
     * The signBadges argument is not read; badges come from ChannelSignV2Presentation and the
     * cached sign state.
     */
    fun bindSignBadges(channel: WKChannel?, signBadges: ArrayList<String>?) {
        bindIdNumber(channel)
        val presentation = ChannelSignV2Presentation.resolve(channel)
        binding.llSvgLayout.submit(presentation.badges, SignV2Cache.cacheState.value)
        val identityVisible = binding.identityLayout.isVisible
        // Badges only stay visible while the identity section is shown for an active user
        if (identityVisible && (channel == null || !isChannelSupported(channel))) {
            return
        }
        // Reached whenever the identity row is hidden, or the channel is non-null and
        // isChannelSupported is false.
        binding.llSvgLayout.visibility = View.GONE
    }

    fun bindIdNumber(channel: WKChannel?) {
        // For a non-null channel where isChannelSupported is true, the ID views are left
        // untouched.
        if (channel != null && isChannelSupported(channel)) {
            return
        }
        val shortNo = channel?.let { resolveShortNo(it) }.orEmpty()
        val identity = ChannelSignV2Presentation.resolve(channel, shortNo).id
        binding.appIdNumTv.text = identity.number
        // A good number replaces the plain label and number with detailGoodNumber, so the two
        // displays are mutually exclusive.
        binding.appIdNumTv.setViewVisible(!identity.isGoodNumber)
        binding.appIdNumLeftTv.setViewVisible(!identity.isGoodNumber)
        binding.detailGoodNumber.setViewVisible(identity.isGoodNumber)
        // Gets "" when the number is not a good number, clearing any value left from an earlier
        // bind.
        binding.detailGoodNumber.bindChannelNumber(
            if (identity.isGoodNumber) identity.number else "",
            SignV2Cache.getCachedSign("poshNum")
        )
    }

    fun showTips(content: String? = null) {
        binding.refreshLayout.visibility = View.GONE
        binding.tvTips.visibility = View.VISIBLE
        // When nonBlankOrNull yields null, the generic no-data string is shown instead.
        val tipsText = content.nonBlankOrNull()
        if (tipsText == null) {
            binding.tvTips.setText(R.string.nodata)
        } else {
            binding.tvTips.text = tipsText
        }
        binding.sexIv.visibility = View.GONE
    }

    fun resetProfileView() {
        clearProfile()
        binding.joinGroupWayLayout.visibility = View.GONE
    }

    fun renderChannel(channel: WKChannel, signBadges: ArrayList<String>?): String {
        Timber.tag(AVATAR_TRACE_TAG).d(
            "[UserDetailActivity] renderChannel uid=%s channelId=%s avatar=%s avatarCacheKey=%s status=%s destroy=%s",
            channel.channelID,
            channel.channelID,
            channel.avatar,
            channel.avatarCacheKey,
            channel.user_status,
            channel.is_destroy
        )
        // Reset before either branch so the disabled icon or the new avatar never shows over the
        // previous channel's image.
        binding.avatarView.prepareForReuse()
        if (isChannelSupported(channel)) {
            showDisabledState(channel)
            bindSignBadges(channel, signBadges)
            // In this branch the signature is returned to the caller but never written to
            // personalSignatureTv.
            return getSignature(channel)
        }

        binding.refreshLayout.visibility = View.VISIBLE
        binding.tvTips.visibility = View.GONE
        binding.tvDisable.visibility = View.GONE
        binding.nameTv.visibility = View.VISIBLE

        loadAvatar(channel)
        // setPadding takes pixels, so non-VIP users get an 8px top inset and VIP users get none.
        binding.llUserInfo.setPadding(
            0,
            if (channel.vip >= 1) 0 else 8,
            0,
            0
        )

        val displayName = getDisplayName(channel)
        binding.nickNameTv.text = channel.channelName.orEmpty()
        // The nickname row shows the real channel name only when a remark replaced it as the main
        // display name.
        binding.nickNameLayout.setViewVisible(!channel.channelRemark.isNullOrEmpty())

        bindNameAndSex(displayName, channel.getServerExtra(ChannelExtraKeys.sex))
        bindIdNumber(channel)

        val signature = getSignature(channel)
        binding.personalSignatureTv.text = signature
        bindSignBadges(channel, signBadges)

        return signature
    }

    fun renderMemberFallback(member: WKChannelMember): String {
        Timber.tag(AVATAR_TRACE_TAG).d(
            "[UserDetailActivity] renderMemberFallback uid=%s memberUid=%s memberAvatar=%s memberAvatarCacheKey=%s",
            member.memberUID,
            member.memberUID,
            member.memberAvatar,
            member.memberAvatarCacheKey
        )
        binding.refreshLayout.visibility = View.VISIBLE
        binding.tvTips.visibility = View.GONE
        binding.tvDisable.visibility = View.GONE
        binding.nameTv.visibility = View.VISIBLE
        binding.sexIv.visibility = View.GONE
        binding.avatarView.prepareForReuse()
        binding.avatarView.renderAvatar(member)

        // Same rule as getDisplayName: a non-empty remark wins over the member name, with "" as
        // the last fallback.
        val displayName = if (!member.memberRemark.isNullOrEmpty()) {
            member.memberRemark
        } else {
            member.memberName
        }.orEmpty()

        binding.nickNameTv.text = member.memberName.orEmpty()
        binding.nickNameLayout.setViewVisible(!member.memberRemark.isNullOrEmpty())

        bindNameAndSex(displayName, null)
        // Runs after the name is bound, so the name stays while ID, badges, signature and action
        // rows are cleared.
        clearProfile()
        // An empty result tells the caller there is no signature for a member-only profile.
        return ""
    }

    fun renderGroupJoinInfo(inviteText: String?, member: WKChannelMember) {
        // Null or empty invite text leaves the join row as it was, which resetProfileView leaves
        // hidden.
        if (inviteText.isNullOrEmpty()) return

        binding.joinGroupWayLayout.visibility = View.VISIBLE
        // Keeps the text before the first space of createdAt. A value with no space gives "", so
        // the full text then starts with a space.
        val timePart = member.createdAt?.takeIf { it.contains(" ") }?.substringBefore(" ").orEmpty()
        val fullText = "$timePart ${context.getString(R.string.invite_join_group, inviteText)}"
        // indexOf finds the first occurrence, so the span covers the invite text wherever it first
        // appears in the combined string.
        val start = fullText.indexOf(inviteText)

        val spannableString = SpannableString(fullText)
        // The span is applied only when the invite text is found; otherwise plain text is set.
        if (start >= 0) {
            spannableString.setSpan(
                NormalClickableSpan(
                    false,
                    Theme.colorAccount,
                    NormalClickableContent(NormalClickableContent.NormalClickableTypes.Other, ""),
                    object : NormalClickableSpan.IClick {
                        override fun onClick(view: View) {
                        }
                    }
                ),
                start,
                start + inviteText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.joinGroupWayTv.text = spannableString
    }

    fun hideChatButtons() {
        setViews(
            binding.llGotochat,
            binding.llGototempchat,
            binding.llBlacklistDesc
        )
    }

    private fun showDisabledState(channel: WKChannel) {
        binding.tvDisable.visibility = View.VISIBLE
        // user_status 0 selects the blocked message; every other status selects the
        // deleted-account message.
        binding.tvDisable.setText(if (channel.user_status == 0) R.string.user_blocked else R.string.user_isdeleteid)

        binding.apply {
            setViews(
                remarkLayout,
                remarkLayoutV,
                layoutShowMore,
                llGotochat,
                llGototempchat,
                llBlacklistDesc,
                nameTv,
                sexIv,
                identityLayout,
                personalSignatureLL,
                joinGroupWayLayout,
                nickNameLayout,
                publishCircleMomentLayout,
                reviewCircleMomentLayout,
                layoutcircleInformation
            )
        }

        // Compares against the label set by setBlacklistText, so the push-to-blacklist row hides
        // only if that call ran earlier with a pull value other than 2.
        if (binding.blacklistTv.text.toString() == context.getString(R.string.push_black_list)) {
            binding.pushBlackLayout.visibility = View.GONE
        }
        binding.avatarView.imageView.setImageResource(R.mipmap.icon_banned)
        // The delete row stays available only when follow equals 1.
        binding.deleteLayout.setViewVisible(channel.follow == 1)
    }

    private fun clearProfile() {
        binding.appIdNumTv.text = ""
        // Passing "" with no cached sign clears the good-number view before it is hidden.
        binding.detailGoodNumber.bindChannelNumber("", null)
        binding.detailGoodNumber.visibility = View.GONE
        binding.llSvgLayout.clearBadges()
        binding.llSvgLayout.visibility = View.GONE
        binding.personalSignatureTv.text = ""

        binding.apply {
            setViews(
                identityLayout,
                personalSignatureLL,
                personalSignatureV,
                deleteLayout,
                sendVideoBtn,
                llGotochat,
                llGototempchat,
                llBlacklistDesc
            )
        }
        binding.sexIv.visibility = View.GONE
    }

    private fun setIdentityVisible(visible: Boolean) {
        binding.identityLayout.setViewVisible(visible)
        // Badges show only when there are more than one child view, not just when the identity row
        // is visible.
        binding.llSvgLayout.setViewVisible(visible && binding.llSvgLayout.childCount > 1)
        val signVisible = visible && binding.personalSignatureTv.text.toString().isNotEmpty()
        binding.personalSignatureLL.setViewVisible(signVisible)
        binding.personalSignatureV.setViewVisible(signVisible)

        if (signVisible) {
            postAlignSignature()
        }
    }

    private fun postAlignSignature() {
        // Posting defers the check until after layout, when the TextView's layout is normally
        // non-null.
        binding.personalSignatureTv.post {
            // If layout is still null, the exception is swallowed and the gravity keeps its
            // previous value.
            runCatching {
                binding.personalSignatureLL2.gravity =
                    if (binding.personalSignatureTv.layout.lineCount > 1) {
                        Gravity.START
                    } else {
                        Gravity.END
                    }
            }
        }
    }

    /**
     * Strings are trimmed and numbers turned to text; any other type is null. " 88 " gives "88", 0
     * gives "0" and "   " gives null.
     */
    private fun Any?.toNonEmptyString(): String? {
        val text = when (this) {
            is String -> trim()
            is Number -> toString()
            else -> null
        }
        return text?.takeIf { it.isNotEmpty() }
    }

    companion object {
        private const val AVATAR_TRACE_TAG = "AvatarTrace"
    }
}
