/*
 * Shows one user's profile and the actions the relationship allows. initPresenter reads the ids
 * from the intent, initView builds the renderer and helper controllers, and initListener wires the
 * buttons and the view-model collectors. initData renders the local snapshot first and then starts
 * the server refreshes. Every data path ends in render, which keeps the latest channel, draws it
 * and resolves the action buttons through UserDetailActionPolicy. The collectors run only while
 * the page is started and ignore events whose uid is not this page's uid.
 */
package com.chat.uikit.user

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MsgServiceKt
import com.chat.base.base.WKBaseActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.chat.kotlin.viewmodel.UserDetailAction
import com.chat.uikit.chat.kotlin.viewmodel.UserDetailProfileLoadState
import com.chat.uikit.chat.kotlin.viewmodel.UserDetailViewModel
import com.chat.uikit.databinding.ActUserDetailLayoutBinding
import com.chat.uikit.kotlin.activity.CircleInformationActivity
import com.chat.uikit.kotlin.activity.UserDetailMoreActivity
import com.chat.uikit.remark.UpdateRemarkActivity
import com.chat.uikit.remark.UpdateRemarkType
import kotlinx.coroutines.launch

/**
 * 用户详情
 * Shows one user's profile (from the local channel first, then refreshed from the server) and
 * the actions the relationship allows: send a message, set a remark, apply as friend.
 */
class UserDetailActivity : WKBaseActivity<ActUserDetailLayoutBinding>() {

    private val viewModel: UserDetailViewModel by viewModels()
    private lateinit var renderer: UserDetailProfileRenderer
    private lateinit var extraViews: UserDetailExtraViewController
    private lateinit var circleController: UserDetailCircleController
    /**
     * These are read from intent extras in initPresenter and stay empty strings when an extra is
     * absent.
     */
    private var circleNo = ""
    private var signature = ""
    private var uid = ""
    private var groupID = ""
    private var vercode = ""
    private var signList: ArrayList<String>? = null
    /**
     * This is the last channel passed to render. The blacklist toggle, the remark editor and
     * TempSettingLoaded all read it.
     */
    private var channel: WKChannel? = null
    /**
     * The coordinator is lazy, so it is built on first use. Its callback re-renders only when it
     * hands back a non-null channel.
     */
    private val relationship by lazy {
        UserDetailRelationshipCoordinator(this, lifecycleScope, RetrofitUtils.createService(MsgServiceKt::class.java)) { it?.let(::render) }
    }

