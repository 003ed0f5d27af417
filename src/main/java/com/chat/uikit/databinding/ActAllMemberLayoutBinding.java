/*
 * View binding for act_all_member_layout, exposing a RecyclerView, a SmartRefreshLayout and an
 * AppCompatEditText under a LinearLayout root. Both inflate overloads route through bind. bind
 * finds the three children by ID in order and fails with the first ID that is missing.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActAllMemberLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final AppCompatEditText searchEt;

    public ActAllMemberLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatEditText searchEt) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.searchEt = searchEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActAllMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form that uses no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActAllMemberLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards only if asked; a null parent with
        // attachToParent true would throw NullPointerException at addView.
        View view = inflater.inflate(R.layout.act_all_member_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActAllMemberLayoutBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If refreshLayout is missing, id is R.id.refreshLayout
        // when the error message is built, and searchEt is never looked up.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                id = R.id.searchEt;
                AppCompatEditText searchEt = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                if (searchEt != null) {
                    // This cast requires the root to be a LinearLayout.
                    return new ActAllMemberLayoutBinding((LinearLayout) rootView, recyclerView, refreshLayout, searchEt);
                }
            }
        }
        // Only reachable after one of the three lookups failed; the message uses the resource name
        // of id.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
