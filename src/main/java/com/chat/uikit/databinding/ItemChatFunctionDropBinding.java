/*
 * Binds the item_chat_function_drop row, whose only required child is the view with id lineView,
 * together with its LinearLayout root. inflate produces the view and passes it to bind, which
 * performs the single lookup.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChatFunctionDropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Typed as plain View, so any view class with this id is accepted.
     */
    @NonNull
    public final View lineView;

    public ItemChatFunctionDropBinding(@NonNull LinearLayout rootView, @NonNull View lineView) {
        this.rootView = rootView;
        this.lineView = lineView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemChatFunctionDropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chat_function_drop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatFunctionDropBinding bind(@NonNull View rootView) {
        // With only one lookup, id can only be R.id.lineView when the failure report below runs.
        int id;
        missingId: {
            id = R.id.lineView;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView != null) {
                // The cast happens only after lineView is found, so a root that is not a
                // LinearLayout throws ClassCastException here.
                return new ItemChatFunctionDropBinding((LinearLayout) rootView, lineView);
            }
        }
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemChatFunctionDropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
