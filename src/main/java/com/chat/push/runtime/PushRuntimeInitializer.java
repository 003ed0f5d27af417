/*
 * Sets up push delivery at application start. Each call records the package name as the push
 * bundle ID, and only the first call enables or disables the vendor push components per the brand
 * policy, starts Huawei AGConnect when Huawei is allowed, and registers the notification router
 * and badge capability. The default notification channel is created after that block on every
 * call. applyComponentPolicy drives setComponentsEnabled, which switches each named manifest
 * component through PackageManager.
 */
package com.chat.push.runtime;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.chat.base.R;
import com.chat.base.brand.BrandRuntime;
import com.chat.base.brand.PushProviderPolicy;
import com.chat.push.capability.NotificationBadgeCapabilityInitializer;
import com.chat.push.router.NotificationRouterInitializer;
import com.huawei.agconnect.AGConnectInstance;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import wkim.compat.ChannelApiGuard;
import wkim.notifications.ChannelFactory;

public final class PushRuntimeInitializer {
    @NotNull
    public static final PushRuntimeInitializer INSTANCE = new PushRuntimeInitializer();

    /**
     * Guards the one-time block in initialize; compareAndSet lets exactly one caller run it, even
     * when calls race on several threads, and nothing shown sets it back to false.
     */
    @NotNull
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    @JvmStatic
    public static void initialize(@NotNull Application application) {
        String packageName = application.getPackageName();
        // Runs before the guard, so the bundle ID is written on every call, not just the first.
        PushRuntimeState.setPushBundleID(packageName);
        if (initialized.compareAndSet(false, true)) {
            PushProviderPolicy pushPolicy = BrandRuntime.INSTANCE.current().getPush();
            // Runs before AGConnect.initialize, so the Huawei components are already switched per
            // policy when the SDK starts.
            INSTANCE.applyComponentPolicy(application);
            if (pushPolicy.getHuaweiEnabled()) {
                AGConnectInstance.initialize(application);
            }
            NotificationRouterInitializer.register();
            NotificationBadgeCapabilityInitializer.registerCapability();
        }
        // Outside the guard, so every call to initialize builds the channel and passes it to
        // NotificationManager again under the same ID.
        createDefaultChannel(application);
    }

    @JvmStatic
    public static void createDefaultChannel(@NotNull Context context) {
        // Notification channels exist only from Android 8.0 (API 26); on older versions the method
        // returns without creating anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ChannelApiGuard.verify();
        // Sound and importance are fixed once the channel exists, so changing them needs a new
        // channel ID.
        NotificationChannel channel = ChannelFactory.createChannel("wk_new_msg_notification_v2", "Default_Channel", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("this is default channel!");
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        String soundUriStr = "android.resource://" + context.getPackageName() + "/" + R.raw.msg_notify;
        channel.setSound(Uri.parse(soundUriStr), audioAttributes);
        Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        ((NotificationManager) systemService).createNotificationChannel(channel);
    }

    /**
     * Reads the brand push policy itself and sets three groups of components (Xiaomi, Huawei and
     * Honor), each group enabled or disabled as a whole by its own policy flag.
     */
    public final void applyComponentPolicy(Application context) {
        PushProviderPolicy pushPolicy = BrandRuntime.INSTANCE.current().getPush();
        setComponentsEnabled(context, pushPolicy.getXiaomiEnabled(), CollectionsKt.listOf(
                "com.xiaomi.push.service.XMPushService",
                "com.xiaomi.push.service.XMJobService",
                "com.xiaomi.mipush.sdk.PushMessageHandler",
                "com.xiaomi.mipush.sdk.MessageHandleService",
                "com.xiaomi.push.service.receivers.NetworkStatusReceiver",
                "com.xiaomi.push.service.receivers.PingReceiver",
                "com.chat.push.push.XiaoMiMessageReceiver"
        ));
        setComponentsEnabled(context, pushPolicy.getHuaweiEnabled(), CollectionsKt.listOf(
                "com.chat.push.push.HuaweiHmsMessageService",
                "com.huawei.hms.support.api.push.PushMsgReceiver",
                "com.huawei.hms.support.api.push.PushReceiver",
                "com.huawei.hms.support.api.push.service.HmsMsgService"
        ));
        setComponentsEnabled(context, pushPolicy.getHonorEnabled(), CollectionsKt.listOf("com.chat.push.push.HonorMsgService"));
    }

    /**
     * Maps the flag to an explicit ENABLED or DISABLED state, never DEFAULT, so the manifest's own
     * setting is overridden either way. An empty list makes no calls.
     */
    public final void setComponentsEnabled(Context context, boolean enabled, List<String> componentNames) {
        int state;
        if (enabled) {
            state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } else {
            state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
        Iterator<String> iterator = componentNames.iterator();
        while (iterator.hasNext()) {
            ComponentName componentName = new ComponentName(context.getPackageName(), iterator.next());
            // Names resolve against this app's package. DONT_KILL_APP: toggling a component does
            // not restart the running process.
            context.getPackageManager().setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
        }
    }
}
