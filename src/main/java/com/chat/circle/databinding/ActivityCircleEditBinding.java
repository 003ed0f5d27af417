/*
 * Wraps the view tree of the circle-editing screen and gives callers typed references to
 * twenty-one views. These are the name and description inputs, six divider views, eight
 * LeftIconRightTitleView rows, the title bar and four text labels. inflate builds the tree and
 * hands the root to bind. bind searches the children in declaration order, stops at the first one
 * it cannot find and reports that view's resource name through NullChecks.fail. The constructor is
 * called only after every view is present.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.chat.wkcircle.ui.view.CounterEditText;
import com.chat.wkcircle.ui.view.LeftIconRightTitleView;

import wkim.co.NullChecks;

/**
 * All references are final and assigned once, so a binding describes a single inflated tree for
 * its whole life.
 */
public final class ActivityCircleEditBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind casts the root to ConstraintLayout only after every child
     * lookup has succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the project's CounterEditText, so the view with this id must be that class or a
     * subclass for the assignment in bind to type-check at runtime.
     */
    @NonNull
    public final CounterEditText etCircleDesc;

    @NonNull
    public final EditText etCircleName;

    /**
     * Typed as plain View because only a reference is needed. Any view class with this id
     * satisfies the lookup.
     */
    @NonNull
    public final View line;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final View line4;

    @NonNull
    public final View line5;

    /**
     * Bound like the numbered line views, but under its own id linePermission. It therefore has to
     * exist in the layout as well.
     */
    @NonNull
    public final View linePermission;

    /**
     * Eight row fields share the LeftIconRightTitleView type. The view behind each of their ids
     * must be an instance of that class.
     */
    @NonNull
    public final LeftIconRightTitleView llCircleCover;

    @NonNull
    public final LeftIconRightTitleView llCircleDisband;

    @NonNull
    public final LeftIconRightTitleView llCircleEditManage;

    @NonNull
    public final LeftIconRightTitleView llCircleManage;

    @NonNull
    public final LeftIconRightTitleView llCirclePermission;

    @NonNull
    public final LeftIconRightTitleView llCircleSetting;

    @NonNull
    public final LeftIconRightTitleView llCircleTransfer;

    @NonNull
    public final LeftIconRightTitleView llCircleType;

    @NonNull
    public final CustomTitleBar titleBar;

    @NonNull
    public final TextView tvCircleCommitEdit;

    @NonNull
    public final TextView tvCircleDesc;

    @NonNull
    public final TextView tvCircleManage;

    @NonNull
    public final TextView tvCircleName;

    /**
     * Takes twenty-two references, the root plus twenty-one children, in the same order bind
     * passes them. Several parameters share a type, so swapping two of them, such as line2 and
     * line3, would compile but bind the wrong views.
     */
    public ActivityCircleEditBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull CounterEditText etCircleDesc, @NonNull EditText etCircleName,
                                      @NonNull View line, @NonNull View line2, @NonNull View line3,
                                      @NonNull View line4, @NonNull View line5, @NonNull View linePermission,
                                      @NonNull LeftIconRightTitleView llCircleCover,
                                      @NonNull LeftIconRightTitleView llCircleDisband,
                                      @NonNull LeftIconRightTitleView llCircleEditManage,
                                      @NonNull LeftIconRightTitleView llCircleManage,
                                      @NonNull LeftIconRightTitleView llCirclePermission,
                                      @NonNull LeftIconRightTitleView llCircleSetting,
                                      @NonNull LeftIconRightTitleView llCircleTransfer,
                                      @NonNull LeftIconRightTitleView llCircleType,
                                      @NonNull CustomTitleBar titleBar,
                                      @NonNull TextView tvCircleCommitEdit,
                                      @NonNull TextView tvCircleDesc,
                                      @NonNull TextView tvCircleManage,
                                      @NonNull TextView tvCircleName) {
        this.rootView = rootView;
        this.etCircleDesc = etCircleDesc;
        this.etCircleName = etCircleName;
        this.line = line;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.line5 = line5;
        this.linePermission = linePermission;
        this.llCircleCover = llCircleCover;
        this.llCircleDisband = llCircleDisband;
        this.llCircleEditManage = llCircleEditManage;
        this.llCircleManage = llCircleManage;
        this.llCirclePermission = llCirclePermission;
        this.llCircleSetting = llCircleSetting;
        this.llCircleTransfer = llCircleTransfer;
        this.llCircleType = llCircleType;
        this.titleBar = titleBar;
        this.tvCircleCommitEdit = tvCircleCommitEdit;
        this.tvCircleDesc = tvCircleDesc;
        this.tvCircleManage = tvCircleManage;
        this.tvCircleName = tvCircleName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent supplied, the root gets no container layout params and is left unattached.
     */
    @NonNull
    public static ActivityCircleEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleEditBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout params but without attaching. The explicit addView
        // below does the attaching, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_circle_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Sends the new tree through the same checks as any other root, so a layout missing a
        // required id never yields a binding.
        return bind(root);
    }

    /**
     * Validates and wraps an existing tree. The lookups run in a fixed sequence, and the first
     * absent id ends the search.
     */
    @NonNull
    public static ActivityCircleEditBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Each lookup first records its id. After a break, id therefore holds the missing
            // view's id, and none of the views after it are checked.
            id = R.id.etCircleDesc;
            CounterEditText etCircleDesc = ViewBindings.findChildViewById(rootView, id);
            if (etCircleDesc == null) {
                break missingId;
            }

            id = R.id.etCircleName;
            EditText etCircleName = ViewBindings.findChildViewById(rootView, id);
            if (etCircleName == null) {
                break missingId;
            }

            // The divider views are looked up one by one by their own ids. If line3 is absent, the
            // id stays R.id.line3, and line4, line5 and the rest are never searched.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.line4;
            View line4 = ViewBindings.findChildViewById(rootView, id);
            if (line4 == null) {
                break missingId;
            }

            id = R.id.line5;
            View line5 = ViewBindings.findChildViewById(rootView, id);
            if (line5 == null) {
                break missingId;
            }

            id = R.id.linePermission;
            View linePermission = ViewBindings.findChildViewById(rootView, id);
            if (linePermission == null) {
                break missingId;
            }

            // Each row is found by its own id and type. A view that has the right id but is not a
            // LeftIconRightTitleView fails the cast rather than being reported as missing.
            id = R.id.llCircleCover;
            LeftIconRightTitleView llCircleCover = ViewBindings.findChildViewById(rootView, id);
            if (llCircleCover == null) {
                break missingId;
            }

            id = R.id.llCircleDisband;
            LeftIconRightTitleView llCircleDisband = ViewBindings.findChildViewById(rootView, id);
            if (llCircleDisband == null) {
                break missingId;
            }

            id = R.id.llCircleEditManage;
            LeftIconRightTitleView llCircleEditManage = ViewBindings.findChildViewById(rootView, id);
            if (llCircleEditManage == null) {
                break missingId;
            }

            id = R.id.llCircleManage;
            LeftIconRightTitleView llCircleManage = ViewBindings.findChildViewById(rootView, id);
            if (llCircleManage == null) {
                break missingId;
            }

            id = R.id.llCirclePermission;
            LeftIconRightTitleView llCirclePermission = ViewBindings.findChildViewById(rootView, id);
            if (llCirclePermission == null) {
                break missingId;
            }

            id = R.id.llCircleSetting;
            LeftIconRightTitleView llCircleSetting = ViewBindings.findChildViewById(rootView, id);
            if (llCircleSetting == null) {
                break missingId;
            }

            id = R.id.llCircleTransfer;
            LeftIconRightTitleView llCircleTransfer = ViewBindings.findChildViewById(rootView, id);
            if (llCircleTransfer == null) {
                break missingId;
            }

            id = R.id.llCircleType;
            LeftIconRightTitleView llCircleType = ViewBindings.findChildViewById(rootView, id);
            if (llCircleType == null) {
                break missingId;
            }

            // The title bar is a project view type. Its id must resolve to a CustomTitleBar or a
            // subclass of it.
            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvCircleCommitEdit;
            TextView tvCircleCommitEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleCommitEdit == null) {
                break missingId;
            }

            id = R.id.tvCircleDesc;
            TextView tvCircleDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleDesc == null) {
                break missingId;
            }

            id = R.id.tvCircleManage;
            TextView tvCircleManage = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleManage == null) {
                break missingId;
            }

            id = R.id.tvCircleName;
            TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleName == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeed. The root is cast to
            // ConstraintLayout at this point, so a root of another type fails here and not inside
            // the labelled block.
            return new ActivityCircleEditBinding((ConstraintLayout) rootView, etCircleDesc,
                    etCircleName, line, line2, line3, line4, line5, linePermission, llCircleCover,
                    llCircleDisband, llCircleEditManage, llCircleManage, llCirclePermission,
                    llCircleSetting, llCircleTransfer, llCircleType, titleBar, tvCircleCommitEdit,
                    tvCircleDesc, tvCircleManage, tvCircleName);
        }
        // Converts the recorded integer id into its package:type/entry resource name, so a missing
        // transfer row is reported with a name ending in id/llCircleTransfer.
        String missingId = rootView.getResources().getResourceName(id);
        // The readable name is appended to a fixed prefix and passed to NullChecks.fail. One call
        // reports only the first missing view, even if several are absent.
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
