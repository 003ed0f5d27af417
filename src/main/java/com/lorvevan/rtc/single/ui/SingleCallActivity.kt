/*
 * Runs the screen of a one-to-one audio or video call: startCall or restoreFromFloating builds the
 * Intent, and setupOnCreate reads its extras and then either starts a new session through the view
 * model or rebinds the renderers of a call that is still running. Call state, call info and
 * mute/speaker state all live in viewModel.stateManager. computeUiState turns that state, plus the
 * isCreate field, into a UiState, and applyUiState pushes it onto the views. Events from
 * viewModel.uiEvents trigger a UI refresh or close the screen. Minimizing hands the state manager
 * and engine to SingleFloatingManager and then finishes the activity, and onDestroy ends the call
 * only when no floating window is showing.
 */
package com.lorvevan.rtc.single.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.click
import com.chat.base.ext.hasOverlayPermission
import com.chat.base.ext.requestOverlayPermission
import com.chat.base.ext.requestPermission
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.ui.avatar.AvatarLoader
import com.lxj.xpopup.XPopup
import com.lorvevan.rtc.R
import com.lorvevan.rtc.common.config.LiveKitCallConfig
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.databinding.ActCallLayoutBinding
import com.lorvevan.rtc.single.floating.SingleFloatingManager
import com.lorvevan.rtc.single.state.CallState
import com.lorvevan.rtc.single.state.CallStateManager
import com.lorvevan.rtc.single.state.isConnected
import com.lorvevan.rtc.single.vm.SingleCallViewModel
import com.lorvevan.rtc.single.vm.UiEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import com.chat.api.entity.chanel.WKChannelType

/**
 * LiveKit 通话页面
 * 使用 ViewModel 管理通话状态
 */
@AndroidEntryPoint
class SingleCallActivity : Hilt_SingleCallActivity<ActCallLayoutBinding>() {

    companion object {
        private const val TAG = "rtcLiveKitCallActivity"

        /**
         * 启动通话
         */
        @JvmStatic
        fun startCall(
            context: Context,
            toUID: String,
            toName: String,
            toAvatarKey: String,
            isVideo: Boolean,
            isCreate: Boolean,
            channelId: String,
            channelType: Byte,
            roomId: String = ""
        ) {
            // require throws IllegalArgumentException, which the catch below only logs. A blank
            // toUID or channelId therefore starts nothing, and the caller gets no error back.
            try {
                // 输入验证
                require(toUID.isNotBlank()) { "toUID 不能为空" }
                require(channelId.isNotBlank()) { "channelId 不能为空" }

                Timber.tag(TAG).i("启动通话 - 目标用户: %s, 类型: %s, 发起方: %b",
                    toUID, if (isVideo) "视频" else "音频", isCreate
                )

                // These extra keys must match the ones read in setupOnCreate and initNewCall.
                // FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when context is not
                // an Activity.
                Intent(context, SingleCallActivity::class.java).apply {
                    putExtra("toUID", toUID)
                    putExtra("toName", toName)
                    putExtra("toAvatarKey", toAvatarKey)
                    putExtra("isVideo", isVideo)
                    putExtra("isCreate", isCreate)
                    putExtra("channelType", channelType)
                    // An empty roomId is passed through as is, and initNewCall also falls back to
                    // "" when the extra is missing.
                    putExtra("roomId", roomId)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "启动通话失败")
            }
        }

        /**
         * 构建从悬浮窗恢复通话的 Intent
         */
        @JvmStatic
        fun restoreFromFloating(context: Context, manager: CallStateManager): Intent {
            // callInfo may be null. In that case toName and toUID are put as null and
            // setupOnCreate turns them into "", while isVideo and isCreate default to false and
            // channelType to PERSONAL.
            val callInfo = manager.callInfo
            Timber.tag(TAG).i(
                "从悬浮窗恢复通话 - 目标用户: ${callInfo?.toUID}, 类型: ${if (callInfo?.isVideo == true) "视频" else "音频"}"
            )
            return Intent(context, SingleCallActivity::class.java).apply {
                putExtra("toName", callInfo?.toName)
                putExtra("toUID", callInfo?.toUID)
                putExtra("isVideo", callInfo?.isVideo ?: false)
                putExtra("isCreate", callInfo?.isCreator ?: false)
                putExtra("channelType", callInfo?.channelType ?: WKChannelType.PERSONAL)
                // isRestart makes setupOnCreate skip initNewCall and only rebind renderers. If the
                // activity already exists, the flags below deliver this intent to onNewIntent
                // instead.
                putExtra("isRestart", true)
                // SINGLE_TOP combined with CLEAR_TOP reuses a running instance of this activity
                // and removes activities above it, rather than stacking a second call screen.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    // ============ ViewModel ============
    private val viewModel: SingleCallViewModel by viewModels()

    // 来自 ViewModel 的 RtcConfig
    override val callConfig: RtcConfig
        get() = viewModel.config

    // ============ 业务属性 ============
    private lateinit var toUID: String
    /**
     * These lateinit fields are filled only in setupOnCreate, so every method that reads them must
     * run after it.
     */
    private lateinit var toName: String
    private lateinit var toAvatarKey: String
    /**
     * computeUiState takes the caller/receiver role from this intent field, while
     * showCancelConfirmDialog reads callInfo.isCreator instead.
     */
    private var isCreate = false

    @Inject
    lateinit var liveKitCallConfig: LiveKitCallConfig

    // RTC 事件仓库（用于初始化悬浮窗）
    @Inject
    lateinit var rtcEvents: RtcEventRepository

    // ========================================
    // 生命周期方法
    // ========================================

    override fun setupOnCreate() {
        // Missing extras fall back to empty strings and false, so an intent without isRestart is
        // treated as a new call.
        val isRestart = intent.getBooleanExtra("isRestart", false)
        toUID = intent.getStringExtra("toUID") ?: ""
        toName = intent.getStringExtra("toName") ?: ""
        toAvatarKey = intent.getStringExtra("toAvatarKey") ?: ""
        isCreate = intent.getBooleanExtra("isCreate", false)

        // The callback is enabled, so Back never finishes the screen directly. A connected call
        // goes to the floating window, and any other state asks for confirmation before hanging
        // up.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.stateManager.callState.value.isConnected()) {
                    minimizeToFloatingWindow()
                } else {
                    showCancelConfirmDialog()
                }
            }
        })

