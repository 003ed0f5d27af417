// Stand-in for Huawei HMS Push / AGConnect (com.huawei.hms:push, com.huawei.agconnect:agconnect-core), a push SDK no registry serves.
// initialize() keeps the context; there is no AppGallery Connect service on the host.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static volatile AGConnectInstance sInstance;
    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new AGConnectInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static AGConnectInstance getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }
}
