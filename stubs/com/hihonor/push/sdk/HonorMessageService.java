// Stand-in for Honor Push (com.hihonor.mcs:push), a push SDK no registry serves.
// The service the app subclasses; the Honor push service (absent on the host) would call onNewToken.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
