// Stand-in for AMap 3D map SDK's MapsInitializer (com.amap.api:3dmap). The newest served 3dmap
// (8.0.0) lacks the privacy-compliance calls updatePrivacyShow/updatePrivacyAgree that the app
// makes before the map is used; the versions that have them are not served. This class takes the
// jar's place with the members the app calls: it keeps the privacy answers and the protocol; and
// with the settings that the jar's own map classes read (the map view reads isSupportRecycleView
// when it leaves its window), at the jar's defaults.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    public static final int HTTP = 1;
    public static final int HTTPS = 2;

    private static volatile boolean privacyShown;
    private static volatile boolean privacyContained;
    private static volatile boolean privacyAgreed;
    private static volatile int protocol = HTTP;

    public static String sdcardDir = "";
    private static boolean supportRecycleView = true;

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

    public static int getProtocol() {
        return protocol;
    }

    public static boolean getNetWorkEnable() {
        return true;
    }

    public static boolean isLoadWorldGridMap() {
        return false;
    }

    public static boolean getTextureViewDestorySync() {
        return true;
    }

    public static boolean getTextureDestroyRender() {
        return false;
    }

    public static boolean getTextureSizeChangedInvoked() {
        return false;
    }

    public static ExceptionLogger getExceptionLogger() {
        return null;
    }

    public static boolean isSupportRecycleView() {
        return supportRecycleView;
    }

    public static void setSupportRecycleView(boolean support) {
        supportRecycleView = support;
    }

    public static boolean isTerrainEnable() {
        return false;
    }
}
