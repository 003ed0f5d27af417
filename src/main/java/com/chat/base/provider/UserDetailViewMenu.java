package com.chat.base.provider;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * What a module gets to build its rows on the user detail screen: the screen, the parent the
 * rows go into, the user and (when opened from a group) the group.
 */
public class UserDetailViewMenu {
    public Activity activity;
    public ViewGroup parentView;
    public String uid;
    public String groupNo;

    public UserDetailViewMenu(Activity activity, ViewGroup parentView, String uid, String groupNo) {
        this.activity = activity;
        this.parentView = parentView;
        this.uid = uid;
        this.groupNo = groupNo;
    }
}
