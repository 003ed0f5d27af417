/*
 * Shows the waiting screen for an incoming group call and ends it by answering, hanging up, a
 * 30-second timeout, or room events that leave no one else in the call. joinMultiCall builds the
 * launch intent, and parseIntent reads the same extra keys back into fields that initView and
 * gotoMultiCall use. The room-event collector runs in lifecycleScope from onCreate and removes ids
 * from the shared uids list. Answering sets isAccept before finishing, so onDestroy calls
 * RtcCallStateManager.stopCall only when the screen closes without an answer.
 */
package com.lorvevan.rtc.multi.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.chat.base.base.BaseApp
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.rtc.events.GroupCallParticipantArg
import com.lorvevan.rtc.R
import com.lorvevan.rtc.common.repository.IResourceManager
import com.lorvevan.rtc.common.repository.MultiRtcEvent
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.utils.AvatarUtil
import com.lorvevan.rtc.utils.CommonUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 多人通话等待界面
 * 
 * 负责显示多人通话的等待界面，处理接听和挂断操作
 */
@AndroidEntryPoint
class GroupWaitingActivity : Hilt_GroupWaitingActivity() {
    
    @Inject
    lateinit var rtcEvents: RtcEventRepository
    
    @Inject
    lateinit var resourceManager: IResourceManager
    /**
     * Holds every participant id from the intent, which may include the inviter and the logged-in
     * user. Room events remove ids from it, and gotoMultiCall forwards whatever remains.
     */
    private val uids = ArrayList<String>()
    
    // 通话基本信息  
    private var fromUID = ""
    private var fromName = ""
    private var loginUID = ""
    private var channelId = ""
    private var channelType: Byte = 2
    var roomId: String = ""
    
    // UI组件
    private lateinit var avatarIv: ImageView
    private lateinit var nameTv: TextView
    private lateinit var otherTv: TextView
    private lateinit var hangUpIv: ImageView
    private lateinit var answerIv: ImageView
    private lateinit var userLayout: LinearLayout
    private lateinit var userLayout1: LinearLayout
    
    // 状态管理
    private var isAccept = false
    private var vibrator: Vibrator? = null
    /**
     * Kept as a field so onDestroy can cancel it; otherwise onFinish could still run after the
     * screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    private var roomEventsJob: Job? = null
    /**
     * The order matters: parseIntent must fill the fields before initView reads them, and
     * bindViews must set the lateinit views before initView and setupClicks touch them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.top_in, R.anim.top_silent)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.act_waiting_answer_layout)
        CommonUtils.setStatusBarColor(window, ContextCompat.getColor(this, R.color.color232323), 0)
        vibrator = getSystemService(VIBRATOR_SERVICE) as? Vibrator
        parseIntent()
        bindViews()
        initView()
        setupClicks()
        startCountDownTimer()
        
        // 开始监听房间事件流
        startObserveRoomEvents()
    }
    
    /**
     * 解析传入的Intent参数
     */
    private fun parseIntent() {
        fromUID = intent.getStringExtra("fromUID") ?: ""
        fromName = intent.getStringExtra("fromName") ?: ""
        loginUID = intent.getStringExtra("loginUID") ?: ""
        channelId = intent.getStringExtra("channelID") ?: ""
        // The fallback of 2 matches the field's initial value, so a missing extra leaves
        // channelType unchanged.
        channelType = intent.getByteExtra("channelType", 2)
        roomId = intent.getStringExtra("roomID") ?: ""
        val newUids = intent.getStringArrayListExtra("uids") ?: ArrayList<String>()
        // Clearing first makes the list reflect only this intent's ids.
        uids.clear()
        uids.addAll(newUids)
        uids.forEach {
            Timber.tag(TAG).i("parseIntent-uids: $it")
        }
    }
    
    /**
     * 绑定UI组件
     */
    private fun bindViews() {
        avatarIv = findViewById(R.id.avatarIv)
        nameTv = findViewById(R.id.nameTv)
        otherTv = findViewById(R.id.otherTv)
        hangUpIv = findViewById(R.id.hangUpIv)
        answerIv = findViewById(R.id.answerIv)
        userLayout = findViewById(R.id.userLayout)
        userLayout1 = findViewById(R.id.userLayout1)
    }

