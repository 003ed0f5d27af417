/*
 * Binds the dialog_circle_sign_expired layout and holds typed references to its confirm text, its
 * do-not-remind check box and row, and its reminder list, under a LinearLayout root. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up the four children by id in a
 * fixed order and builds the binding only when all are found. Otherwise it reports the resource
 * name of the first id it could not find. Callers read the public fields after creation and use
 * getRoot as the dialog's content view.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;
import com.chat.wkcircle.ui.CircleSignExpiredRecyclerView;

import wkim.co.NullChecks;

public final class DialogCircleSignExpiredBinding implements ViewBinding {

    /**
     * Kept private so callers reach the root only through getRoot, which returns it with its
     * concrete LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView confirmTv;

    @NonNull
    public final CheckBox doNotRemindCb;

    @NonNull
    public final LinearLayout doNotRemindRow;

    @NonNull
    public final CircleSignExpiredRecyclerView reminderList;

    public DialogCircleSignExpiredBinding(@NonNull LinearLayout rootView,
            @NonNull TextView confirmTv,
            @NonNull CheckBox doNotRemindCb,
            @NonNull LinearLayout doNotRemindRow,
            @NonNull CircleSignExpiredRecyclerView reminderList) {
        this.rootView = rootView;
        this.confirmTv = confirmTv;
        this.doNotRemindCb = doNotRemindCb;
        this.doNotRemindRow = doNotRemindRow;
        this.reminderList = reminderList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCircleSignExpiredBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCircleSignExpiredBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent, while attaching is left to the next step. parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_circle_sign_expired, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCircleSignExpiredBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was not
        // found. For example, if confirmTv exists but doNotRemindCb does not, id stays
        // R.id.doNotRemindCb and the two later ids are never checked.
        missingId: {
            id = R.id.confirmTv;
            TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
            if (confirmTv == null) {
                break missingId;
            }

            id = R.id.doNotRemindCb;
            CheckBox doNotRemindCb = ViewBindings.findChildViewById(rootView, id);
            if (doNotRemindCb == null) {
                break missingId;
            }

            id = R.id.doNotRemindRow;
            LinearLayout doNotRemindRow = ViewBindings.findChildViewById(rootView, id);
            if (doNotRemindRow == null) {
                break missingId;
            }

            id = R.id.reminderList;
            CircleSignExpiredRecyclerView reminderList = ViewBindings.findChildViewById(rootView, id);
            if (reminderList == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout.
            return new DialogCircleSignExpiredBinding((LinearLayout) rootView, confirmTv,
                    doNotRemindCb, doNotRemindRow, reminderList);
        }
        // getResourceName turns the numeric id into its full package:type/name form, so the
        // message names the view instead of giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
