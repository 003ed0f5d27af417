// Stand-in for Android_CN_OAID's DeviceID (com.github.gzu-liyujiang:Android_CN_OAID), a device
// SDK no registry serves. OAID comes from the phone maker's identifier service; the host has none,
// so OAID is reported as not supported.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {}

    public static boolean supportedOAID(Context context) {
        return false;
    }
}
