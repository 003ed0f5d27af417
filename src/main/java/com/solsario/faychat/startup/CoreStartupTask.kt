/*
 * Runs the core bootstrap step of app startup. It registers storage callbacks on shared
 * singletons, then sets up networking, the database, the IM client, language and theme, and a
 * screen-capture hook that applies to every activity. The steps in run execute in order on the
 * caller's coroutine with no error handling, so an exception in any step stops the steps after it.
 * The ApiManager created here is stored on the shared StartupContext, where the domain startup
 * task reuses it instead of creating a second one.
 */
package com.solsario.faychat.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obmeren.base.db.DBManager
import com.chat.api.Environment
import com.chat.api.media.MediaLocalPathRecord
import com.chat.api.media.MediaLocalPathStore
import com.chat.api.net.PingUtil
import com.chat.api.net.OkHttpUtilsKt
import com.chat.base.capability.choosechat.ChooseChatLaunchDiagnostics
import com.chat.base.db.room.archive.ChannelArchiveRepository
import com.chat.base.db.room.urlpath.UrlLocalPathRepository
import com.chat.base.ui.Theme
import com.chat.base.util.DeviceIDUtils
import com.chat.base.util.ScreenCaptureSetting
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.WKDeviceUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import com.lorvevan.wukongim.kotlin.domain.ApiManager

internal class CoreStartupTask : StartupTask {
    override val name: String = "CoreStartupTask"

    override suspend fun run(context: StartupContext) {
        configureGlobalViewModel(context)
        configureMediaLocalPathStore(context)
        // Networking is set up before the launch diagnostics report and the database init, which
        // both run after the okhttp_initialized log entry.
        initNetwork(context.application)
        WKLoggerUtils.getInstance().d(TAG, "event=okhttp_initialized")
        ChooseChatLaunchDiagnostics.reportPreviousIfNeeded(context.application)
        // The archive and media-path callbacks registered above only capture the context and are
        // not invoked here, so they can be installed before the database is initialized.
        DBManager.init(context.application)
        WKIM.getInstance().setDebug(false)
        WKIM.getInstance().setAppVersion("2.4.1")
        WKMultiLanguageUtil.getInstance().init(context.application)
        Theme.applyTheme()
        registerScreenCaptureCallbacks(context.application)

        // This is stored on the shared context; DomainPostStartupTask reads it back and only calls
        // initialize itself when this is still null.
        context.apiManager = ApiManager.initialize(context.application)
        WKLoggerUtils.getInstance().d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceId,
                scene = "startup_bootstrap",
                step = "application_start",
                api = AddressManager.currentUseApi,
                result = "begin",
                msg = "env=${Environment.host} configApi=${AddressManager.configUseApi} isUseConfigApi=${AddressManager.isUseConfigApi}",
            )
        )
    }

    private fun configureGlobalViewModel(context: StartupContext) {
        // Seeds the archive data for a user the first time it is needed
        context.globalViewModel.archiveInitAction = { application, uid ->
            val repository = ChannelArchiveRepository.getInstance(application, uid)
            if (!repository.hasInitData()) {
                repository.createInitData()
            }
        }
    }

    private fun configureMediaLocalPathStore(context: StartupContext) {
        MediaLocalPathStore.setDelegate(object : MediaLocalPathStore.Delegate {
            // The uid is read on every call, so each write goes to the repository of whichever
            // user is logged in at that moment rather than at startup.
            override suspend fun insertOrUpdate(url: String, localPath: String, coverLocalPath: String) {
                UrlLocalPathRepository.getInstance(
                    context.application,
                    UserSpUtils.getUid(),
                ).insertOrUpdate(url, localPath, coverLocalPath)
            }

            // This is a blocking lookup through queryByUrlSync. It returns null when no row exists
            // for the url; otherwise it copies the two paths into a MediaLocalPathRecord.
            override fun query(url: String): MediaLocalPathRecord? {
                val entity = UrlLocalPathRepository.getInstance(
                    context.application,
                    UserSpUtils.getUid(),
                ).queryByUrlSync(url)
                return entity?.let {
                    MediaLocalPathRecord(it.localPath, it.coverLocalPath)
                }
            }
        })
    }

    private fun initNetwork(application: Application) {
        // Both identifiers are passed to OkHttpUtilsKt.init below. The log entry records only
        // whether each one is non-empty, never its value.
        val oaId = DeviceIDUtils.getAndroidId(application)
        val gaId = DeviceIDUtils.getFixedDeviceId(application)
        WKLoggerUtils.getInstance().d(
            TAG,
            "event=device_identifiers_loaded ${"uuidAvailable"}=${oaId.isNotEmpty()} ${"oaidAvailable"}=${gaId.isNotEmpty()}",
        )
        PingUtil.getExternalIP()
        val version = WKDeviceUtils.getInstance().getVersionName(application)
        OkHttpUtilsKt.init(application, version, oaId, gaId)
    }

    private fun registerScreenCaptureCallbacks(application: Application) {
        // Registering on the Application covers every activity created from now on. Activities
        // that already exist miss onActivityCreated but still get the setting applied at their
        // next resume.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ScreenCaptureSetting.applyToActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            // The setting is applied again on every resume, so a change to it takes effect the
            // next time an activity returns to the foreground.
            override fun onActivityResumed(activity: Activity) {
                ScreenCaptureSetting.applyToActivity(activity)
            }

            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private companion object {
        const val TAG = "CoreStartupTask"
    }
}
