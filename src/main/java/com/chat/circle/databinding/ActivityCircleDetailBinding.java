/*
 * Wraps the view tree of the circle-detail layout, which holds a title area, a share action, a
 * refreshable list and a loading spinner, and hands out typed references to its views. inflate
 * builds the tree from the layout resource and passes the root to bind. bind treats the root
 * itself as circleDetail and then resolves thirteen child views in a fixed order. The first child
 * it cannot find is reported by resource name through NullChecks.fail, and no binding is built.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

/**
 * A binding is immutable once built. Its fields point at one view tree, so re-inflating the layout
 * means calling inflate or bind again to get a new binding.
 */
public final class ActivityCircleDetailBinding implements ViewBinding {
    /**
     * Set to the same object as circleDetail, because bind passes the cast root for both
     * constructor arguments.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not found by id like the other fields. bind casts the root view itself to ConstraintLayout,
     * so this field and getRoot() return the same instance.
     */
    @NonNull
    public final ConstraintLayout circleDetail;

    @NonNull
    public final ConstraintLayout clCircleDetailTitle;

    @NonNull
    public final TextView exitButton;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCircleCover;

    @NonNull
    public final ImageView ivShare;

    /**
     * The field name follows the Java form of the layout id ll_circle_introuduction. That id is
     * the one bind looks up, spelling included, so renaming either side means changing the other.
     */
    @NonNull
    public final LinearLayout llCircleIntrouduction;

    @NonNull
    public final LinearLayout llShare;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Bound from the id spin_kit. Like the other fields, its name is the camel-case form of a
     * snake-case layout id.
     */
    @NonNull
    public final SpinKitView spinKit;

    @NonNull
    public final TextView tvCircleDesc;

    @NonNull
    public final TextView tvCircleName;

    @NonNull
    public final TextView tvCircleNumber;

    /**
     * Takes the root and circleDetail as separate parameters even though bind supplies the same
     * view for both. A caller using this constructor directly must keep them consistent itself.
     */
    public ActivityCircleDetailBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout circleDetail,
                                        @NonNull ConstraintLayout clCircleDetailTitle,
                                        @NonNull TextView exitButton, @NonNull ImageView ivBack,
                                        @NonNull ImageView ivCircleCover, @NonNull ImageView ivShare,
                                        @NonNull LinearLayout llCircleIntrouduction,
                                        @NonNull LinearLayout llShare, @NonNull RecyclerView recyclerView,
                                        @NonNull SmartRefreshLayout refreshLayout,
                                        @NonNull SpinKitView spinKit, @NonNull TextView tvCircleDesc,
                                        @NonNull TextView tvCircleName,
                                        @NonNull TextView tvCircleNumber) {
        this.rootView = rootView;
        this.circleDetail = circleDetail;
        this.clCircleDetailTitle = clCircleDetailTitle;
        this.exitButton = exitButton;
        this.ivBack = ivBack;
        this.ivCircleCover = ivCircleCover;
        this.ivShare = ivShare;
        this.llCircleIntrouduction = llCircleIntrouduction;
        this.llShare = llShare;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.spinKit = spinKit;
        this.tvCircleDesc = tvCircleDesc;
        this.tvCircleName = tvCircleName;
        this.tvCircleNumber = tvCircleNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is attached
     * nowhere.
     */
    @NonNull
    public static ActivityCircleDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot set to false lets the inflater build layout params
        // that match the parent. The root is then added explicitly only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_circle_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Shares the presence checks in bind, so a layout missing any required child never
        // produces a binding.
        return bind(root);
    }

    /**
     * Validates an already-built tree. The root must be a ConstraintLayout, and it must contain
     * every required id among its descendants.
     */
    @NonNull
    public static ActivityCircleDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // This cast runs before any lookup, unlike the bindings that cast at the end. A root
            // of the wrong type fails here with a ClassCastException before any child is searched.
            // The root cannot be fetched by id, because the child lookup searches only beneath it.
            ConstraintLayout circleDetail = (ConstraintLayout) rootView;

            // The id is updated before each search so that a break leaves it naming the absent
            // view. If recyclerView were missing, for example, the report would carry
            // R.id.recyclerView, and refreshLayout and the later views would never be searched.
            id = R.id.clCircleDetailTitle;
            ConstraintLayout clCircleDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (clCircleDetailTitle == null) {
                break missingId;
            }

            id = R.id.exitButton;
            TextView exitButton = ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivCircleCover;
            ImageView ivCircleCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCircleCover == null) {
                break missingId;
            }

            id = R.id.ivShare;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.ll_circle_introuduction;
            LinearLayout llCircleIntrouduction = ViewBindings.findChildViewById(rootView, id);
            if (llCircleIntrouduction == null) {
                break missingId;
            }

            id = R.id.llShare;
            LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
            if (llShare == null) {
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

            id = R.id.tvCircleNumber;
            TextView tvCircleNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleNumber == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups return non-null. The root is cast a second
            // time here for the rootView argument.
            return new ActivityCircleDetailBinding((ConstraintLayout) rootView, circleDetail,
                    clCircleDetailTitle, exitButton, ivBack, ivCircleCover, ivShare,
                    llCircleIntrouduction, llShare, recyclerView, refreshLayout, spinKit,
                    tvCircleDesc, tvCircleName, tvCircleNumber);
        }
        // Maps the saved integer id to its package:type/entry name, so the message names the
        // layout id, such as one ending in id/spin_kit, instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
