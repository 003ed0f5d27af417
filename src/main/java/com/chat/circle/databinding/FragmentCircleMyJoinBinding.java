/*
 * Binds the fragment_circle_my_join layout: an included empty-state layout bound through
 * EmptyLayoutBinding, a RecyclerView, a SmartRefreshLayout and a SpinKitView under a
 * ConstraintLayout root. inflate builds the tree and hands it to bind. bind checks the children in
 * a fixed order and creates the binding only when all are present. Otherwise it reports the first
 * missing id by its resource name.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class FragmentCircleMyJoinBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding for the included layout, whose root is the view with id layoutEmpty.
     */
    @NonNull
    public final EmptyLayoutBinding layoutEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SpinKitView spinKit;

    public FragmentCircleMyJoinBinding(@NonNull ConstraintLayout rootView,
            @NonNull EmptyLayoutBinding layoutEmpty,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull SpinKitView spinKit) {
        this.rootView = rootView;
        this.layoutEmpty = layoutEmpty;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.spinKit = spinKit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCircleMyJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCircleMyJoinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the layout params; the manual addView below needs parent to be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_circle_my_join, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCircleMyJoinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The include is located as a plain View because its type comes from the included
            // layout, then bound as a whole.
            id = R.id.layoutEmpty;
            View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            // EmptyLayoutBinding.bind runs before the remaining lookups, so it is called even if a
            // later id turns out to be missing.
            EmptyLayoutBinding layoutEmptyBinding = EmptyLayoutBinding.bind(layoutEmpty);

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

            // The layout id uses the underscore name spin_kit; the field name differs.
            id = R.id.spin_kit;
            SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
            if (spinKit == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout.
            return new FragmentCircleMyJoinBinding((ConstraintLayout) rootView, layoutEmptyBinding,
                    recyclerView, refreshLayout, spinKit);
        }
        // On a break, id holds the first missing view, and getResourceName gives its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
