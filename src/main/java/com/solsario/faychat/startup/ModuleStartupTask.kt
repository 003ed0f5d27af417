/*
 * Runs the app-level startup sequence as one suspend step. It logs a begin record, starts the
 * privacy-deferred, WebSocket, IM, video and UIKit runtimes, then installs the module registration
 * specs and enters the APP registration scope. After that it wires the foreground,
 * notification-channel, app-event, auth and org-inviter coordinators, starts analytics and logs a
 * finish record. All calls run strictly in sequence on the caller's coroutine, and timings are
 * logged for the IM step and for everything after it.
 */
package com.solsario.faychat.startup

import android.text.TextUtils

import com.chat.advanced.registry.AdvancedModuleRegistrationSpec
import com.chat.api.WKApiConfig
import com.chat.base.analytics.AnalyticsManager
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.customerservice.registry.CustomerServiceModuleRegistrationSpec
import com.chat.favorite.registry.FavoriteModuleRegistrationSpec
import com.chat.file.registry.FileModuleRegistrationSpec
import com.chat.groupmanage.registry.GroupManageModuleRegistrationSpec
import com.chat.imgeditor.registry.ImageEditorModuleRegistrationSpec
import com.chat.label.registry.LabelModuleRegistrationSpec
import com.chat.login.registry.LoginModuleRegistrationSpec
import com.chat.map.registry.MapModuleRegistrationSpec
import com.chat.messageprivacy.registry.MsgPrivacyModuleRegistrationSpec
import com.chat.moments.registry.MomentsModuleRegistrationSpec
import com.chat.push.registry.PushModuleRegistrationSpec
import com.chat.richeditor.registry.RichModuleRegistrationSpec
import com.chat.scan.registry.ScanModuleRegistrationSpec
import com.chat.security.registry.SecurityModuleRegistrationSpec
import com.chat.sticker.registry.StickerModuleRegistrationSpec
import com.chat.uikit.registry.UIKitModuleRegistrationSpec
import com.chat.uikit.runtime.UIKitRuntimeInitializer
import com.chat.video.registry.VideoModuleRegistrationSpec
import com.chat.video.runtime.VideoRuntimeInitializer
import com.chat.wkcircle.registry.CircleModuleRegistrationSpec
import com.chat.wknote2.registry.Note2ModuleRegistrationSpec
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager

class ModuleStartupTask : StartupTask {

    override val name: String = "ModuleStartupTask"

    /**
     * Nothing here catches exceptions, so a throw from any initializer propagates to the caller,
     * skips every later step and leaves the finish log unwritten.
     */
    override suspend fun run(context: StartupContext) {
        val logger = WKLoggerUtils.getInstance()
        // The begin record logs only whether a non-empty token is stored, never the token itself,
        // together with the current base URL and startup trace id.
        logger.d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceIdRef,
                scene = "startup_bootstrap",
                step = "init_app_start",
                api = WKApiConfig.baseUrl,
                result = "begin",
                msg = "hasToken=${!TextUtils.isEmpty(UserSpUtils.getToken())}"
            )
        )
        PrivacyDeferredInitializer.initialize(context.applicationRef)
        WsConnectionManager.initialize(context.applicationRef)
        // Wall-clock timing brackets only ImInitializer; for example, a start of 1000 and an end
        // of 1250 logs 250 ms.
        val initImStart = System.currentTimeMillis()
        ImInitializer.initialize(context.applicationRef, context.globalViewModelRef)
        val initImEnd = System.currentTimeMillis()
        logger.d(TAG, "initIm 耗时: ${initImEnd - initImStart} ms")
        VideoRuntimeInitializer.initialize(context.applicationRef)
        UIKitRuntimeInitializer.initialize(context.applicationRef, context.globalViewModelRef)
        // Every spec is installed before the APP scope is entered below, and the entry context
        // carries the same application and global view model given to the runtime initializers.
        ModuleRegistrationCenter.install(
            AdvancedModuleRegistrationSpec.INSTANCE,
            FavoriteModuleRegistrationSpec.INSTANCE,
            StickerModuleRegistrationSpec.INSTANCE,
            LoginModuleRegistrationSpec.INSTANCE,
            ScanModuleRegistrationSpec.INSTANCE,
            UIKitModuleRegistrationSpec.INSTANCE,
            VideoModuleRegistrationSpec.INSTANCE,
            FileModuleRegistrationSpec.INSTANCE,
            GroupManageModuleRegistrationSpec.INSTANCE,
            LabelModuleRegistrationSpec.INSTANCE,
            MapModuleRegistrationSpec.INSTANCE,
            MomentsModuleRegistrationSpec.INSTANCE,
            RichModuleRegistrationSpec.INSTANCE,
            SecurityModuleRegistrationSpec.INSTANCE,
            Note2ModuleRegistrationSpec.INSTANCE,
            CustomerServiceModuleRegistrationSpec.INSTANCE,
            CircleModuleRegistrationSpec.INSTANCE,
            PushModuleRegistrationSpec.INSTANCE,
            ImageEditorModuleRegistrationSpec.INSTANCE,
            MsgPrivacyModuleRegistrationSpec.INSTANCE
        )
        ModuleRegistrationCenter.enter(
            RegistrationScope.APP,
            ModuleRegistrationContext(context.applicationRef, context.globalViewModelRef)
        )
        // The coordinator instances are not stored here; they stay reachable only through whatever
        // listeners or coroutines their registration calls set up.
        AppForegroundCoordinator(context).registerAppStatusListener()
        NotificationChannelInitializer.initialize(context.applicationRef)
        AppEventCoordinator(context).registerEventObservers()
        AuthEventCoordinator(context).observeAuthEvents()
        // Registers lifecycle callbacks and starts collecting orgInviter CMDs in the application
        // scope, so invitations can only be shown after this point.
        OrgInviterCoordinator(context.applicationRef, context.applicationScopeRef).registerCallbacks()
        AnalyticsManager.init(context.applicationRef)
        // Measured from initImEnd, so this "other" figure covers the video, UIKit, registration,
        // coordinator and analytics steps together.
        val initOtherEnd = System.currentTimeMillis()
        logger.d(TAG, "其它 耗时: ${initOtherEnd - initImEnd} ms")
        logger.d(TAG, "event=module_startup_finished result=success")
        // Reached only if every earlier step returned without throwing.
        logger.d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceIdRef,
                scene = "startup_bootstrap",
                step = "init_app_finish",
                api = WKApiConfig.baseUrl,
                result = "success"
            )
        )
    }

    companion object {
        private const val TAG = "ModuleStartupTask"
    }
}
