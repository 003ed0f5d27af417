/*
 * Runs application startup. On every process it installs a coroutine scheduler guard, loads the
 * brand profile and sets the network environment. Only the process whose name matches a fixed
 * string goes on to full initialization. Full initialization waits for privacy consent and is
 * guarded by an atomic flag, so it runs at most once per process and can be triggered again after
 * consent is given. It ends by passing a fresh trace id, a GlobalViewModel and the application
 * scope to StartupOrchestrator. The callback overrides enter and exit ModuleRegistrationCenter
 * scopes, and clear chat or pinned item types once no holder of that scope remains.
 */
package com.solsario.faychat

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Process
import androidx.lifecycle.ViewModelProvider
import com.chat.api.Environment
import com.chat.base.brand.BrandProfile
import com.chat.base.brand.BrandRuntime
import com.chat.base.global.ChatActivityCallBack
import com.chat.base.global.ChooseContactsCallBack
import com.chat.base.global.GlobalViewModel
import com.chat.base.global.MomentsVisibleRangeCallBack
import com.chat.base.global.PinnedActivityCallBack
import com.chat.base.msgitem.ChatAdapterItemTypeManager
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.task.createSupervisorTaskScope
import com.chat.base.ui.Theme
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.wknote2.R
import com.drake.statelayout.StateConfig
import com.solsario.faychat.brand.BrandProfileLoader
import com.solsario.faychat.privacy.AmapSdkInitializer
import com.solsario.faychat.privacy.PrivacyConsentManager
import com.solsario.faychat.startup.CoroutineSchedulerGuard
import com.solsario.faychat.startup.StartupContext
import com.solsario.faychat.startup.StartupOrchestrator
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.snail.antifake.jni.EmulatorDetectUtil
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

@HiltAndroidApp
class TSApplication : Hilt_TSApplication(), ChatActivityCallBack, PinnedActivityCallBack,MomentsVisibleRangeCallBack, ChooseContactsCallBack {
    /**
     * Assigned in onCreate before the process check, so it is set before setup() reads it; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationScope: CoroutineScope
    companion object {
    }
    /**
     * Flipped by compareAndSet in initializeAfterPrivacyConsent, so a call from onCreate and a
     * later call after consent cannot both run full startup, even if they happen at the same time.
     */
    private val fullStartupStarted = AtomicBoolean(false)

    /**
     * Volatile so other threads see the id that setup() writes; it stays empty until setup runs.
     */
    @Volatile
    private var startupTraceId: String = ""

    /**
     * Yields ids such as "startup-3f2a9c1b": the first 8 characters of a random UUID, before its
     * first hyphen.
     */
    private fun createStartupTraceId(): String {
        val suffix = UUID.randomUUID().toString().take(8)
        return "startup-$suffix"
    }

    /**
     * The guard is installed here and again in onCreate, which are the two earliest application
     * hooks.
     */
    override fun attachBaseContext(base: Context?) {
        CoroutineSchedulerGuard.install()
        super.attachBaseContext(base)
    }

    /**
     * Scans the running processes for a matching pid; returns null when the system list is null or
     * has no match.
     */
    private fun getProcessName(context: Context, pid: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses ?: return null

        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }

    override fun onCreate() {
        CoroutineSchedulerGuard.install()
        super.onCreate()
        // These steps run before the process-name check, so every process of the app gets the
        // brand profile and the environment.
        val brandProfile = BrandProfileLoader.loadProfile(this)
        BrandRuntime.INSTANCE.install(brandProfile)
        Environment.setEnvironment(brandProfile.environment)
        applicationScope = createSupervisorTaskScope(Dispatchers.Default)
        val processName = getProcessName(this, Process.myPid())
        // A null name also stops here, so secondary processes never reach consent-gated startup.
        if (processName == null || processName != "com.xian.leihuhu") {
            return
        }
        initializeAfterPrivacyConsent()
    }

