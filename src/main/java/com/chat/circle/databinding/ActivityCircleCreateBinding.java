/*
 * Wraps the view tree of the circle-creation layout so callers get typed references to its
 * fourteen named child views instead of looking each one up by id. The inflate overloads turn the
 * layout resource into views and then pass the root to bind. bind resolves every child in a fixed
 * order and builds the binding only when all of them are present. The first view it cannot find
 * stops the lookups, and its resource name is reported through NullChecks.fail.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.chat.wkcircle.ui.view.CounterEditText;

import wkim.co.NullChecks;

/**
 * Instances are created only through the constructor. Each field is final, so a binding stays tied
 * to the single view tree it was built from, and a newly inflated tree needs a new binding.
 */
public final class ActivityCircleCreateBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot. bind casts the root to ConstraintLayout as its
     * last step, so the layout's top element must be of that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the project's CounterEditText rather than a plain EditText, so the view carrying
     * this id must be that class or a subclass for the assignment in bind to hold.
     */
    @NonNull
    public final CounterEditText etCircleDesc;

    @NonNull
    public final EditText etCircleName;

    @NonNull
    public final ImageView ivCircleCover;

    @NonNull
    public final ImageView ivCircleCoverArrow;

    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llCircleCover;

    @NonNull
    public final LinearLayout llCircleType;

    @NonNull
    public final CustomTitleBar titleBar;

    @NonNull
    public final TextView tvCircleCover;

    @NonNull
    public final TextView tvCircleCreate;

    @NonNull
    public final TextView tvCircleDesc;

    @NonNull
    public final TextView tvCircleName;

    @NonNull
    public final TextView tvCircleType;

    @NonNull
    public final TextView tvCircleTypeContent;

    /**
     * Stores the references without checking them. The non-null promise on each field rests on the
     * caller, and bind keeps it by calling this only after every lookup succeeds.
     */
    public ActivityCircleCreateBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull CounterEditText etCircleDesc, @NonNull EditText etCircleName,
                                        @NonNull ImageView ivCircleCover, @NonNull ImageView ivCircleCoverArrow,
                                        @NonNull View line, @NonNull LinearLayout llCircleCover,
                                        @NonNull LinearLayout llCircleType, @NonNull CustomTitleBar titleBar,
                                        @NonNull TextView tvCircleCover, @NonNull TextView tvCircleCreate,
                                        @NonNull TextView tvCircleDesc, @NonNull TextView tvCircleName,
                                        @NonNull TextView tvCircleType, @NonNull TextView tvCircleTypeContent) {
        this.rootView = rootView;
        this.etCircleDesc = etCircleDesc;
        this.etCircleName = etCircleName;
        this.ivCircleCover = ivCircleCover;
        this.ivCircleCoverArrow = ivCircleCoverArrow;
        this.line = line;
        this.llCircleCover = llCircleCover;
        this.llCircleType = llCircleType;
        this.titleBar = titleBar;
        this.tvCircleCover = tvCircleCover;
        this.tvCircleCreate = tvCircleCreate;
        this.tvCircleDesc = tvCircleDesc;
        this.tvCircleName = tvCircleName;
        this.tvCircleType = tvCircleType;
        this.tvCircleTypeContent = tvCircleTypeContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Gives no parent, so the inflated root gets no layout params from a container and is attached
     * nowhere. This suits a root that is handed straight to setContentView.
     */
    @NonNull
    public static ActivityCircleCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleCreateBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot set to false. The inflater still uses the parent
        // to build the root's layout params, but the root is added by hand only when the caller
        // asks for it.
        View root = inflater.inflate(R.layout.activity_circle_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Every path that creates a binding goes through bind, so the presence checks cover
        // freshly inflated trees and trees built elsewhere alike.
        return bind(root);
    }

    /**
     * Takes any root view, including one that was inflated earlier. The children are searched
     * under that root, and only one binding is returned per call.
     */
    @NonNull
    public static ActivityCircleCreateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // The id is stored before each lookup so that, after a break, it names exactly the
            // view that was missing. For example, if etCircleName is absent, the value stays
            // R.id.etCircleName and no later views are searched.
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

            id = R.id.ivCircleCover;
            ImageView ivCircleCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCircleCover == null) {
                break missingId;
            }

            id = R.id.ivCircleCoverArrow;
            ImageView ivCircleCoverArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivCircleCoverArrow == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.llCircleCover;
            LinearLayout llCircleCover = ViewBindings.findChildViewById(rootView, id);
            if (llCircleCover == null) {
                break missingId;
            }

            id = R.id.llCircleType;
            LinearLayout llCircleType = ViewBindings.findChildViewById(rootView, id);
            if (llCircleType == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvCircleCover;
            TextView tvCircleCover = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleCover == null) {
                break missingId;
            }

            id = R.id.tvCircleCreate;
            TextView tvCircleCreate = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleCreate == null) {
                break missingId;
            }

            id = R.id.tvCircleDesc;
            TextView tvCircleDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleDesc == null) {
                break missingId;
            }

            id = R.id.tvCircleName;
            TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleName == null) {
                break missingId;
            }

            id = R.id.tvCircleType;
            TextView tvCircleType = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleType == null) {
                break missingId;
            }

            id = R.id.tvCircleTypeContent;
            TextView tvCircleTypeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleTypeContent == null) {
                break missingId;
            }

            // The root is cast only after all fourteen children are found. A root that is not a
            // ConstraintLayout therefore fails here with a ClassCastException rather than through
            // the missing-view message.
            return new ActivityCircleCreateBinding((ConstraintLayout) rootView, etCircleDesc,
                    etCircleName, ivCircleCover, ivCircleCoverArrow, line, llCircleCover,
                    llCircleType, titleBar, tvCircleCover, tvCircleCreate, tvCircleDesc,
                    tvCircleName, tvCircleType, tvCircleTypeContent);
        }
        // getResourceName turns the integer id into its full package:type/entry form, so a missing
        // title bar is reported with a name ending in id/titleBar rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
