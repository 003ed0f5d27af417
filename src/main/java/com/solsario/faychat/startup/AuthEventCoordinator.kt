/*
 * Turns three app-wide event bus messages into logout or login-success work. An HTTP 401 and an
 * explicit exit request both lead to performLogout, and the shared LogoutOnceGuard lets only one
 * of them through until onLoginSuccess resets it. Logout stops background timers, closes the
 * per-user stores and the socket, clears saved user data and open activities, then routes home.
 * Login success initializes IM, seeds and syncs channels, opens HomeActivity and registers the
 * push token.
 */
package com.solsario.faychat.startup

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelMemory
import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.sign.SignV2Cache
import com.chat.base.capability.autodelete.AutoDeleteCapabilityManager
import com.chat.base.db.room.archive.AppRoomDataBase
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.db.room.urlpath.UrlLocalPathRepository
import com.chat.base.router.RouterManager
import com.chat.base.task.FlameMessageCleanupManager
import com.chat.base.util.SPUtils
import com.chat.base.util.TestConfigSpUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.customerservice.WKCustomerServiceApplication
import com.chat.messageprivacy.WKMsgPrivacyApplication
import com.chat.push.runtime.PushRuntimeInitializer
import com.chat.push.runtime.PushRuntimeState
import com.chat.push.task.DeviceTokenRegisterTaskManager
import com.chat.sticker.WKStickerApplication
import com.chat.sticker.task.StickerCategorySyncTaskManager
import com.chat.store.di.StoreSessionEntryPoint
import com.chat.uikit.HomeActivity
import com.chat.uikit.message.ProhibitWordModel
import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.manager.NoteSearchCatchManager
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class AuthEventCoordinator(
    private val context: StartupContext,
    private val logoutGuard: LogoutOnceGuard = LogoutOnceGuard()
) {
    /**
     * Used only for the channel-sync coroutine in onLoginSuccess, so a failure there is logged
     * rather than propagated; a null message falls back to fixed text.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("Coroutine Exception", throwable.message ?: "未知错误")
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay for the life of the process,
     * and each extra call to this method would add another set that handles every event again.
     */
    fun observeAuthEvents() {
        LiveEventBus.get<Boolean>("okhttp_code_401").observeForever { isEnterpriseServer ->
            handleUnauthorized(isEnterpriseServer)
        }
        LiveEventBus.get<Int>("exit_login").observeForever { value ->
            handleExitLogin(value)
        }
        LiveEventBus.get<Boolean>("login_success").observeForever { isLoginSuccess ->
            handleLoginSuccessEvent(isLoginSuccess)
        }
    }

    private fun handleExitLogin(value: Int?) {
        WKLoggerUtils.getInstance().tag("登录状态监听").d("退出登陆")
        // Only the first logout request after a login is handled
        if (logoutGuard.tryAcquire()) {
            // The payload is passed unchanged to RouterManager.openMainHome at the end of the
            // logout.
            performLogout(value!!)
        }
    }

    /**
     * The Boolean payload is ignored, so any post on login_success, including false, runs the full
     * login bootstrap.
     */
    private fun handleLoginSuccessEvent(isLoginSuccess: Boolean?) {
        onLoginSuccess()
    }

    private fun handleUnauthorized(isEnterpriseServer: Boolean?) {
        // A blank token means the session is already gone, so late 401 responses return here
        // without consuming the guard.
        if (UserSpUtils.getToken().isBlank()) {
            return
        }
        WKLoggerUtils.getInstance().tag("登录状态监听").d("接口请求401 退出登陆")
        // The guard is shared with exit_login, so a 401 that arrives after an explicit logout is
        // dropped until the next login resets it.
        if (!logoutGuard.tryAcquire()) {
            WKLoggerUtils.getInstance().tag("登录状态监听").d("接口请求401 重复触发，已拦截")
            return
        }
        performLogout(0)
    }

    /**
     * Public and unguarded, so callers that invoke it directly skip the once-per-login check.
     */
    fun performLogout(value: Int) {
        // Runs before UserSpUtils.clearInfo, so the token check still sees the logged-in session.
        if (!TextUtils.isEmpty(UserSpUtils.getToken())) {
            DeviceTokenRegisterTaskManager.unRegisterDeviceToken(null, context.applicationRef)
        }
        AutoDeleteCapabilityManager.stopTimer()
        ProfileSecurityModeCountdownTaskManager.stopCountdown()
        TestConfigSpUtil.clearMockUtalkRemainingConfig()
        MyChannelSyncManager.resetSyncTimestamp()
        UrlLocalPathRepository.clearAllInstances()
        // These two calls run before clearInfo below, so they still receive the current user's
        // uid.
        ChannelArchiveRepository.clearInstance(UserSpUtils.getUid())
        AppRoomDataBase.closeDatabase(UserSpUtils.getUid())
        DBManager.close()
        WsConnectionManager.getInstance().logoutDisconnect()
        UserSpUtils.clearInfo()
        EntryPointAccessors.fromApplication(context.applicationRef, StoreSessionEntryPoint::class.java).storeRepository().clearSession()
        ChannelMemory.clear()
        // Activities are cleared first so that the home screen opened last becomes the only one
        // left.
        ActManagerUtils.getInstance().clearAllActivity()
        NoteSearchCatchManager.clearAndStopTasks()
        RouterManager.openMainHome(value)
    }

    fun onLoginSuccess() {
        WKLoggerUtils.getInstance().tag("登录状态监听").d("登录成功")
        // Reset first, so that the next 401 or exit_login event is handled again.
        logoutGuard.reset()
        context.applicationScopeRef.launch {
            SignV2Cache.clearStore()
        }
        SPUtils.putInt("lock_screen_pwd_count", 5)
        SPUtils.putBoolean("sync_friend", true)
        // IM is initialized before the socket connect below.
        ImInitializer.initialize(context.applicationRef, context.globalViewModelRef)
        val userInfo = UserSpUtils.getUserInfo()
        val rsaPublicKey = userInfo.rsa_public_key
        UserSpUtils.setRSAPublicKey(rsaPublicKey)
        // The seed and the sync run in order inside one coroutine, so the sync starts from the
        // channel seeded from the stored user info.
        MainScope().launch(exceptionHandler) {
            MyChannelSyncManager.seedMyChannelFromLogin(userInfo, "AuthEventCoordinator---loginBootstrap")
            MyChannelSyncManager.syncMyChannel("AuthEventCoordinator---loginSuccess", true)
        }
        val intent = Intent(context.applicationRef, HomeActivity::class.java)
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.applicationRef.startActivity(intent)
        WsConnectionManager.getInstance().connect("登陆成功")
        ProhibitWordModel.getInstance().syncProhibitWords()
        FlameMessageCleanupManager.launchCleanupExpiredFlameMessages()
        WKCustomerServiceApplication.instance.initVisitorIfLoggedIn()
        WKMsgPrivacyApplication.getInstance().startAutoDeleteTimer()
        // Resets the moment background URL stored for the current uid to an empty string.
        SPUtils.putString("moment_bg_url_" + UserSpUtils.getUid(), "")
        PushRuntimeInitializer.createDefaultChannel(context.applicationRef)
        StickerCategorySyncTaskManager.launchSync("TSApplication.loginSuccess")
        WKStickerApplication.getInstance().onLoginSuccess()
        NoteSearchCatchManager.init()
        // The token comes from the value last saved under push_token in preferences.
        DeviceTokenRegisterTaskManager.registerDeviceToken(
            SPUtils.getString("push_token"),
            PushRuntimeState.getPushBundleID(),
            "登录成功"
        )
    }

    companion object {
        private const val TAG = "AuthEventCoordinator"
    }
}
