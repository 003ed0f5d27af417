/*
 * Wraps the item_chat_pwd_layuout layout, a LinearLayout root holding one SwitchView, in a typed
 * binding. inflate expands the layout, optionally adds it to a parent, and hands the root to bind.
 * bind stops with the view's resource name when the switch is absent.
 */
package com.chat.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.chat.security.R;

import wkim.co.NullChecks;

public final class ItemChatPwdLayuoutBinding implements ViewBinding {

    @NonNull
    public final SwitchView chatPwdSwitchView;

    @NonNull
    private final LinearLayout rootView;

    public ItemChatPwdLayuoutBinding(@NonNull LinearLayout rootView, @NonNull SwitchView chatPwdSwitchView) {
            this.rootView = rootView;
            this.chatPwdSwitchView = chatPwdSwitchView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemChatPwdLayuoutBinding bind(@NonNull View rootView) {
        // With a single required view, the labeled block only separates the found case from the
        // failure call after it.
        int viewId = R.id.chatPwdSwitchView;
        missingId: {
        SwitchView chatPwdSwitchView = ViewBindings.findChildViewById(rootView, viewId);
        if (chatPwdSwitchView == null) {
            break missingId;
        }
        // rootView must be a LinearLayout for this cast; the switch itself comes from among its
        // children.
        return new ItemChatPwdLayuoutBinding((LinearLayout) rootView, chatPwdSwitchView);
        }
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        return null;
    }

    @NonNull
    public static ItemChatPwdLayuoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatPwdLayuoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand below, so a true attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.item_chat_pwd_layuout, parent, false);
        if (attachToParent) {
                parent.addView(root);
        }
        return bind(root);
    }
}
