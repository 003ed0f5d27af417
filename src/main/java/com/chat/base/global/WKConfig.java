/*
 * Keeps one in-memory WKAPPConfig for the app. It loads it from the app_config JSON string in
 * SPUtils, or falls back to WKAPPConfig.defaultConfig. Every path that stores a config runs
 * ensureBusinessRightsDefaults, so getAppConfig never returns a config with null business_rights.
 */
package com.chat.base.global;

import android.text.TextUtils;

import com.chat.base.util.SPUtils;
import com.chat.base.util.WKGsonUtils;
import com.google.gson.Gson;

public class WKConfig {

    private WKAPPConfig appConfig=null;

    private static WKConfig instance = null;
    public static synchronized WKConfig getInstance() {
        if (instance == null) {
            instance = new WKConfig();
        }
        return instance;
    }

    /**
     * Updates memory only; nothing is written to SPUtils here.
     */
    public void cacheAppConfig(WKAPPConfig config){
        setAppConfigOrDefault(config);
    }

    /**
     * 空值时使用默认配置
     */
    private void setAppConfigOrDefault(WKAPPConfig config) {
        this.appConfig = config != null ? config : WKAPPConfig.defaultConfig();
        this.appConfig.ensureBusinessRightsDefaults();
    }

    /**
     * 获取APP config配置
     */
    public WKAPPConfig getAppConfig() {
        // If no cache or init call came first, this installs the default config.
        if (appConfig == null) {
            setAppConfigOrDefault(null);
        }
        return appConfig;
    }
    public void  initDefaultAppConfig(){
     String json =  SPUtils.INSTANCE.getString("app_config");
        WKAPPConfig config = null;
        if (!TextUtils.isEmpty(json)) {
            // If fromJson returns null, setAppConfigOrDefault falls back to the default config.
            config = WKGsonUtils.getInstance().fromJson(json, WKAPPConfig.class);
        }
        setAppConfigOrDefault(config);
    }

    public void setEnableDocument(boolean isOpen) {
        // Before any config is loaded, this does nothing and stores nothing.
        if (appConfig == null) {
            return;
        }
        appConfig.enable_document=isOpen;
        // Writes the whole config back under app_config, the key initDefaultAppConfig reads.
        SPUtils.INSTANCE.putString("app_config", new Gson().toJson(appConfig));
    }
}