        // Restoring skips startCallSession and the permission request, which prevents a second
        // session from being created for a call that is still live.
        if (isRestart) {
            Timber.tag(TAG).i("从悬浮窗恢复，跳过新建连接")
            restoreFromProvider()
        } else {
            Timber.tag(TAG).i("正常新建通话")
            initNewCall()
        }

        // Listeners and event collection are set up on both paths, after the session has been
        // started or restored.
        setupClickListeners()
        observeEvents()
    }

    override fun getViewBinding(inflater: LayoutInflater): ActCallLayoutBinding {
        return ActCallLayoutBinding.inflate(inflater)
    }

    /**
     * Returns false when callInfo is null.
     */
    override fun isVideoCall(): Boolean {
        return viewModel.stateManager.callInfo?.isVideo == true
    }

    /**
     * showFloatingWindow calls finish only after the floating window is shown, so on that path
     * this check is true and the call survives with only its renderers released. Any other destroy
     * stops the global call and resets the state manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.tag(TAG).i("销毁 LiveKitCallActivity")

        if (!SingleFloatingManager.getInstance().isFloatingWindowShowing) {
            RtcCallStateManager.getInstance().stopCall()
            Timber.tag(TAG).d("悬浮窗未显示，重置通话状态为 false")
            viewModel.stateManager.resetState()
        } else {
            viewModel.releaseRenderer(withPreview = false)
            Timber.tag(TAG).d("悬浮窗正在显示，保持通话状态不变")
        }
    }

    /**
     * Only the renderers are rebound here. The new intent's extras are not copied into toUID,
     * toName or the other fields.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.tag(TAG).i("onNewIntent called, isRestart: ${intent.getBooleanExtra("isRestart", false)}")
        if (intent.getBooleanExtra("isRestart", false)) {
            viewModel.restoreCall(binding.fullRenderer, binding.smallRenderer)
        }
    }

    // ========================================
    // 初始化方法
    // ========================================

    private fun initNewCall() {
        // Defaults used when extras are absent: audio call, PERSONAL channel and an empty roomId.
        val isVideo = intent.getBooleanExtra("isVideo", false)
        val channelType = intent.getByteExtra("channelType", WKChannelType.PERSONAL)
        val roomId = intent.getStringExtra("roomId") ?: ""

        // fullRenderer is passed as renderLocal and smallRenderer as renderRemote.
        // swapVideoRenderers can later exchange their roles.
        viewModel.startCallSession(
            roomId = roomId,
            toName = toName,
            toAvatarKey = toAvatarKey,
            toUID = toUID,
            channelType = channelType,
            video = isVideo,
            creator = isCreate,
            restart = false,
            renderLocal = binding.fullRenderer,
            renderRemote = binding.smallRenderer
        )

        // The session starts before permissions are granted. A denial hangs up with true and
        // closes the screen, and a grant is forwarded to viewModel.onPermissionsGranted.
        requestCallPermissions()
        applyCallTypeUI()
    }

    /**
     * 从悬浮窗恢复：重新绑定渲染器并刷新 UI
     */
    private fun restoreFromProvider() {
        viewModel.restoreCall(binding.fullRenderer, binding.smallRenderer)
        applyCallTypeUI()
    }

    // ========================================
    // 权限管理
    // ========================================

    private fun requestCallPermissions() {
        // Camera and microphone are requested together even for an audio call, and any result
        // other than Granted counts as a denial.
        requestPermission(
            *MediaPermissionPolicy.cameraAndMicrophone(),
            rationaleMessage = getString(R.string.open_camera_microphone)
        ) { result ->
            if (result == PermissionRequestResult.Granted) {
                onPermissionsGranted()
            } else {
                viewModel.hangUp(true)
                finish()
            }
        }
    }

    private fun onPermissionsGranted() {
        Timber.tag(TAG).i("权限已授予")
        viewModel.onPermissionsGranted()
    }

    // ========================================
    // 点击监听设置
    // ========================================

    private fun setupClickListeners() {
        // The minimize icon goes straight to the floating-window path without the connected check
        // that the Back callback applies.
        binding.minimizeIv.click { minimizeToFloatingWindow() }

        with(binding.bottomControls) {
            // Answer, hang-up and the two video-answer buttons pass 2000 to click, while the other
            // controls use its default.
            llAnswer.click(2000) { answerCall() }
            llHangUp.click(2000) { hangUp() }
            llMute.click { toggleMute() }
            llSpeaker.click { toggleSpeaker() }
            llSwitchCamera.click { flipCamera() }
            llSwitchAudio.click { switchToAudio() }
            llSwitchVideo.click { requestSwitchToVideo() }
            llVideoAnswer.click(2000) { handleAnswerAsVideo() }
            answerAudioIv.click(2000) { handleAnswerAsAudio() }
        }

        // Tapping the small renderer swaps views only while connected and only for a video call.
        binding.smallRenderer.click { swapVideoRenderers() }
    }

    // ========================================
    // 事件观察
    // ========================================

    private fun observeEvents() {
        // Collection runs in lifecycleScope, so events emitted after the activity is destroyed are
        // not handled here.
        viewModel.uiEvents
            .onEach { event -> handleUiEvent(event) }
            .launchIn(lifecycleScope)
    }

    /**
     * Events that change the call type also refresh the proximity sensor. Finish closes the screen
     * without calling hangUp.
     */
    private fun handleUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.UpdateDuration -> binding.timeTv.text = event.durationText
            is UiEvent.Connecting, is UiEvent.Connected -> applyCallTypeUI()
            is UiEvent.SwitchVideoRespond, is UiEvent.SwitchAudio -> {
                applyCallTypeUI()
                updateProximitySensor()
            }
            is UiEvent.Finish -> finish()
            is UiEvent.ShowToast -> Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
            is UiEvent.ShowConnectionError -> showConnectionErrorDialog(event.message)
            is UiEvent.SwitchVideo -> showSwitchVideoDialog()
        }
    }

    // ========================================
    // UI 状态
    // ========================================

    private fun applyCallTypeUI() {
        // Each UI refresh recomputes the whole state from stateManager, so calling it repeatedly
        // is harmless.
        applyUiState(computeUiState())
    }

    /**
     * 根据通话状态、通话类型和是否为发起方计算界面状态
     */
    private fun computeUiState(): UiState {
        // Three inputs pick the branch. For example, with state Calling, isVideo=false and
        // isCreate=false, the else branch gives an AUDIO_RECEIVER panel (answer and hang-up) with
        // the receiver's calling text.
        val manager = viewModel.stateManager
        val callState = manager.callState.value
        val isVideo = manager.callInfo?.isVideo ?: false
        Timber.tag(TAG).d("computeUiState: callState=$callState, isVideo=$isVideo, isCreate=$isCreate")

        return when (callState) {
            is CallState.Calling -> when {
                // An incoming video call shows the full renderer and the video-style caller info,
                // with audio-answer, video-answer and hang-up buttons.
                isVideo && !isCreate -> UiState(
                    showMainLayout = true,
                    showFullRenderer = true,
                    showSmallRenderer = false,
                    showIncomingVideoBackground = false,
                    showVideoCallUserInfo = true,
                    bottomPanelType = BottomPanelType.VIDEO_RECEIVER,
                    shouldShowVideoCallUserInfo = true
                )
                // A video caller sees the full renderer plus the name/avatar block and the calling
                // text. shouldUpdateAudioUI syncs the mute and speaker icons.
                isVideo && isCreate -> UiState(
                    showMainLayout = true,
                    showFullRenderer = true,
                    showUserLayout = true,
                    showConnectText = true,
                    connectText = getString(R.string.calling_status_creator),
                    bottomPanelType = BottomPanelType.AUDIO_VIDEO_CREATOR,
                    shouldShowMainUserInfo = true,
                    shouldUpdateAudioUI = true
                )
                !isVideo && isCreate -> UiState(
                    showMainLayout = true,
                    showUserLayout = true,
                    showConnectText = true,
                    connectText = getString(R.string.calling_status_creator),
                    bottomPanelType = BottomPanelType.AUDIO_VIDEO_CREATOR,
                    shouldShowMainUserInfo = true,
                    shouldUpdateAudioUI = true
                )
                else -> UiState(
                    showMainLayout = true,
                    showUserLayout = true,
                    showConnectText = true,
                    connectText = getString(R.string.calling_status_receiver),
                    bottomPanelType = BottomPanelType.AUDIO_RECEIVER,
                    shouldShowMainUserInfo = true
                )
            }
            is CallState.Connecting -> if (isVideo) {
                // connectText is left null here, so connectTv stays visible with whatever text it
                // showed before.
                if (isCreate) {
                    UiState(
                        showMainLayout = true,
                        showFullRenderer = true,
                        showSmallRenderer = true,
                        showConnectText = true,
                        bottomPanelType = BottomPanelType.AUDIO_VIDEO_CREATOR
                    )
                } else {
                    // A video receiver sees the spinner on the video-answer button while
                    // connecting.
                    UiState(
                        showMainLayout = true,
                        showFullRenderer = true,
                        showSmallRenderer = false,
                        showIncomingVideoBackground = false,
                        showVideoCallUserInfo = true,
                        bottomPanelType = BottomPanelType.VIDEO_RECEIVER,
                        showVideoAnswerLoading = true
                    )
                }
            } else {
                // For audio, only the receiver gets the answer spinner (showAnswerLoading =
                // !isCreate). The caller keeps the mute/speaker/hang-up panel.
                UiState(
                    showMainLayout = true,
                    showUserLayout = true,
                    showConnectText = true,
                    connectText = getString(R.string.connecting_status),
                    bottomPanelType = if (isCreate) BottomPanelType.AUDIO_VIDEO_CREATOR else BottomPanelType.AUDIO_RECEIVER,
                    showAnswerLoading = !isCreate
                )
            }
            is CallState.Connected -> if (isVideo) {
                // A connected video call shows both renderers and the timer, and the panel offers
                // camera switching and switching to audio.
                UiState(
                    showMainLayout = true,
                    showFullRenderer = true,
                    showSmallRenderer = true,
                    showTimer = true,
                    bottomPanelType = BottomPanelType.VIDEO_CONNECTED
                )
            } else {
                // A connected audio call shows the name/avatar block and the timer, and offers
                // switching to video.
                UiState(
                    showMainLayout = true,
                    showUserLayout = true,
                    showTimer = true,
                    bottomPanelType = BottomPanelType.AUDIO_CONNECTED,
                    shouldShowMainUserInfo = true,
                    shouldUpdateAudioUI = true
                )
            }
            else -> UiState(showMainLayout = true)
        }
    }

    private fun applyUiState(state: UiState) {
        Timber.tag(TAG).d(
            "applyUiState: showVideoCallUserInfo=${state.showVideoCallUserInfo}, showVideoAnswerLoading=${state.showVideoAnswerLoading}"
        )
        with(binding) {
            // Every visibility is set on each call, so no view keeps a value from the previous
            // state.
            callMainLayout.visibility = if (state.showMainLayout) View.VISIBLE else View.GONE
            fullRenderer.visibility = if (state.showFullRenderer) View.VISIBLE else View.GONE
            smallRenderer.visibility = if (state.showSmallRenderer) View.VISIBLE else View.GONE
            incomingVideoBgIv.visibility = if (state.showIncomingVideoBackground) View.VISIBLE else View.GONE
            userInfoLayout.root.visibility = if (state.showUserLayout) View.VISIBLE else View.GONE
            videoCallUserInfoLayout.root.visibility = if (state.showVideoCallUserInfo) View.VISIBLE else View.GONE
            timeTv.visibility = if (state.showTimer) View.VISIBLE else View.GONE

            with(bottomControls) {
                // 先隐藏全部底部按钮，再按面板类型显示
                llSpeaker.visibility = View.GONE
                llMute.visibility = View.GONE
                llSwitchCamera.visibility = View.GONE
                llSwitchAudio.visibility = View.GONE
                llSwitchVideo.visibility = View.GONE
                llAnswer.visibility = View.GONE
                llHangUp.visibility = View.GONE
                answerAudioIv.visibility = View.GONE
                llVideoAnswer.visibility = View.GONE

                // Each panel type turns on only its own set of buttons, after the reset above has
                // hidden all of them.
                when (state.bottomPanelType) {
                    BottomPanelType.AUDIO_VIDEO_CREATOR -> {
                        llMute.visibility = View.VISIBLE
                        llSpeaker.visibility = View.VISIBLE
                        llHangUp.visibility = View.VISIBLE
                    }
                    BottomPanelType.AUDIO_RECEIVER -> {
                        llAnswer.visibility = View.VISIBLE
                        llHangUp.visibility = View.VISIBLE
                    }
                    BottomPanelType.VIDEO_RECEIVER -> {
                        answerAudioIv.visibility = View.VISIBLE
                        llHangUp.visibility = View.VISIBLE
                        llVideoAnswer.visibility = View.VISIBLE
                    }
                    BottomPanelType.AUDIO_CONNECTED -> {
                        llSpeaker.visibility = View.VISIBLE
                        llMute.visibility = View.VISIBLE
                        llSwitchVideo.visibility = View.VISIBLE
                        llHangUp.visibility = View.VISIBLE
                    }
                    BottomPanelType.VIDEO_CONNECTED -> {
                        llMute.visibility = View.VISIBLE
                        llSpeaker.visibility = View.VISIBLE
                        llSwitchCamera.visibility = View.VISIBLE
                        llSwitchAudio.visibility = View.VISIBLE
                        llHangUp.visibility = View.VISIBLE
                    }
                    BottomPanelType.NONE -> {}
                }

                connectTv.visibility = if (state.showConnectText) View.VISIBLE else View.GONE
                // A null connectText keeps the previous text rather than clearing it.
                state.connectText?.let { connectTv.text = it }

                // answerIV is the audio answer icon and answerIv the video one. Each is swapped
                // with its own loading view, and stopRotation runs whenever loading is off.
                if (state.showAnswerLoading) {
                    answerIV.visibility = View.GONE
                    answerLoadingView.visibility = View.VISIBLE
                    answerLoadingView.startRotation()
                } else {
                    answerIV.visibility = View.VISIBLE
                    answerLoadingView.visibility = View.GONE
                    answerLoadingView.stopRotation()
                }

                if (state.showVideoAnswerLoading) {
                    answerIv.visibility = View.GONE
                    videoLoadingView.visibility = View.VISIBLE
                    videoLoadingView.startRotation()
                } else {
                    answerIv.visibility = View.VISIBLE
                    videoLoadingView.visibility = View.GONE
                    videoLoadingView.stopRotation()
                }
            }
        }

        // These refreshes run after the visibility changes and only when the state asks for them.
        if (state.shouldShowMainUserInfo) {
            showMainUserInfo()
        }
        if (state.shouldShowVideoCallUserInfo) {
            showVideoCallUserInfo()
        }
        if (state.shouldUpdateAudioUI) {
            updateSpeakerUI()
            updateMuteUI()
        }
    }

    /**
     * The avatar always loads with PERSONAL as the channel type, whatever channelType the intent
     * carried.
     */
    private fun showMainUserInfo() {
        binding.userInfoLayout.nameTv.text = toName
        AvatarLoader.load(this, binding.userInfoLayout.avatarIv, toUID, WKChannelType.PERSONAL, toAvatarKey)
    }

    private fun showVideoCallUserInfo() {
        binding.videoCallUserInfoLayout.nameTv.text = toName
        AvatarLoader.load(this, binding.videoCallUserInfoLayout.avatarIv, toUID, WKChannelType.PERSONAL, toAvatarKey)
        // The incoming-video background is loaded with the same avatar even in states that keep it
        // hidden.
        AvatarLoader.load(this, binding.incomingVideoBgIv, toUID, WKChannelType.PERSONAL, toAvatarKey)
    }

    // ========================================
    // 窗口切换
    // ========================================

    private fun swapVideoRenderers() {
        // The swap is done through viewModel.isRendererSwapped(), and its return value is logged
        // as the local-video full-screen flag. An exception shows a toast instead of closing the
        // call.
        ifConnected {
            if (viewModel.stateManager.callInfo?.isVideo == true) {
                try {
                    val flag = viewModel.isRendererSwapped()
                    Timber.tag(TAG).i("窗口切换完成，本地视频全屏状态：${flag}")
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "切换窗口失败")
                    Toast.makeText(this, getString(R.string.switch_window_failed), Toast.LENGTH_SHORT).show()
                }
            } else {
                Timber.tag(TAG).w("无法切换窗口：非视频通话")
            }
        }
    }

    // ========================================
    // 摄像头控制
    // ========================================

    private fun flipCamera() {
        // Camera errors are caught and shown as a toast, so the call keeps running.
        ifConnected {
            try {
                viewModel.switchCamera()
                Timber.tag(TAG).i("切换摄像头")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "切换摄像头失败")
                Toast.makeText(this, getString(R.string.switch_camera_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ========================================
    // 音频模式切换
    // ========================================

    private fun switchToAudio() {
        // The UI is recomputed at once after switchToAudio, and the success toast is shown
        // whenever that call returns without throwing.
        ifConnected {
            Timber.tag(TAG).i("切换到音频模式")
            viewModel.switchToAudio()
            applyCallTypeUI()
            updateProximitySensor()
            Timber.d("已切换到音频模式")
            Toast.makeText(this, getString(R.string.switch_to_audio_success), Toast.LENGTH_SHORT).show()
        }
    }

    // ========================================
    // 权限对话框
    // ========================================

    private fun showFloatingPermissionDialog() {
        // Only the positive button acts. Cancel leaves the call screen open.
        showConfirmDialog(
            getString(R.string.open_floating_desc),
            getString(R.string.open),
            onPositive = { requestFloatingPermission() }
        )
    }

    private fun requestFloatingPermission() {
        // If the user denies overlay permission, the screen stays open with a toast.
        requestOverlayPermission { granted ->
            if (granted) showFloatingWindow()
            else Toast.makeText(this, "未授予悬浮窗权限", Toast.LENGTH_SHORT).show()
        }
    }

    // ========================================
    // 悬浮窗
    // ========================================

    private fun minimizeToFloatingWindow() {
        // Without overlay permission the user is asked first. Otherwise the call moves to the
        // floating window right away.
        if (!hasOverlayPermission()) showFloatingPermissionDialog()
        else showFloatingWindow()
    }

    private fun showFloatingWindow() {
        try {
            // For video calls the renderers are cleared before the floating window takes over the
            // engine.
            viewModel.stateManager.callInfo?.let {
                if (it.isVideo) viewModel.clearRenderers()
            }

            // applicationContext is passed because this activity finishes right after. The
            // floating window gets the same stateManager, events and engine, so the call
            // continues.
            SingleFloatingManager.getInstance().showFloatingWindow(
                applicationContext,
                viewModel.stateManager,
                rtcEvents,
                viewModel.engine
            )

            // Finishing here, after the window is shown, is what lets onDestroy keep the call
            // alive.
            finish()
            Timber.tag(TAG).i("已进入悬浮窗，Activity 关闭")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "进入悬浮窗失败")
            // On failure, renderers cleared above are rebound to this screen's views.
            if (viewModel.stateManager.callInfo?.isVideo == true) {
                viewModel.restoreCall(binding.fullRenderer, binding.smallRenderer)
            }
            Toast.makeText(this, getString(R.string.enter_floating_failed), Toast.LENGTH_SHORT).show()
        }
    }

    // ==== 辅助函数 ====
    /** 仅在已连接状态执行 */
    private inline fun ifConnected(block: () -> Unit) {
        // Actions wrapped in this helper do nothing before the call connects and only log a
        // warning.
        if (viewModel.stateManager.callState.value.isConnected()) block()
        else Timber.tag(TAG).w("操作需要已连接状态")
    }

    /**
     * 显示确认对话框（带回调）
     */
    private fun showConfirmDialog(
        message: String,
        positiveText: String = getString(R.string.sure),
        negativeText: String = getString(R.string.cancel),
        onPositive: () -> Unit,
        onNegative: (() -> Unit)? = null
    ) {
        // Both buttons dismiss the dialog before running their callback. onNegative is optional,
        // so Cancel can just close it.
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(positiveText) { d, _ ->
                d.dismiss()
                onPositive()
            }
            .setNegativeButton(negativeText) { d, _ ->
                d.dismiss()
                onNegative?.invoke()
            }
            .show()
    }

    /**
     * 显示取消确认对话框（发起方取消通话，被叫方拒绝通话）
     */
    private fun showCancelConfirmDialog() {
        // Falls back to the reject wording when callInfo is null.
        val isCreator = viewModel.stateManager.callInfo?.isCreator ?: false
        val message = if (isCreator) {
            getString(R.string.confirm_cancel_call)
        } else {
            getString(R.string.confirm_reject_call)
        }

        // Confirming hangs up and finishes the activity through hangUp().
        showConfirmDialog(message, onPositive = { hangUp() })
    }

    private fun updateMuteUI() {
        // Reads the current controlState value. It is called right after a toggle and during UI
        // refreshes.
        val isMuted = viewModel.stateManager.controlState.value.muted
        binding.bottomControls.apply {
            muteIV.setImageResource(if (isMuted) R.drawable.ic_mic_off else R.drawable.ic_mic_on)
            muteTv.setText(if (isMuted) R.string.mic_off else R.string.mic_on)
        }
    }

    private fun updateSpeakerUI() {
        val isSpeakerOn = viewModel.stateManager.controlState.value.speakerOn
        binding.bottomControls.apply {
            speakerIV.setImageResource(if (isSpeakerOn) R.drawable.ic_speaker_on else R.drawable.ic_speaker_off)
            speakerTv.setText(if (isSpeakerOn) R.string.speaker_on else R.string.speaker_off)
        }
    }

    private fun toggleMute() {
        // The icon and label are refreshed from controlState right after toggleMute returns.
        viewModel.toggleMute()
        updateMuteUI()
    }

    private fun toggleSpeaker() {
        // The speaker button follows the same pattern: toggle first, then redraw from
        // controlState.
        viewModel.toggleSpeaker()
        updateSpeakerUI()
    }

    // ========================================
    // 接听/拒绝（调用 ViewModel）
    // ========================================

    private fun answerCall() {
        // The UI is recomputed right after answering, so the screen moves to whatever state
        // stateManager holds at that moment.
        Timber.tag(TAG).i("接听通话")
        viewModel.answerCall()
        applyCallTypeUI()
    }

    private fun hangUp() {
        // Hang-up is called without an argument here. Permission denial and the error popup pass
        // true.
        viewModel.hangUp()
        finish()
    }

    /**
     * 显示连接失败弹窗（使用 XPopup 居中显示）
     * 弹窗将持续显示，直到用户点击"结束"按钮才退出页面
     */
    private fun showConnectionErrorDialog(errorMessage: String) {
        // The popup can only be closed by its own button, which hangs up with true and then
        // finishes the activity.
        XPopup.Builder(this@SingleCallActivity)
            .dismissOnTouchOutside(false) // 不允许点击外部关闭
            .dismissOnBackPressed(false) // 不允许返回键关闭
            .asCustom(
                ConnectionErrorPopup(this@SingleCallActivity, errorMessage) {
                    viewModel.hangUp(true)
                    finish()
                }
            )
            .show()
    }

    /**
     * 显示切换视频请求对话框
     */
    private fun showSwitchVideoDialog() {
        // Agree and cancel both forward to respondToSwitchVideoRequest. Its exceptions are logged
        // and are not shown to the user.
        showConfirmDialog(
            getString(R.string.switch_video_dialog_message),
            getString(R.string.agree),
            onPositive = {
                try {
                    viewModel.respondToSwitchVideoRequest(true)
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "同意切换视频失败")
                }
            },
            onNegative = {
                try {
                    viewModel.respondToSwitchVideoRequest(false)
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "拒绝切换视频失败")
                }
            }
        )
    }

    // ========================================
    // 音视频切换控制
    // ========================================

    /**
     * 请求切换到视频通话
     */
    private fun requestSwitchToVideo() {
        // Only the request is sent here. The UI changes when a SwitchVideoRespond event arrives in
        // handleUiEvent.
        ifConnected {
            viewModel.requestSwitchToVideo()
            Timber.tag(TAG).i("请求切换到视频模式")
        }
    }

    // ========================================
    // 呼入视频特定处理
    // ========================================

    /**
     * 处理视频被叫：以音频模式接听
     */
    private fun handleAnswerAsAudio() {
        // Unlike answerCall, no UI refresh runs here. The screen changes only through later
        // UiEvents.
        viewModel.answerAudioCall()
    }

    /**
     * 处理视频被叫：以视频模式接听
     */
    private fun handleAnswerAsVideo() {
        // As with audio answering, the view update is left to later events from the view model.
        viewModel.answerVideoCall()
    }

    /**
     * 底部操作面板类型
     */
    enum class BottomPanelType {
        /**
         * Used only by the fallback branch of computeUiState. applyUiState then leaves every
         * bottom button hidden.
         */
        NONE,
        /**
         * Shown to the caller while Calling or Connecting, and for a video caller too: mute,
         * speaker and hang-up.
         */
        AUDIO_VIDEO_CREATOR,
        /**
         * Answer and hang-up for an incoming audio call, also used by an audio receiver while
         * connecting.
         */
        AUDIO_RECEIVER,
        /**
         * Audio-answer, video-answer and hang-up for an incoming video call.
         */
        VIDEO_RECEIVER,
        AUDIO_CONNECTED,
        VIDEO_CONNECTED
    }

    /**
     * 页面各部分的显示状态
     */
    data class UiState(
        val showMainLayout: Boolean = true,
        val showFullRenderer: Boolean = false,
        val showSmallRenderer: Boolean = false,
        val showIncomingVideoBackground: Boolean = false,
        val showUserLayout: Boolean = false,
        val showVideoCallUserInfo: Boolean = false,
        val showTimer: Boolean = false,
        val showConnectText: Boolean = false,
        val connectText: String? = null,
        val bottomPanelType: BottomPanelType = BottomPanelType.NONE,
        val showAnswerLoading: Boolean = false,
        val showVideoAnswerLoading: Boolean = false,
        val shouldShowMainUserInfo: Boolean = false,
        val shouldShowVideoCallUserInfo: Boolean = false,
        val shouldUpdateAudioUI: Boolean = false
    )
}
