/*
 * Inflates the fragment_conversations layout, or takes a tree already inflated, and resolves 24
 * required descendant views by resource id into public final fields, with the LinearLayout root
 * kept private behind getRoot. Both inflate overloads end in bind, which checks every id in a
 * fixed order and calls the constructor only once all of them are found. A binding holds no other
 * state and nothing is reassigned after construction, so it stays tied to the one view tree it was
 * built from; inflating again gives a new binding with new views.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.ui.components.CheckBox;
import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

/**
 * Each public field holds the view bind found under the id of the same spelling, except where the
 * id is underscored, as all_more for allMore and chat_delete for chatDelete.
 */
public final class FragmentConversationsBinding implements ViewBinding {
    /**
     * Typed LinearLayout because bind casts the view it is given to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout allMore;

    @NonNull
    public final TextView badge;

    @NonNull
    public final FrameLayout chatDelete;

    @NonNull
    public final FrameLayout chatRead;

    @NonNull
    public final LinearLayout chatallLL;

    @NonNull
    public final CheckBox chatallcheckbox;

    @NonNull
    public final AppCompatImageView chatmore;

    @NonNull
    public final TextView complete;

    @NonNull
    public final RecyclerView conversationArchiveRv;

    @NonNull
    public final ConstraintLayout conversationGroupCl;

    @NonNull
    public final LinearLayout deviceIv;

    @NonNull
    public final AppCompatImageView helpIv;

    @NonNull
    public final ImageView ivCircle;

    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final LinearLayout llCircle;

    @NonNull
    public final LinearLayout llTextSwitcher;

    @NonNull
    public final AppCompatImageView moreIv;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final AppCompatImageView rightIv;

    @NonNull
    public final LinearLayout searchIv;

    @NonNull
    public final TextSwitcher textSwitcher;

    @NonNull
    public final TextView tvCircle;

    @NonNull
    public final ViewPager2 viewPager;

    public FragmentConversationsBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout allMore,
            @NonNull TextView badge, @NonNull FrameLayout chatDelete, @NonNull FrameLayout chatRead,
            @NonNull LinearLayout chatallLL, @NonNull CheckBox chatallcheckbox,
            @NonNull AppCompatImageView chatmore, @NonNull TextView complete,
            @NonNull RecyclerView conversationArchiveRv, @NonNull ConstraintLayout conversationGroupCl,
            @NonNull LinearLayout deviceIv, @NonNull AppCompatImageView helpIv, @NonNull ImageView ivCircle,
            @NonNull ConstraintLayout linearLayout, @NonNull LinearLayout llCircle,
            @NonNull LinearLayout llTextSwitcher, @NonNull AppCompatImageView moreIv,
            @NonNull ProgressBar progressBar, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull AppCompatImageView rightIv, @NonNull LinearLayout searchIv,
            @NonNull TextSwitcher textSwitcher, @NonNull TextView tvCircle,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.allMore = allMore;
        this.badge = badge;
        this.chatDelete = chatDelete;
        this.chatRead = chatRead;
        this.chatallLL = chatallLL;
        this.chatallcheckbox = chatallcheckbox;
        this.chatmore = chatmore;
        this.complete = complete;
        this.conversationArchiveRv = conversationArchiveRv;
        this.conversationGroupCl = conversationGroupCl;
        this.deviceIv = deviceIv;
        this.helpIv = helpIv;
        this.ivCircle = ivCircle;
        this.linearLayout = linearLayout;
        this.llCircle = llCircle;
        this.llTextSwitcher = llTextSwitcher;
        this.moreIv = moreIv;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.rightIv = rightIv;
        this.searchIv = searchIv;
        this.textSwitcher = textSwitcher;
        this.tvCircle = tvCircle;
        this.viewPager = viewPager;
    }

    /**
     * Returns the root given to the constructor, the same object on every call; when the binding
     * came from bind, all 24 fields are descendants of it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout params written on the root in the layout are ignored
     * and the caller must add the root to a hierarchy itself.
     */
    @NonNull
    public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because parent.addView is then called directly.
     */
    @NonNull
    public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent's
        // type without attaching it; attaching inside inflate would make it return parent, so the
        // root is added by hand below.
        View root = inflater.inflate(R.layout.fragment_conversations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView may come from inflate or from a layout inflated elsewhere, as long as its tree
     * holds all 24 ids and the root itself is a LinearLayout.
     */
    @NonNull
    public static FragmentConversationsBinding bind(@NonNull View rootView) {
        // Set before each lookup so that after a break it still names the view that was not found.
        int id;
        // Labeled block used as a forward jump: any missing view breaks out to the error path
        // below, and the only normal exit is the return at its end.
        missingId: {
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and its generic result is cast at each assignment, so a view of the
            // wrong class throws ClassCastException before the null check.
            id = R.id.all_more;
            ConstraintLayout allMore = ViewBindings.findChildViewById(rootView, id);
            if (allMore == null) {
                break missingId;
            }

            // Checks run in this order and stop at the first miss: if badge and viewPager were
            // both absent, id would hold R.id.badge and only that name would be reported.
            id = R.id.badge;
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.chat_delete;
            FrameLayout chatDelete = ViewBindings.findChildViewById(rootView, id);
            if (chatDelete == null) {
                break missingId;
            }

            id = R.id.chat_read;
            FrameLayout chatRead = ViewBindings.findChildViewById(rootView, id);
            if (chatRead == null) {
                break missingId;
            }

            id = R.id.chatallLL;
            LinearLayout chatallLL = ViewBindings.findChildViewById(rootView, id);
            if (chatallLL == null) {
                break missingId;
            }

            id = R.id.chatallcheckbox;
            CheckBox chatallcheckbox = ViewBindings.findChildViewById(rootView, id);
            if (chatallcheckbox == null) {
                break missingId;
            }

            id = R.id.chatmore;
            AppCompatImageView chatmore = ViewBindings.findChildViewById(rootView, id);
            if (chatmore == null) {
                break missingId;
            }

            id = R.id.complete;
            TextView complete = ViewBindings.findChildViewById(rootView, id);
            if (complete == null) {
                break missingId;
            }

            id = R.id.conversationArchiveRv;
            RecyclerView conversationArchiveRv = ViewBindings.findChildViewById(rootView, id);
            if (conversationArchiveRv == null) {
                break missingId;
            }

            id = R.id.conversationGroupCl;
            ConstraintLayout conversationGroupCl = ViewBindings.findChildViewById(rootView, id);
            if (conversationGroupCl == null) {
                break missingId;
            }

            id = R.id.deviceIv;
            LinearLayout deviceIv = ViewBindings.findChildViewById(rootView, id);
            if (deviceIv == null) {
                break missingId;
            }

            id = R.id.helpIv;
            AppCompatImageView helpIv = ViewBindings.findChildViewById(rootView, id);
            if (helpIv == null) {
                break missingId;
            }

            id = R.id.ivCircle;
            ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
            if (ivCircle == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.llCircle;
            LinearLayout llCircle = ViewBindings.findChildViewById(rootView, id);
            if (llCircle == null) {
                break missingId;
            }

            id = R.id.llTextSwitcher;
            LinearLayout llTextSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (llTextSwitcher == null) {
                break missingId;
            }

            id = R.id.moreIv;
            AppCompatImageView moreIv = ViewBindings.findChildViewById(rootView, id);
            if (moreIv == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rightIv;
            AppCompatImageView rightIv = ViewBindings.findChildViewById(rootView, id);
            if (rightIv == null) {
                break missingId;
            }

            id = R.id.searchIv;
            LinearLayout searchIv = ViewBindings.findChildViewById(rootView, id);
            if (searchIv == null) {
                break missingId;
            }

            id = R.id.textSwitcher;
            TextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (textSwitcher == null) {
                break missingId;
            }

            id = R.id.tvCircle;
            TextView tvCircle = ViewBindings.findChildViewById(rootView, id);
            if (tvCircle == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only after all 24 lookups succeed; a root that is not a LinearLayout throws
            // ClassCastException here, after the lookups rather than before.
            return new FragmentConversationsBinding((LinearLayout) rootView, allMore, badge, chatDelete,
                    chatRead, chatallLL, chatallcheckbox, chatmore, complete, conversationArchiveRv,
                    conversationGroupCl, deviceIv, helpIv, ivCircle, linearLayout, llCircle,
                    llTextSwitcher, moreIv, progressBar, refreshLayout, rightIv, searchIv,
                    textSwitcher, tvCircle, viewPager);
        }
        // Turns the numeric id into its full name of the form package:id/entry, so a missing badge
        // is reported as a name ending in id/badge rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The concatenated message is the only detail about the failure that is passed on.
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
