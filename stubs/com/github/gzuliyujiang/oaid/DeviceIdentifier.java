// Stand-in for Android_CN_OAID's DeviceIdentifier (com.github.gzu-liyujiang:Android_CN_OAID), a
// device SDK no registry serves. register() remembers the application; with no maker identifier
// service on the host, the OAID is empty.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public final class DeviceIdentifier {
    private static volatile String sOaid = "";
    private static volatile Application sApplication;

    private DeviceIdentifier() {}

    public static void register(Application application) {
        sApplication = application;
    }

    public static String getOAID(Context context) {
        return DeviceID.supportedOAID(context) ? sOaid : "";
    }
}
