/*
 * Binds the group detail layout to fifteen typed view fields: an AvatarView, text views, linear
 * layouts, three SwitchCompat switches and a RecyclerView. inflate loads act_group_detail_layout
 * and passes the root to bind. bind looks each view up in a fixed order and throws on the first
 * one that is absent. The root is cast to NestedScrollView, so the layout's root must be one. The
 * fields are final and set once by the private constructor, so a binding either holds every view
 * or is never created.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

/**
 * Binds act_group_detail_layout: a NestedScrollView root over the group's header, member list,
 * notice, nickname, setting switches and actions.
 */
public final class ActGroupDetailLayoutBinding implements ViewBinding {

    /**
     * rootView is private; callers reach it only through getRoot, typed as NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final com.chat.base.ui.components.AvatarView avatarView;

    @NonNull
    public final android.widget.LinearLayout chatSettingLayout;

    @NonNull
    public final android.widget.TextView clearChatMsgTv;

    @NonNull
    public final android.widget.TextView exitTv;

    @NonNull
    public final android.widget.TextView groupNameTv;

    @NonNull
    public final android.widget.LinearLayout inGroupNameLayout;

    @NonNull
    public final android.widget.TextView inGroupNameTv;

    @NonNull
    public final android.widget.TextView memberCountTv;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat muteSwitch;

    @NonNull
    public final android.widget.LinearLayout noticeLayout;

    @NonNull
    public final android.widget.TextView noticeTv;

    /**
     * The same id name is used by the member-deletion binding. Each binding searches only its own
     * root, so the two never clash.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView remarkTv;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat saveSwitch;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat stickSwitch;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. Parameters
     * follow the alphabetical order of the field names.
     */
    private ActGroupDetailLayoutBinding(@NonNull NestedScrollView rootView, @NonNull com.chat.base.ui.components.AvatarView avatarView, @NonNull android.widget.LinearLayout chatSettingLayout, @NonNull android.widget.TextView clearChatMsgTv, @NonNull android.widget.TextView exitTv, @NonNull android.widget.TextView groupNameTv, @NonNull android.widget.LinearLayout inGroupNameLayout, @NonNull android.widget.TextView inGroupNameTv, @NonNull android.widget.TextView memberCountTv, @NonNull androidx.appcompat.widget.SwitchCompat muteSwitch, @NonNull android.widget.LinearLayout noticeLayout, @NonNull android.widget.TextView noticeTv, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.TextView remarkTv, @NonNull androidx.appcompat.widget.SwitchCompat saveSwitch, @NonNull androidx.appcompat.widget.SwitchCompat stickSwitch) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.chatSettingLayout = chatSettingLayout;
        this.clearChatMsgTv = clearChatMsgTv;
        this.exitTv = exitTv;
        this.groupNameTv = groupNameTv;
        this.inGroupNameLayout = inGroupNameLayout;
        this.inGroupNameTv = inGroupNameTv;
        this.memberCountTv = memberCountTv;
        this.muteSwitch = muteSwitch;
        this.noticeLayout = noticeLayout;
        this.noticeTv = noticeTv;
        this.recyclerView = recyclerView;
        this.remarkTv = remarkTv;
        this.saveSwitch = saveSwitch;
        this.stickSwitch = stickSwitch;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActGroupDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActGroupDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the root take the parent's layout params. addView
        // runs only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.act_group_detail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActGroupDetailLayoutBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so on failure id names the view just searched.
        // Lookups run in field order, so if avatarView and exitTv are both absent only avatarView
        // is reported.
        int id;
        id = R.id.avatarView;
        // findChildViewById searches the root's children and their subtrees, not the root itself,
        // so an id placed on the root view is never found here.
        com.chat.base.ui.components.AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
        if (avatarView == null) return missing(rootView, id);
        id = R.id.chatSettingLayout;
        android.widget.LinearLayout chatSettingLayout = ViewBindings.findChildViewById(rootView, id);
        if (chatSettingLayout == null) return missing(rootView, id);
        id = R.id.clearChatMsgTv;
        android.widget.TextView clearChatMsgTv = ViewBindings.findChildViewById(rootView, id);
        if (clearChatMsgTv == null) return missing(rootView, id);
        id = R.id.exitTv;
        android.widget.TextView exitTv = ViewBindings.findChildViewById(rootView, id);
        if (exitTv == null) return missing(rootView, id);
        id = R.id.groupNameTv;
        android.widget.TextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
        if (groupNameTv == null) return missing(rootView, id);
        id = R.id.inGroupNameLayout;
        android.widget.LinearLayout inGroupNameLayout = ViewBindings.findChildViewById(rootView, id);
        if (inGroupNameLayout == null) return missing(rootView, id);
        id = R.id.inGroupNameTv;
        android.widget.TextView inGroupNameTv = ViewBindings.findChildViewById(rootView, id);
        if (inGroupNameTv == null) return missing(rootView, id);
        id = R.id.memberCountTv;
        android.widget.TextView memberCountTv = ViewBindings.findChildViewById(rootView, id);
        if (memberCountTv == null) return missing(rootView, id);
        id = R.id.muteSwitch;
        androidx.appcompat.widget.SwitchCompat muteSwitch = ViewBindings.findChildViewById(rootView, id);
        if (muteSwitch == null) return missing(rootView, id);
        id = R.id.noticeLayout;
        android.widget.LinearLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
        if (noticeLayout == null) return missing(rootView, id);
        id = R.id.noticeTv;
        android.widget.TextView noticeTv = ViewBindings.findChildViewById(rootView, id);
        if (noticeTv == null) return missing(rootView, id);
        id = R.id.recyclerView;
        androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) return missing(rootView, id);
        id = R.id.remarkTv;
        android.widget.TextView remarkTv = ViewBindings.findChildViewById(rootView, id);
        if (remarkTv == null) return missing(rootView, id);
        id = R.id.saveSwitch;
        androidx.appcompat.widget.SwitchCompat saveSwitch = ViewBindings.findChildViewById(rootView, id);
        if (saveSwitch == null) return missing(rootView, id);
        id = R.id.stickSwitch;
        androidx.appcompat.widget.SwitchCompat stickSwitch = ViewBindings.findChildViewById(rootView, id);
        if (stickSwitch == null) return missing(rootView, id);
        // Reached only when all fifteen lookups returned non-null.
        return new ActGroupDetailLayoutBinding((NestedScrollView) rootView, avatarView, chatSettingLayout, clearChatMsgTv, exitTv, groupNameTv, inGroupNameLayout, inGroupNameTv, memberCountTv, muteSwitch, noticeLayout, noticeTv, recyclerView, remarkTv, saveSwitch, stickSwitch);
    }

    /**
     * Declared to return a binding so each check above fits in a single return statement. It never
     * returns, though: it always throws a NullPointerException carrying the view's resource name.
     */
    private static ActGroupDetailLayoutBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