    private fun initView() {
        nameTv.text = fromName
        AvatarUtil.INSTANCE.loadAvatar(this, fromUID, null, avatarIv)
        userLayout1.removeAllViews()
        userLayout.removeAllViews()
        // Only people other than the user and the inviter get small avatars. For uids [A inviter,
        // B self, C, D, E, F, G], otherUids is [C, D, E, F, G]. Indices 0 to 3 (C to F) go into
        // userLayout, and index 4 (G) goes into userLayout1.
        val otherUids = uids.filter { it != loginUID && it != fromUID }
        Timber.tag(TAG).i("initView: 总人数=${uids.size}, 邀请人=${fromUID}, 自己=${loginUID}, 其他参与者=${otherUids.size}")
        if (otherUids.isNotEmpty()) {
            for ((index, datum) in otherUids.withIndex()) {
                if (index > 3) {
                    userLayout1.addView(addUser(userLayout1, datum))
                } else {
                    userLayout.addView(addUser(userLayout, datum))
                }
            }
        } else {
            otherTv.visibility = View.GONE
        }
        
        // initialize is called once here. cleanup is called on every exit path and again in
        // onDestroy, so it can run more than once after a single initialize.
        resourceManager.initialize()
    }
    
    private fun addUser(
        layout: LinearLayout,
        data: String
    ): View {
        // With attachToRoot false, inflate returns the item view itself, and the caller then adds
        // it to the layout.
        val view = LayoutInflater.from(this)
            .inflate(com.lorvevan.rtc.R.layout.item_waiting_answer_user_layout, layout, false)

        // Throws if the item layout has no view with this id.
        val imageView = view.findViewById<ImageView>(com.lorvevan.rtc.R.id.avatarIv)!!
        AvatarUtil.INSTANCE.loadAvatar(this, data, null, imageView)
        return view
    }
    
    /**
     * 设置点击事件
     */
    private fun setupClicks() {
        hangUpIv.setOnClickListener {
            onHangUpClick(it)
        }
        answerIv.setOnClickListener {
            onAnswerClick(it)
        }
    }
    
    /**
     * 挂断按钮点击事件
     */
    private fun onHangUpClick(view: View) {
        resourceManager.cleanup()
        lifecycleScope.launch {
            // The hangup request runs in lifecycleScope, and the screen finishes right away
            // without waiting for the result.
            val sendMultiHangup = rtcEvents.hangupCall(roomId)
            Timber.d("sendMultiHangup result:$sendMultiHangup${Thread.currentThread().name}")
        }

        finishWithAnim()
    }
    
    /**
     * 接听按钮点击事件
     */
    private fun onAnswerClick(view: View) {
        resourceManager.cleanup()
        gotoMultiCall()
    }
    
    /**
     * 跳转到多人通话页面
     */
    private fun gotoMultiCall() {
        // This must be set before finishWithAnim so that onDestroy sees the call as accepted and
        // keeps the call state.
        isAccept = true

        // Built from the current uids, so participants already removed by refusal or hangup events
        // are not passed on.
        val participants = ArrayList<GroupCallParticipantArg>(uids.size).apply {
            uids.forEach { uid ->
                add(GroupCallParticipantArg(uid))
            }
        }

        val intent = Intent(this, GroupCallActivity::class.java).apply {
            putExtra("channelID", channelId)
            putExtra("channelType", channelType)
            putExtra("loginUID", loginUID)
            putExtra("roomID", roomId)
            putExtra("fromUID", fromUID)
            putExtra("fromName", fromName)
            putParcelableArrayListExtra("participants", participants)
            // This side joins as an invitee, never as the creator.
            putExtra("isCreator", false)
        }
        startActivity(intent)
        finishWithAnim()
    }
    

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back key means the screen closes only through hang up, answer, timeout or
        // room events.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }
    
