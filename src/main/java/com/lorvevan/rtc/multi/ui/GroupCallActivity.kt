/*
 * Runs a group video call screen. The companion launcher packs channel, room, login and
 * participant data into an Intent; on creation the activity wires the control clicks, turns that
 * Intent back into a GroupCallSessionState, starts or restores the call through
 * GroupCallViewModel, and then builds a two-column participant grid. Flows from the view model's
 * uiState drive the timer text, the look of the control buttons and the grid contents, while
 * uiEffect events show toasts, finish the screen or refresh the local mirror. Minimizing, by
 * button or back key, hands the provider, the timeout manager and the engine to
 * GroupFloatingManager and finishes. onDestroy then checks whether that floating window is showing
 * to decide between a full hang-up and only stopping engine jobs.
 */
package com.lorvevan.rtc.multi.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.base.base.BaseApp
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.hasOverlayPermission
import com.chat.base.ext.requestOverlayPermission
import com.chat.base.ext.requestPermission
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.rtc.events.GroupCallParticipantArg
import com.chat.base.ui.avatar.AvatarLoader
import com.lorvevan.rtc.R
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.data.GroupCallParticipant
import com.lorvevan.rtc.common.data.GroupCallSessionState
import com.lorvevan.rtc.common.manager.InviteTimeoutManager
import com.lorvevan.rtc.databinding.ActLivekitMultiCallLayoutBinding
import com.lorvevan.rtc.multi.adapter.ParticipantTileAdapter
import com.lorvevan.rtc.multi.floating.GroupFloatingManager
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider
import com.lorvevan.rtc.multi.vm.GroupCallViewModel
import com.lorvevan.rtc.multi.vm.MultiEffect
import dagger.hilt.android.AndroidEntryPoint
import io.livekit.android.renderer.SurfaceViewRenderer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import javax.inject.Inject

/**
 * Group VideoCall Activity
 * 1. Simple interface presentation
 * 2. Simple camera control functionality
 * 3. Simple microphone
 * 4. Simple speaker
 * 5. Simple hang up
 */
@AndroidEntryPoint
class GroupCallActivity : Hilt_GroupCallActivity<ActLivekitMultiCallLayoutBinding>() {

    companion object {
        /**
         * Tag shared by every Timber log in this activity.
         */
        private const val TAG = "rtcMultiCall3"

        /**
         * Static for Java callers. It can be called from anywhere because it starts the screen
         * from the application context rather than from an activity.
         */
        @JvmStatic
        fun startMultiCall(
            channelID: String,
            channelType: Byte,
            loginUID: String,
            participants: List<GroupCallParticipantArg>,
            roomID: String,
            isCreator: Boolean
        ) {
            // Every failure, including the two require checks, is caught and only logged, so the
            // caller never gets an exception and simply no screen opens.
            try {
                // require throws IllegalArgumentException for blank ids such as "" or "  ". The
                // catch below logs it and the launch is skipped.
                require(channelID.isNotBlank()) { "channelID 不能为空" }
                require(roomID.isNotBlank()) { "roomID 不能为空" }

                Timber.tag(TAG)
                    .i(
                        "启动多人通话 - 频道: %s, 参与者: %d, 房间: %s, 创建者: %b",
                        channelID,
                        participants.size,
                        roomID,
                        isCreator
                    )

                // The application context is not an activity, so the FLAG_ACTIVITY_NEW_TASK added
                // below is needed for startActivity to work from it.
                val intent = Intent(BaseApp.context, GroupCallActivity::class.java).apply {
                    putExtra("channelID", channelID)
                    putExtra("channelType", channelType)
                    putExtra("loginUID", loginUID)
                    putExtra("roomID", roomID)
                    putExtra("isCreator", isCreator)
                    // These extra keys must match the ones parseIntent reads back. The list is
                    // copied because putParcelableArrayListExtra takes an ArrayList. No
                    // "isRestart" extra is set here, so launches through this method parse it as
                    // false.
                    putParcelableArrayListExtra("participants", ArrayList(participants))
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                BaseApp.context.startActivity(intent)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "启动多人通话失败")
            }
        }
    }

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes and is cleared
     * only when the activity finishes for good.
     */
    private val viewModel: GroupCallViewModel by viewModels()

    /**
     * A getter, so each read returns the view model's current config rather than a copy taken at
     * creation.
     */
    override val callConfig: RtcConfig get() = viewModel.callConfig
    /**
     * This screen always reports a video call, whatever the participants' camera state.
     */
    override fun isVideoCall() = true