    /**
     * Checks consent before the flag. A call made before consent returns without setting the flag,
     * so a later call after acceptance can still start up.
     */
    fun initializeAfterPrivacyConsent() {
        if (!PrivacyConsentManager.isAgreementAccepted() ||
            !fullStartupStarted.compareAndSet(false, true)
        ) {
            return
        }
        AmapSdkInitializer.initialize(this)
        // Runs after map SDK initialization; on detection the process kills itself, and
        // exitProcess follows in case the kill has not yet taken effect.
        if (EmulatorDetectUtil.isEmulatorFromAll(this)) {
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }

        WKLoggerUtils.getInstance().init(this, null, false)
        // 注册内存漏洞检测框架
        LeakCanarySetup.install(this)
        DeviceIdentifier.register(this)
        setup()
        StateConfig.emptyLayout = R.layout.empty_layout
    }

    /**
     * Clears the tracked activities first, so none are left recorded when the process dies.
     */
    private fun killAppProcess() {
        ActManagerUtils.getInstance()
            .clearAllActivity()
        val myPid = Process.myPid()
        Process.killProcess(myPid)
        exitProcess(0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a change in uiMode, such as switching between light and dark, enters this branch; a
        // locale-only change keeps the same uiMode and falls through. The branch reapplies
        // language and theme, then kills the process.
        if (applicationContext != null && applicationContext.resources != null &&
            applicationContext.resources.configuration != null &&
            applicationContext.resources.configuration.uiMode != newConfig.uiMode
        ) {
            //切换语言
            WKMultiLanguageUtil.getInstance().setConfiguration()
            //切换主题
            Theme.applyTheme()

            //结束进程
            killAppProcess()
        }
    }

    private fun setup() {
        startupTraceId = createStartupTraceId()
        // The factory's create builds a new GlobalViewModel each time, not tied to any
        // ViewModelStore, and the orchestrator receives that instance.
        val globalViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
            .create(GlobalViewModel::class.java)
        StartupOrchestrator().start(
            StartupContext(
                application = this,
                globalViewModel = globalViewModel,
                startupTraceId = startupTraceId,
                applicationScope = applicationScope,
            ),
        )
    }

    override fun register() {
        ModuleRegistrationCenter.getReferenceCount(RegistrationScope.CHAT)
        ModuleRegistrationCenter.enter(RegistrationScope.CHAT, ModuleRegistrationContext(this))
    }

    /**
     * Exits first, then clears chat item types only when the count reaches zero. For example, two
     * enters and one exit leave a count of 1, so the items are kept.
     */
    override fun unregister() {
        ModuleRegistrationCenter.exit(RegistrationScope.CHAT)
        if (ModuleRegistrationCenter.getReferenceCount(RegistrationScope.CHAT) > 0) {
            return
        }
        ChatAdapterItemTypeManager.clearChatItems()
    }

    override fun pinnedRegister() {
        ModuleRegistrationCenter.getReferenceCount(RegistrationScope.PINNED)
        ModuleRegistrationCenter.enter(RegistrationScope.PINNED, ModuleRegistrationContext(this))
    }

    override fun pinnedUnregister() {
        ModuleRegistrationCenter.exit(RegistrationScope.PINNED)
        if (ModuleRegistrationCenter.getReferenceCount(RegistrationScope.PINNED) > 0) {
            return
        }
        ChatAdapterItemTypeManager.clearPinnedItems()
    }

    /**
     * Unlike the chat and pinned scopes, the moments and contacts scopes do no cleanup on exit.
     */
    override fun momentsVisibleRegister() {
        ModuleRegistrationCenter.enter(RegistrationScope.MOMENTS_VISIBLE, ModuleRegistrationContext(this))
    }

    override fun momentsVisibleUnregister() {
        ModuleRegistrationCenter.exit(RegistrationScope.MOMENTS_VISIBLE)
    }

    override fun chooseContactsRegister() {
        ModuleRegistrationCenter.enter(RegistrationScope.CHOOSE_CONTACTS, ModuleRegistrationContext(this))
    }
    override fun chooseContactsUnregister() {
        ModuleRegistrationCenter.exit(RegistrationScope.CHOOSE_CONTACTS)
    }
}
