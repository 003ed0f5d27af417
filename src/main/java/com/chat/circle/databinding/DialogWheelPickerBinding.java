/*
 * Binds the dialog_wheel_picker layout: a confirm text, a cancel text, a
 * CustomWheelPickerRecyclerView and a selected-item background view under a LinearLayout root.
 * inflate builds the tree and hands it to bind. bind finds each child by id in a fixed order and
 * returns a binding only when every lookup succeeds. Otherwise it reports the resource name of the
 * first missing id, and none of the fields are set.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;
import com.chat.wkcircle.util.CustomWheelPickerRecyclerView;

import wkim.co.NullChecks;

public final class DialogWheelPickerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView btncancel;

    @NonNull
    public final CustomWheelPickerRecyclerView recyclerView;

    /**
     * Typed only as View, so any view class placed in the layout under this id satisfies the
     * lookup.
     */
    @NonNull
    public final View selectedBackground;

    public DialogWheelPickerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnConfirm,
            @NonNull TextView btncancel,
            @NonNull CustomWheelPickerRecyclerView recyclerView,
            @NonNull View selectedBackground) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btncancel = btncancel;
        this.recyclerView = recyclerView;
        this.selectedBackground = selectedBackground;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; the root gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWheelPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives parent only to build layout params; the view is added by hand
        // below, and only when asked. A null parent with attachToParent true is not allowed.
        View root = inflater.inflate(R.layout.dialog_wheel_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWheelPickerBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so on a break it holds the first id that was not
        // found. If btncancel is missing, the message names btncancel even when recyclerView is
        // also missing.
        missingId: {
            id = R.id.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btncancel;
            TextView btncancel = ViewBindings.findChildViewById(rootView, id);
            if (btncancel == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            CustomWheelPickerRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.selectedBackground;
            View selectedBackground = ViewBindings.findChildViewById(rootView, id);
            if (selectedBackground == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new DialogWheelPickerBinding((LinearLayout) rootView, btnConfirm, btncancel,
                    recyclerView, selectedBackground);
        }
        // Converts the failed id into its package:type/name resource string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
