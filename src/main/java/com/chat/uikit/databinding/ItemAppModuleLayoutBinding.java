/*
 * Exposes the check box, description, error icon and name views of item_app_module_layout as
 * fields of one object. inflate turns the layout into a view tree and passes its root to bind.
 * bind finds the four children in order and builds the object only when all of them are present.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CheckBox;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemAppModuleLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView descTv;
    @NonNull
    public final AppCompatImageView errorIV;
    @NonNull
    public final TextView nameTv;

    public ItemAppModuleLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
            @NonNull TextView descTv, @NonNull AppCompatImageView errorIV, @NonNull TextView nameTv) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.descTv = descTv;
        this.errorIV = errorIV;
        this.nameTv = nameTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemAppModuleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed with attachToParent false, so its layout parameters are used while the
        // view itself is added by addView only on request. A null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.item_app_module_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppModuleLayoutBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that on failure it still names the view that was not
        // found. For example, with checkBox and descTv present but errorIV absent, the message
        // names errorIV.
        int id;
        missingId: {
            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox != null) {
                id = R.id.descTv;
                TextView descTv = ViewBindings.findChildViewById(rootView, id);
                if (descTv != null) {
                    id = R.id.errorIV;
                    AppCompatImageView errorIV = ViewBindings.findChildViewById(rootView, id);
                    if (errorIV != null) {
                        id = R.id.nameTv;
                        TextView nameTv = ViewBindings.findChildViewById(rootView, id);
                        if (nameTv != null) {
                            // The root is cast to LinearLayout only after all four children are
                            // found, so a wrong root type shows up as ClassCastException here
                            // rather than as a missing-id message.
                            return new ItemAppModuleLayoutBinding((LinearLayout) rootView, checkBox, descTv, errorIV,
                                    nameTv);
                        }
                    }
                }
            }
        }
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemAppModuleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
