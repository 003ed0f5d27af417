// Stand-in for Huawei HMS Push / AGConnect (com.huawei.hms:push, com.huawei.agconnect:agconnect-core), a push SDK no registry serves.
// Holds the auto-init switch; with no HMS core on the host no token is fetched.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static volatile HmsMessaging sInstance;
    private volatile boolean autoInitEnabled;

    private HmsMessaging() {}

    public static synchronized HmsMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsMessaging();
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