    /**
     * Injected by Hilt and passed on to the floating window in showFloatingView together with the
     * engine.
     */
    @Inject
    lateinit var inviteTimeoutManager: InviteTimeoutManager

    /**
     * Its data supplies the channel, room and login UID for the member picker and the grid. It can
     * be null, which is why every read goes through ?.
     */
    @Inject
    lateinit var multiProvider: GroupCallDataProvider

    /**
     * Assigned only in setupRecyclerView, at the end of initializeCall. Any use before that throws
     * UninitializedPropertyAccessException, which is why onDestroy and onNewIntent wrap their
     * calls in try.
     */
    private lateinit var adapter: ParticipantTileAdapter

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires.
     */
    private val chooseMembersLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK with a non-empty "selected_uids" list triggers invitations. A
                // missing, null or empty list is ignored silently.
                val selectedUIDs = result.data?.getStringArrayListExtra("selected_uids")
                if (!selectedUIDs.isNullOrEmpty()) {
                    Timber.tag(TAG).d("成功邀请成员: $selectedUIDs")
                    viewModel.inviteNewMembers(selectedUIDs)
                }
            }
        }

    override fun getViewBinding(inflater: LayoutInflater) =
        ActLivekitMultiCallLayoutBinding.inflate(inflater)

    /**
     * Order matters: initializeCall creates the adapter, and the collectors started in
     * observeViewModel call adapter.setList, so observing first could touch an unassigned adapter.
     */
    override fun setupOnCreate() {
        setupClicks()

        initializeCall(parseIntent())

        observeViewModel()
    }


    /**
     * Start alternative member selection activity
     */
    private fun openMemberSelector() {
        try {
            // When the provider has no data, the channel, type and room extras below are sent as
            // null.
            val sessionState = multiProvider.data
            // The ids of the tiles currently shown are sent as "selectedList", so the picker knows
            // who is already in the call.
            val currentMembers = adapter.data.map { it.channelId }

            // Use reflection to start alternative activity
            val activityClass = Class.forName("com.chat.uikit.group.ChooseMembersActivity")
            // The class is loaded by name at runtime. If it cannot be found, the
            // ClassNotFoundException lands in the catch below and the add button only logs.
            val intent = Intent(this, activityClass).apply {
                putExtra("channelID", sessionState?.channelId)
                putExtra("channelType", sessionState?.channelType)
                putExtra("isCreate", false)
                putExtra("roomID", sessionState?.roomId)
                putStringArrayListExtra("selectedList", ArrayList(currentMembers))
            }
            // The picker's answer comes back through chooseMembersLauncher, which forwards the
            // chosen UIDs to inviteNewMembers.
            chooseMembersLauncher.launch(intent)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "启动成员选择页面失败")
        }
    }

    // region UI Processing

    /**
     * Set up all click listeners for UI controls
     */
    private fun setupClicks() {
        // Function references are used, so each handler takes a View parameter to match
        // OnClickListener even though none of them reads it.
        binding.hangUpIv.setOnClickListener(::onHangUpClicked)
        binding.microphoneView.setOnClickListener(::onMicrophoneClicked)
        binding.speakerView.setOnClickListener(::onSpeakerClicked)
        binding.cameraView.setOnClickListener(::onCameraClicked)
        binding.switchCameraIv.setOnClickListener(::onSwitchCameraClicked)
        binding.addIv.setOnClickListener(::onAddMemberClicked)
        binding.minimizeIv.setOnClickListener(::onMinimizeClicked)
    }

    private fun onHangUpClicked(view: View) {
        // After finish, onDestroy runs too. Unless a floating window is showing there, it also
        // calls stopCall and hangUp(false).
        viewModel.hangUp(true)
        finish()
    }

    private fun onMicrophoneClicked(view: View) {
        viewModel.toggleMute()
    }

    private fun onSpeakerClicked(view: View) {
        viewModel.toggleSpeaker()
    }

    private fun onCameraClicked(view: View) {
        // Reads the state at click time. The button's look changes only when uiState later reports
        // the new camera value through updateControlButtons.
        val isOn = viewModel.uiState.value.isCameraOn
        viewModel.setCameraEnabled(!isOn)
    }

    private fun onSwitchCameraClicked(view: View) {
        viewModel.refreshLocalMirror()
    }

    private fun onAddMemberClicked(view: View) {
        openMemberSelector()
    }

    private fun onMinimizeClicked(view: View) {
        showFloatingViewWithPermissionCheck()
    }

    /**
     * Set up participant list with adapter
     */
    private fun setupRecyclerView() {
        val sessionState = multiProvider.data
        // Falls back to an empty login UID when the provider has no session state, so no tile will
        // match the local user.
        val currentUid = sessionState?.loginUID ?: ""

        // The adapter calls back into this activity for clicks, local renderers, avatars and the
        // isFrontCamera query, so those callbacks run whenever tiles bind.
        adapter = ParticipantTileAdapter(
            loginUID = currentUid,
            onTileClick = ::onParticipantClicked,
            initRenderer = ::bindRenderer,
            loadAvatar = ::bindParticipantAvatar,
            isFrontCamera = ::isRestartSession
        )

        // Two columns, so for example five participants fill three rows, with the last row holding
        // one tile.
        binding.participantRecyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.participantRecyclerView.adapter = adapter
        // With no item animator, setList updates redraw tiles in place without change animations.
        binding.participantRecyclerView.itemAnimator = null
    }

    /**
     * Observe ViewModel UI state and effects
     */
    private fun observeViewModel() {
        // Each of the three uiState collectors maps out only the slice it needs and uses
        // distinctUntilChanged, so unrelated state changes cause no redraw.
        // launchIn(lifecycleScope) stops collecting when the activity is destroyed.
        viewModel.uiState.map { it.durationSeconds }
            .distinctUntilChanged()
            .onEach { durationSeconds ->
                val mins = String.format("%02d", durationSeconds / 60L)
                // Example: 125 seconds gives "02" and "05", shown as "02:05". Minutes are not
                // capped, so 6000 seconds shows "100:00".
                val secs = String.format("%02d", durationSeconds % 60L)
                binding.timeTv.text = "$mins:$secs"
            }.launchIn(lifecycleScope)


        // Observe UI state changes
        viewModel.uiState
            .map { Triple(it.isMuted, it.isSpeakerOn, it.isCameraOn) }
            .distinctUntilChanged()
            .onEach { (muted, speakerOn, cameraOn) ->
                updateControlButtons(muted, speakerOn, cameraOn)
            }
            .launchIn(lifecycleScope)

        // Observe participants list changes
        viewModel.uiState
            .map { it.participantStates }
            .distinctUntilChanged()
            .onEach { participants ->
                Timber.tag(TAG).d("参与者列表变化，共 ${participants.size} 个")
                // Replaces the whole tile list with the latest participant states on each distinct
                // change.
                adapter.setList(participants)
            }
            .launchIn(lifecycleScope)

        // Observe UI effects
        viewModel.uiEffect
            .onEach { effect ->
                when (effect) {
                    is MultiEffect.ShowToast ->
                        Toast.makeText(this, effect.message, Toast.LENGTH_SHORT).show()

                    is MultiEffect.Finish ->
                        finish()

                    is MultiEffect.ParticipantJoined ->
                        Timber.tag(TAG).d("Participant joined: ${effect.uid}")

                    is MultiEffect.RefreshLocalMirror ->
                        adapter.refreshLocalVideoMirror()
                }
            }
            .launchIn(lifecycleScope)
    }

    // endregion

    // region Call Initialization

    /**
     * Initialize call with session state
     */
    private fun initializeCall(sessionState: GroupCallSessionState) {
        // A restart rejoins the existing room with no permission prompt. A new call is initialized
        // first and connects only later, when the permission result is Granted.
        if (sessionState.isRestart) {
            viewModel.restoreFromExistingRoom()
        } else {
            viewModel.initCall(sessionState)
            requestCallPermissions()
        }
        // Runs in both branches, after the view model has its session, so the grid reads the
        // provider's current login UID.
        setupRecyclerView()
    }

    /**
     * Request permissions required for the call
     */
    private fun requestCallPermissions() {
        // cameraAndMicrophone returns an array, which the spread operator passes as varargs. The
        // callback arrives asynchronously, after the user answers.
        requestPermission(
            *MediaPermissionPolicy.cameraAndMicrophone(),
            rationaleMessage = getString(R.string.open_camera_microphone)
        ) { result ->
            onCallPermissionResult(result)
        }
    }

    /**
     * Handle result of permission request
     */
    private fun onCallPermissionResult(result: PermissionRequestResult) {
        // Any result other than Granted shows the rationale text as a toast and closes the screen
        // without connecting.
        if (result == PermissionRequestResult.Granted) {
            viewModel.connect()
        } else {
            Toast.makeText(
                this, getString(R.string.open_camera_microphone), Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    /**
     * Parse Intent to extract call session state
     */
    private fun parseIntent(): GroupCallSessionState {
        // Missing extras become empty strings, channelType defaults to 2, and both flags default
        // to false.
        val channelID = intent.getStringExtra("channelID") ?: ""
        val channelType = intent.getByteExtra("channelType", 2)
        val roomID = intent.getStringExtra("roomID") ?: ""
        val loginUID = intent.getStringExtra("loginUID") ?: ""
        val isRestart = intent.getBooleanExtra("isRestart", false)
        val isCreator = intent.getBooleanExtra("isCreator", false)

        // On API 33 and above the typed overload is used; older versions fall back to the untyped
        // one.
        val tmpParticipants =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    "participants", GroupCallParticipantArg::class.java
                )
            } else {
                intent.getParcelableArrayListExtra("participants")
            }

        // Only uid and avatarKey are carried over, with uid becoming channelId. A missing list
        // gives no participants.
        val participants: List<GroupCallParticipant> =
            tmpParticipants?.map { participantArg ->
                GroupCallParticipant(
                    channelId = participantArg.uid, avatar = participantArg.avatarKey
                )
            } ?: emptyList()

        Timber.tag(TAG)
            .d(
                "parseIntent: channelId=$channelID, loginUID=$loginUID, isCreator=$isCreator, isRestart=$isRestart, participants=${participants.size}"
            )

        return GroupCallSessionState(
            channelId = channelID,
            channelType = channelType,
            roomId = roomID,
            loginUID = loginUID,
            isCreator = isCreator,
            isRestart = isRestart,
            participants = participants
        )
    }

    // endregion

    // region Adapter callbacks

    /**
     * Participant item click; currently no action
     */
    private fun onParticipantClicked(item: GroupCallParticipant) {
    }

    /**
     * Pass a renderer created by the Adapter to the ViewModel.
     */
    private fun bindRenderer(surfaceViewRenderer: SurfaceViewRenderer) {
        // The renderer the adapter creates for the local tile is handed to the view model, which
        // attaches local video to it.
        viewModel.attachLocalRenderer(surfaceViewRenderer)
    }

    /**
     * Load a participant avatar for the Adapter.
     */
    private fun bindParticipantAvatar(avatarKey: String, view: ImageView) {
        // Whatever key the adapter passes is forwarded as the uid argument of loadAvatarForUser.
        loadAvatarForUser(avatarKey, view)
    }

    /**
     * Load a personal avatar, using the channel's avatar cache key if the channel is known.
     */
    private fun loadAvatarForUser(uid: String, view: ImageView) {
        // Looks up the channel for this uid with type 1. If there is none, the cache key passed on
        // is null.
        val channel = ChannelRepository.getChannel(uid, 1)
        AvatarLoader.loadPersonal(this,view, uid, channel?.avatarCacheKey)
    }

    /**
     * Check if engine should restart
     */
    private fun isRestartSession(): Boolean {
        // The adapter asks this on demand, so it always sees the engine's current isFrontCamera
        // value.
        return viewModel.engine.isFrontCamera
    }
    // endregion

    // region Event Handling Process

    /**
     * Update UI controls based on state changes
     */
    private fun updateControlButtons(muted: Boolean, speakerOn: Boolean, cameraOn: Boolean) {

        // Update camera controls
        binding.cameraView.setBackgroundResource(if (cameraOn) R.drawable.view_bg_e9e9e9 else R.drawable.view_bg_1a1a1a)
        // Camera and speaker use the light background when on, while the microphone below uses the
        // dark one when muted, so each button looks inactive when its feature is off.
        binding.cameraIv.setImageResource(if (cameraOn) R.mipmap.icon_camera else R.mipmap.icon_close_camera)

        // Update speaker controls
        binding.speakerView.setBackgroundResource(if (speakerOn) R.drawable.view_bg_e9e9e9 else R.drawable.view_bg_1a1a1a)
        binding.speakerIv.setImageResource(if (speakerOn) R.drawable.ic_speaker_on else R.drawable.ic_speaker_off)
        binding.speakerTv.setText(if (speakerOn) R.string.speaker_on else R.string.speaker_off)

        // Update microphone controls
        binding.microphoneView.setBackgroundResource(if (muted) R.drawable.view_bg_1a1a1a else R.drawable.view_bg_e9e9e9)
        // The microphone reads the muted flag, so its checks are inverted compared with the camera
        // and speaker checks above.
        binding.microphoneIv.setImageResource(if (muted) R.drawable.ic_mic_off else R.drawable.ic_mic_on)
        binding.microphoneTv.setText(if (muted) R.string.mic_off else R.string.mic_on)

        // Update camera switch visibility
        binding.switchCameraView.visibility = if (cameraOn) View.VISIBLE else View.GONE
    }
    // endregion

    // region Small floating window

    private fun onFloatingPermissionConfirmed(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before the system permission request. The window is shown only
        // if that request reports granted; otherwise the call screen stays open.
        dialog.dismiss()
        requestOverlayPermission { granted ->
            if (granted) {
                showFloatingView()
            }
        }
    }

    /**
     * Check overlay permission and show floating view if granted,
     * otherwise show permission dialog
     */
    private fun showFloatingViewWithPermissionCheck() {
        // Without overlay permission the user is asked first, and nothing is minimized until they
        // confirm and grant it.
        if (!hasOverlayPermission()) {
            showFloatingPermissionDialog()
            return
        }
        showFloatingView()
    }

    /**
     * Show permission request dialog for overlay permission
     */
    private fun showFloatingPermissionDialog() {
        // Cancel only dismisses the dialog and leaves the call screen as it is.
        AlertDialog.Builder(this@GroupCallActivity)
            .setMessage(getString(R.string.open_floating_desc))
            .setPositiveButton(getString(R.string.open)) { d, which ->
                onFloatingPermissionConfirmed(d, which)
            }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { d, _ ->
                d.dismiss()
            }.show()
    }

    /**
     * Show the small floating window and close this Activity
     */
    private fun showFloatingView() {
        Timber.tag(TAG).d("showFloatingView: isCameraOn=${viewModel.uiState.value.isCameraOn}")
        // A shared instance, which onDestroy asks later whether the window is showing.
        val manager = GroupFloatingManager.getOrCreateInstance()
        // Takes the application context so the window does not hold this activity after finish.
        // The engine and provider move to the window together.
        manager.showFloatingWindow(
            context = applicationContext,
            dataProvider = multiProvider,
            inviteTimeoutManager = inviteTimeoutManager,
            engine = viewModel.engine
        )

        // Close Activity once the floating window is shown
        finish()
    }
    // endregion

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Intercept back button and minimize to floating window
        return when (keyCode) {
            // Back never closes the screen directly; it always goes through the minimize path, and
            // the call keeps running either way.
            KeyEvent.KEYCODE_BACK -> {
                showFloatingViewWithPermissionCheck()
                true
            }

            // Volume keys keep their default handling; all other keys are consumed
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN -> super.onKeyDown(keyCode, event)

            else -> true
        }
    }

    override fun onDestroy() {
        // Cleanup runs after super.onDestroy. Each step has its own try, so a failure in one step
        // does not skip the ones after it.
        super.onDestroy()

        // 1. Release all SurfaceViewRenderer held by the adapter
        try {
            // Fails, and is only logged, if the adapter was never assigned.
            adapter.releaseAllRenderers()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "释放渲染器失败")
        }

        // 2. Clear RecyclerView reference
        try {
            binding.participantRecyclerView.adapter = null
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "清理 RecyclerView 失败")
        }

        // If the floating window is showing, the call continues there, so only this screen's
        // engine jobs are stopped. Otherwise the global call state is stopped and the view model
        // hangs up without the flag that the hang-up button passes.
        if (!GroupFloatingManager.getOrCreateInstance().isFloatingWindowShowing()) {
            RtcCallStateManager.getInstance().stopCall()
            // 3. Hang up and release call resources
            try {
                viewModel.hangUp(false)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "清理通话资源失败")
            }
        } else {
            // 3. If a small window is showing, only release the Activity references
            try {
                viewModel.stopEngineJobs()
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "清理 Activity 引用失败")
            }
        }

        Timber.tag(TAG).d("onDestroy: 资源清理完成")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.tag(TAG).d("onNewIntent: 收到新的 Intent，重新初始化通话")

        // parseIntent reads the activity's intent property, so setIntent must come first or the
        // old extras would be parsed again.
        setIntent(intent)

        // 1. Release old resources
        try {
            // The old renderers are released before initializeCall, which runs setupRecyclerView
            // and replaces the adapter with a new one.
            adapter.releaseAllRenderers()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "释放旧渲染器失败")
        }

        // 2. Parse new intent
        val newSessionState = parseIntent()

        // 3. Reinitialize call
        initializeCall(newSessionState)
    }
}
