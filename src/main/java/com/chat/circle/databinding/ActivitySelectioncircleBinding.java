/*
 * Binds activity_selectioncircle, a ConstraintLayout root holding a search row with an EditText, a
 * SmartRefreshLayout, a RecyclerView, a SpinKitView, a title bar and an included empty-state
 * layout. Unlike the other bindings here, one child is not stored as a view. The view found under
 * layoutEmpty is wrapped by EmptyLayoutBinding.bind, so callers reach the empty layout's own views
 * through that nested holder. bind checks seven ids in a fixed order and builds the holder only
 * when all are present, otherwise reporting the first one missing.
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

public final class ActivitySelectioncircleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested holder for the included empty-state layout; its root is the view found under
     * R.id.layoutEmpty.
     */
    @NonNull
    public final EmptyLayoutBinding layoutEmpty;

    @NonNull
    public final LinearLayout llSearchLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final EditText searchEt;

    @NonNull
    public final SpinKitView spinKit;

    @NonNull
    public final CustomTitleBar titleBar;

    public ActivitySelectioncircleBinding(@NonNull ConstraintLayout rootView,
            @NonNull EmptyLayoutBinding layoutEmpty, @NonNull LinearLayout llSearchLayout,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull EditText searchEt, @NonNull SpinKitView spinKit, @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.layoutEmpty = layoutEmpty;
        this.llSearchLayout = llSearchLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.searchEt = searchEt;
        this.spinKit = spinKit;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent supplies layout params during inflation; the root is added only when
     * attachToParent is true, which then needs a non-null parent.
     */
    @NonNull
    public static ActivitySelectioncircleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_selectioncircle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectioncircleBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectioncircleBinding bind(@NonNull View rootView) {
        // Kept current before every lookup so the message after the block names the entry that
        // failed.
        int id;
        // The first null breaks out and skips the rest: if layoutEmpty is missing, no later id is
        // searched and the nested binding is never built.
        missingId: {
            id = R.id.layoutEmpty;
            // Looked up as a plain View because only its id is known at this level; its children
            // are resolved by the nested bind below.
            View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            // The nested bind runs right after the null check and before the remaining outer
            // lookups, so anything it does with the empty layout happens before the outer ids are
            // checked.
            EmptyLayoutBinding binding_layoutEmpty = EmptyLayoutBinding.bind(layoutEmpty);
            id = R.id.ll_searchLayout;
            LinearLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSearchLayout == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refreshLayout;
            // findChildViewById searches the whole subtree below each child of the root, so a view
            // nested deeper, for example inside the refresh layout, is still found.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.searchEt;
            EditText searchEt = ViewBindings.findChildViewById(rootView, id);
            if (searchEt == null) {
                break missingId;
            }
            id = R.id.spin_kit;
            // A view with this id that is not a SpinKitView fails with ClassCastException at
            // assignment rather than producing a null.
            SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
            if (spinKit == null) {
                break missingId;
            }
            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The cast requires a ConstraintLayout root; the nested holder is stored instead of
            // the raw layoutEmpty view.
            return new ActivitySelectioncircleBinding((ConstraintLayout) rootView, binding_layoutEmpty, llSearchLayout,
                    recyclerView, refreshLayout, searchEt, spinKit, titleBar);
        }
        // id still holds the failing lookup; getResourceName turns it into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
