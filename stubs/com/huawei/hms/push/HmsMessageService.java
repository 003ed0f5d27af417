// Stand-in for Huawei HMS Push / AGConnect (com.huawei.hms:push, com.huawei.agconnect:agconnect-core), a push SDK no registry serves.
// The service the app subclasses; HMS core (absent on the host) would call onNewToken.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token, Bundle bundle) {
    }
}
