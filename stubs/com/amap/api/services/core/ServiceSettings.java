// Stand-in for AMap search SDK's ServiceSettings (see AMapException): keeps the privacy answers and
// the protocol the app sets.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    public static final int HTTP = 1;
    public static final int HTTPS = 2;

    /**
     * The privacy answers are only stored, and no search here checks them, unlike AMap's, whose
     * searches fail until privacy is agreed.
     */
    private static final ServiceSettings INSTANCE = new ServiceSettings();
    private static volatile boolean privacyContained;
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;
    private volatile int protocol = HTTP;

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
