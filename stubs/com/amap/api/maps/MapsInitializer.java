// Stand-in for AMap 3D map SDK's MapsInitializer (com.amap.api:3dmap, left out of the pom; see
// MapView): keeps the privacy answers and the protocol the app sets before the map is used.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    public static final int HTTP = 1;
    public static final int HTTPS = 2;

    private static volatile boolean privacyShown;
    private static volatile boolean privacyContained;
    private static volatile boolean privacyAgreed;
    private static volatile int protocol = HTTP;

    private MapsInitializer() {}

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static void setProtocol(int protocol) {
        MapsInitializer.protocol = protocol;
    }
}
