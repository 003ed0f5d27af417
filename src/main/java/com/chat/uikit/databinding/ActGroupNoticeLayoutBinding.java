/*
 * Binds the group notice layout, whose LinearLayout root must contain an AppCompatEditText with id
 * noticeEt. inflate loads act_group_notice_layout, and bind looks that one field up. With a single
 * view there is only one check, and a missing field throws a NullPointerException naming its
 * resource entry.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

/**
 * Binds act_group_notice_layout: a LinearLayout root holding the notice text field.
 */
public final class ActGroupNoticeLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatEditText noticeEt;

    private ActGroupNoticeLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText noticeEt) {
        this.rootView = rootView;
        this.noticeEt = noticeEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActGroupNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActGroupNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the root take the parent's layout params. It is
        // added only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.act_group_notice_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActGroupNoticeLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.noticeEt;
        AppCompatEditText noticeEt = ViewBindings.findChildViewById(rootView, id);
        if (noticeEt == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new ActGroupNoticeLayoutBinding((LinearLayout) rootView, noticeEt);
    }
}
