// Stand-in for Xiaomi MiPush (com.xiaomi.push:mipush), a push SDK no registry serves.
// Registration needs Xiaomi's push service, which the host has no: the app id/key are kept and
// no token arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private static volatile String sAppId;
    private static volatile String sAppKey;

    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    public static void unregisterPush(Context context) {
        sAppId = null;
        sAppKey = null;
    }
}
