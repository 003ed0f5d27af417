/*
 * Binds the member-deletion layout to typed fields. inflate loads act_delete_group_member_layout,
 * and bind looks up the RecyclerView and the search field by id. If a view is missing, bind fails
 * with the resource name of the first one not found. bind casts the root, so the layout's root
 * must be a LinearLayout.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

/**
 * Binds act_delete_group_member_layout: a LinearLayout root with the search field and the member
 * list.
 */
public final class ActDeleteGroupMemberLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatEditText searchEt;

    private ActDeleteGroupMemberLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull AppCompatEditText searchEt) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.searchEt = searchEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActDeleteGroupMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActDeleteGroupMemberLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards only on request, so the parent
        // still supplies layout params. attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.act_delete_group_member_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActDeleteGroupMemberLayoutBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so a failed lookup names that view in the
        // message. recyclerView is checked before searchEt.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.searchEt;
            AppCompatEditText searchEt = ViewBindings.findChildViewById(rootView, id);
            if (searchEt != null) {
                return new ActDeleteGroupMemberLayoutBinding((LinearLayout) rootView, recyclerView, searchEt);
            }
        }
        // getResourceName gives the id in package:type/entry form, so the message names the exact
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
