/*
 * Gives the moments module one shared object for reaching the app context and for opening a user's
 * profile screen through the router.
 */
package com.chat.moments;

import android.content.Context;

import com.chat.base.base.BaseApp;
import com.chat.base.router.RouterManager;
import com.chat.base.router.UserDetailMenu;

public class WKMomentsApplication {

    /**
     * Reads the context from BaseApp on each call instead of storing it.
     */
    public Context getContext() {
        return BaseApp.getContext();
    }

    public void openUserDetail(Context context, String uid) {
        RouterManager.openUserDetail(new UserDetailMenu(context, uid));
    }

    /**
     * Holder-class singleton: app is created once, when MomentsApplicationBinder is first
     * initialized, which the JVM guarantees happens once even across threads.
     */
    public static class MomentsApplicationBinder { // 内部类
        static final WKMomentsApplication app = new WKMomentsApplication();
    }

    public static WKMomentsApplication getInstance() { // 也是单例
        return WKMomentsApplication.MomentsApplicationBinder.app;
    }

}
