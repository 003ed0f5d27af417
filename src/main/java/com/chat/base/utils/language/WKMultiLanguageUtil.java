/*
 * Stores the chosen display language as an int in SPUtils, maps it to a Locale, and writes that
 * Locale into the default locale and the resources of the application. init keeps the Application
 * and applies the choice at once. setConfiguration can run before init, as it falls back to
 * BaseApp's context.
 */
package com.chat.base.utils.language;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.chat.base.base.BaseApp;
import com.chat.base.util.SPUtils;

import java.util.Locale;

/**
 * The app's display language: 0 follows the system, 1 English, 2 simplified Chinese, 3
 * traditional Chinese. The choice is kept in SPUtils and applied to the application resources.
 */
public class WKMultiLanguageUtil {

    private static final String LANGUAGE_KEY = "wk_language_type";

    /**
     * volatile with the double check in getInstance means at most one instance is created across
     * threads.
     */
    private static volatile WKMultiLanguageUtil instance;
    private Application application;

    private WKMultiLanguageUtil() {
    }

    public static WKMultiLanguageUtil getInstance() {
        if (instance == null) {
            synchronized (WKMultiLanguageUtil.class) {
                if (instance == null) {
                    instance = new WKMultiLanguageUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        setConfiguration();
    }

    public int getLanguageType() {
        return SPUtils.INSTANCE.getInt(LANGUAGE_KEY, 0);
    }

    /** Applies the chosen language to the application's resources. */
    public void setConfiguration() {
        // Before init, BaseApp's context is used.
        Context context = application != null ? application : BaseApp.getContext();
        Locale locale = getLanguageLocale();
        // The default locale also changes formatting that uses Locale.getDefault, such as the file
        // sizes in StringUtils.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private Locale getLanguageLocale() {
        switch (getLanguageType()) {
            case 1:
                return Locale.ENGLISH;
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return Locale.TRADITIONAL_CHINESE;
            // 0 and any unknown stored value follow the system's first locale.
            default:
                return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }
}