    /**
     * 开始倒计时（30秒超时）
     */
    private fun startCountDownTimer() {
        // TIMEOUT_SECONDS * 1000L gives 30000 ms with a 1000 ms tick. onTick is empty, so only
        // onFinish has an effect.
        countDownTimer = object : CountDownTimer(TIMEOUT_SECONDS * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // 超时自动结束
                resourceManager.cleanup()
                // On timeout no hangupCall is sent. The call state is still cleared later by
                // onDestroy, because isAccept stays false.
                finishWithAnim()
            }
        }.also { it.start() }
    }
    
    /**
     * 带动画的关闭当前页面
     */
    private fun finishWithAnim() {
        finish()
        // Called after finish so that the exit animation replaces the default transition.
        overridePendingTransition(R.anim.top_silent, R.anim.top_out)
    }
    
    override fun finish() {
        super.finish()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        resourceManager.cleanup()
        // 清理资源
        countDownTimer?.cancel()
        countDownTimer = null
        roomEventsJob?.cancel()
        roomEventsJob = null

        // Covers hang up, timeout and an empty room alike, since only gotoMultiCall sets isAccept.
        if (!isAccept) {
            RtcCallStateManager.getInstance().stopCall()
            Timber.tag(TAG).i("onDestroy: 未接听，已清除通话状态")
        }
    }

    /**
     * 开始监听房间事件流
     */
    private fun startObserveRoomEvents() {
        // The collection is tied to the activity lifecycle. If it throws, the error is logged and
        // no further room events are handled.
        roomEventsJob = lifecycleScope.launch {
            Timber.tag(TAG).i("🚀 开始监听房间事件")
            try {
                rtcEvents.observeRoomEvents().collect { event ->
                    Timber.tag(TAG).i("📩 收到房间事件: ${event::class.simpleName}")
                    handleRoomEvent(event)
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "❌ 监听房间事件失败")
            }
        }
    }

    /**
     * Both event kinds handle the roster the same way. They remove the first matching id, which
     * does nothing for an id not in the list, and then re-check whether anyone is left.
     */
    fun handleRoomEvent(event: MultiRtcEvent) {
        when(event) {
            is MultiRtcEvent.RoomRefused -> {
                // 收到拒绝事件
                Timber.tag(TAG).w("收到拒绝事件: participant=${event.participant}, roomId=${event.roomId}")
                
                // 从参与者列表中移除拒绝的用户
                uids.remove(event.participant)
                
                // 检查是否所有参与者都已移除，如果没有其他参与者则结束等待
                checkAndFinishIfNoOtherParticipants()
            }
            is MultiRtcEvent.RoomHungUp -> { // 收到挂断事件
                Timber.tag(TAG).w("收到挂断事件: participant=${event.participant}, roomId=${event.roomId}")

                // 从参与者列表中移除挂断的用户
                uids.remove(event.participant)

                // 检查是否所有参与者都已移除，如果没有其他参与者则结束等待
                checkAndFinishIfNoOtherParticipants()
            }
        }
    }
    
    /**
     * 检查是否还有其他参与者，如果没有则结束等待界面
     */
    private fun checkAndFinishIfNoOtherParticipants() {
        // 过滤掉自己后，检查是否还有其他参与者
        val otherParticipants = uids.filter { it != loginUID }
        
        // 添加详细日志，便于调试
        Timber.tag(TAG).i("checkAndFinishIfNoOtherParticipants: 剩余参与者数=${otherParticipants.size}, 列表=${otherParticipants.joinToString()}")
        
        // Only loginUID is filtered out here, so the inviter still counts. For uids [A inviter, B
        // self, C], C refusing leaves [A], and waiting continues. A later hangup from A leaves
        // nobody, so the screen finishes.
        if (otherParticipants.isEmpty()) {
            Timber.tag(TAG).w("没有其他参与者了，结束等待")
            resourceManager.cleanup()
            finishWithAnim()
        } else {
            Timber.tag(TAG).i("还有 ${otherParticipants.size} 个参与者，继续等待")
        }
    }
    
    companion object {
        private const val TAG = "rtcLive"
        private const val TIMEOUT_SECONDS = 30

        /**
         * 加入多人通话
         */
        @JvmStatic
        fun joinMultiCall(channelId: String, channelType: Byte, fromUID: String, fromName: String, loginUID: String, uids: ArrayList<String>, callId: String) {
            // Blank ids make require throw inside the try, so the failure is logged and no screen
            // is started, rather than the error reaching the caller.
            try {
                require(channelId.isNotBlank()) { "channelID 不能为空" }
                require(callId.isNotBlank()) { "roomID 不能为空" }
                
                Timber.tag(TAG).d("加入多人通话 - 频道: %s, 邀请者: %s, 房间: %s", channelId, fromUID, callId)
                
                // The intent is started from the application context, not an activity, which is
                // why it needs FLAG_ACTIVITY_NEW_TASK.
                val intent = Intent(BaseApp.context, GroupWaitingActivity::class.java).apply {
                    putExtra("channelID", channelId)
                    putExtra("channelType", channelType)
                    putExtra("fromUID", fromUID)
                    putExtra("fromName", fromName)
                    putExtra("loginUID", loginUID)
                    // callId is stored under "roomID", the key that parseIntent reads into roomId.
                    putExtra("roomID", callId)
                    putStringArrayListExtra("uids", uids)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                BaseApp.context.startActivity(intent)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "加入多人通话失败")
            }
        }
    }
    
}
