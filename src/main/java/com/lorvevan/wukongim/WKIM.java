/*
 * Holds SDK-wide settings, a debug flag and an app version, in one shared instance, and hands out
 * the message manager's own instance.
 */
package com.lorvevan.wukongim;

import com.lorvevan.wukongim.manager.message.MsgManager;

/**
 * sdk 入口
 */
public class WKIM {
    private boolean isDebug;
    private String appVersion;
    private WKIM() {
        this.appVersion = "";
        this.isDebug = false;
    }

    /**
     * The nested holder's static field is built when that holder class is first loaded, so every
     * call returns the same object.
     */
    public static WKIM getInstance() {
        return WKIMBinder.im;
    }


    public String getAppVersion() {
        return appVersion;
    }
    public MsgManager getMsgManager(){
        return MsgManager.getInstance();
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public static class WKIMBinder {
        static final WKIM im = new WKIM();

        private WKIMBinder() {}
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}