    override fun getViewBinding(): ActUserDetailLayoutBinding =
        ActUserDetailLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = ""
    }

    override fun initPresenter() {
        uid = intent.getStringExtra("uid").orEmpty()
        groupID = intent.getStringExtra("groupID").orEmpty()
        vercode = intent.getStringExtra("vercode").orEmpty()
        circleNo = intent.getStringExtra("circleNo").orEmpty()
        // signList may be null when the caller passed no sign list.
        signList = intent.getStringArrayListExtra(EXTRA_SIGN_LIST)
    }

    override fun initView() {
        renderer = UserDetailProfileRenderer(this, wkVBinding)
        renderer.initViews()
        extraViews = UserDetailExtraViewController(this, wkVBinding.otherLayout)
        // The circle controller gets lambdas instead of values, so it always reads the current
        // uid, circleNo and vercode, and it can write vercode back.
        circleController = UserDetailCircleController(this, wkVBinding, viewModel, { uid }, { circleNo }, { vercode }, { vercode = it })
    }

    override fun initListener() {
        wkVBinding.sendMsgBtn.setOnClickListener { openChat() }
        wkVBinding.startTempChatBtn.setOnClickListener { viewModel.startTempChat(uid) }
        wkVBinding.applyBtn.setOnClickListener {
            viewModel.applyAddFriend(
                uid,
                vercode,
                getString(R.string.friend_apply_default_remark, UserSpUtils.getName())
            )
        }
        wkVBinding.pushBlackLayout.setOnClickListener {
            // Status 2 is the same value render treats as blacklisted, so one row toggles between
            // removing and adding.
            if (channel?.status == 2) viewModel.removeBlackList(uid) else viewModel.addBlackList(uid)
        }
        wkVBinding.deleteLayout.setOnClickListener { viewModel.deleteUser(uid) }
        wkVBinding.layoutShowMore.setOnClickListener {
            // The More page gets the source text as currently shown and the signature returned by
            // the last render.
            UserDetailMoreActivity.start(this, uid, wkVBinding.sourceFromTv.text.toString(), signature)
        }
        wkVBinding.layoutcircleInformation.setOnClickListener { CircleInformationActivity.start(this, uid, circleNo) }
        wkVBinding.remarkLayout.setOnClickListener {
            UpdateRemarkActivity.start(this, UpdateRemarkType.UserRemark(uid, channel?.channelRemark.orEmpty()))
        }
        lifecycleScope.launch {
            // Both collectors are cancelled when the page stops and are started again on each
            // return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.profileLoadState.collect { state ->
                        if (state is UserDetailProfileLoadState.Loaded && state.uid == uid) {
                            render(state.channel)
                        }
                    }
                }
                launch {
                    viewModel.actionFlow.collect { action ->
                        if (action.uid != uid) return@collect
                        when (action) {
                            is UserDetailAction.ApplyFriendResult -> showToast(
                                if (action.status == 200) getString(R.string.applyed) else action.msg.orEmpty()
                            )
                            is UserDetailAction.TempChatStarted -> openChat()
                            is UserDetailAction.TempSettingLoaded -> channel?.let { render(it) }
                            is UserDetailAction.BlackListResult -> if (action.code == 200 && action.isAdd) {
                                // A successful add is handed to the relationship coordinator. A
                                // successful removal renders the returned channel, or refreshes
                                // from the server when none came back.
                                relationship.handleAddBlackListSuccess(uid)
                            } else if (action.code == 200) {
                                action.channel?.let { render(it) }
                                    ?: viewModel.refreshUserInfo(uid, "UserDetailActivity blacklist")
                            } else {
                                showToast(action.msg.orEmpty())
                            }
                            is UserDetailAction.DeleteUserResult -> if (action.code == 200) relationship.handleDeleteUserSuccess(uid) else showToast(action.msg.orEmpty())
                            is UserDetailAction.CircleInfoLoaded -> circleController.bindMemberInfo(action.model, action.model != null)
                            is UserDetailAction.CircleProhibitUpdated -> circleController.handleCancelResult(action.type, action.code == 200, action.msg)
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        // Without a uid there is nothing to show, so the page closes before any load.
        if (uid.isEmpty()) {
            finish()
            return
        }
        // The local snapshot is drawn first so the page is filled before the server answers.
        // refreshUserInfo then delivers its result through profileLoadState.
        viewModel.loadLocalSnapshot(uid, groupID).channel?.let { render(it) }
        viewModel.refreshUserInfo(uid, "UserDetailActivity")
        viewModel.fetchTempConversationSetting(uid)
        viewModel.refreshGroupMember(groupID, uid)
        // Opened from a circle: its manager rows (prohibit publish, review, management).
        if (circleNo.isNotEmpty()) {
            // Circle prohibit events and the dialog are set up only when the page was opened from
            // a circle.
            circleController.observeProhibitEvents(this)
            circleController.prepareDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // A remark set on UpdateRemarkActivity is stored locally; show it on return.
        if (uid.isNotEmpty()) {
            // This reads only the local personal channel, so it shows a remark just saved locally
            // without a network call.
            viewModel.getLocalPersonalChannel(uid)?.let { render(it) }
        }
    }

    private fun render(channel: WKChannel) {
        this.channel = channel
        // The renderer returns the signature it used, and it is kept for the More page.
        signature = renderer.renderChannel(channel, signList)
        extraViews.bind(uid, groupID, channel)
        renderer.setBlacklistText(channel.status)
        val isSelf = uid == UserSpUtils.getUid()
        // The policy input maps follow 1 to friend, status 2 to blacklisted, and is_destroy 1 or
        // user_status 0 to unavailable. Without a groupID the default group policy is used.
        renderer.renderActionState(
            UserDetailActionPolicy.INSTANCE.resolveActionState(
                UserDetailActionPolicyInput(
                    isSelf = isSelf,
                    isFriend = channel.follow == 1,
                    isBlacklisted = channel.status == 2,
                    isUnavailable = channel.is_destroy == 1 || channel.user_status == 0,
                    hasIdentity = true,
                    groupPolicy = if (groupID.isEmpty()) UserDetailGroupPolicy() else viewModel.resolveGroupProfilePolicy(groupID),
                    tempSettingState = viewModel.resolveTempSettingState(uid, UserDetailTempSettingState.Unknown)
                )
            )
        )
    }

    private fun openChat() {
        ChatNavigator.getInstance().navigateToChat(ChatViewMenu(this, uid, WKChannelType.PERSONAL, 0, false))
    }

    override fun onDestroy() {
        // The isInitialized checks keep onDestroy from touching lateinit fields that were never
        // assigned.
        if (::renderer.isInitialized) renderer.release()
        if (::circleController.isInitialized) circleController.cancelAllTimers()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SIGN_LIST = "sign_list"

        /**
         * Required and defaulted extras are always written. showProhibit, signlist and entryPrompt
         * are written only when non-null.
         */
        fun newIntent(
            context: Context,
            uid: String,
            groupID: String = "",
            circleNo: String = "",
            showProhibit: Boolean? = null,
            vercode: String = "",
            signlist: List<String>? = null,
            source: String = "",
            momentNo: String = "",
            shouldReportConsult: Boolean = false,
            entryPrompt: String? = null,
        ): Intent = Intent(context, UserDetailActivity::class.java).apply {
            putExtra("uid", uid)
            putExtra("groupID", groupID)
            putExtra("circleNo", circleNo)
            if (showProhibit != null) putExtra("showProhibit", showProhibit)
            putExtra("vercode", vercode)
            // The list is copied into an ArrayList because that is the type
            // putStringArrayListExtra takes.
            if (signlist != null) putStringArrayListExtra(EXTRA_SIGN_LIST, ArrayList(signlist))
            putExtra("source", source)
            putExtra("momentNo", momentNo)
            putExtra("shouldReportConsult", shouldReportConsult)
            if (entryPrompt != null) putExtra("entryPrompt", entryPrompt)
        }

        @JvmStatic
        fun start(context: Context, uid: String) {
            context.startActivity(newIntent(context, uid))
        }

        @JvmStatic
        fun startWithUid(context: Context, uid: String) {
            start(context, uid)
        }
    }
}
