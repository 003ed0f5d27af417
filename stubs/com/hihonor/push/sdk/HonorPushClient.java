// Stand-in for Honor Push (com.hihonor.mcs:push), a push SDK no registry serves.
// The host has no Honor push service: checkSupportHonorPush answers false, and a call that needs
// the service fails through its callback.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private static final int ERROR_SERVICE_MISSING = 8002008;

    private HonorPushClient() {}

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean isAutoInit) {
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_MISSING, "Honor push service not available");
        }
    }
}
