/*
 * Maps the activity_circle_transfer layout onto typed fields for a search box, list, refresh
 * container, loading indicator and title bar. inflate builds the tree and delegates to bind. bind
 * finds each child in turn and wraps the included empty layout in EmptyLayoutBinding. The first
 * child that cannot be found ends the lookups, and its resource name is given to NullChecks.fail.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActivityCircleTransferBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etSearch;

    /**
     * A binding for the include rather than a View, so its inner views are reached through it.
     */
    @NonNull
    public final EmptyLayoutBinding layoutEmpty;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SpinKitView spinKit;

    @NonNull
    public final CustomTitleBar titleBar;

    public ActivityCircleTransferBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText etSearch, @NonNull EmptyLayoutBinding layoutEmpty,
            @NonNull LinearLayout llSearch, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull SpinKitView spinKit,
            @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.layoutEmpty = layoutEmpty;
        this.llSearch = llSearch;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.spinKit = spinKit;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCircleTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root stays detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root. The manual addView below means
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_circle_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCircleTransferBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.layoutEmpty;
            // Found as a plain View first; a null result breaks out before EmptyLayoutBinding.bind
            // is reached.
            View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            // The include's own children are resolved here. A failure inside this call is reported
            // by EmptyLayoutBinding, not by the block below.
            EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);

            id = R.id.llSearch;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.spin_kit;
            SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
            if (spinKit == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Each field has a distinct type, so passing arguments in the wrong order would not
            // compile.
            return new ActivityCircleTransferBinding((ConstraintLayout) rootView, etSearch,
                    binding_layoutEmpty, llSearch, recyclerView, refreshLayout, spinKit, titleBar);
        }
        // id holds the lookup that broke out, and getResourceName turns it into the full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
