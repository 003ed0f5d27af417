/*
 * Binds chat_item_circle, a layout with a LinearLayout root that carries several images, name,
 * description and count text, a BubbleLayout and two LinearLayout sections. bind resolves ten
 * children by id in a fixed order and builds the holder only when all of them are present.
 * Otherwise it passes the first missing id's name to NullChecks.fail. cardView is not looked up at
 * all: it is the root itself, so it and getRoot() return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.BubbleLayout;
import com.chat.circle.R;

import wkim.co.NullChecks;

/**
 * Every public field is final and is filled once in the constructor; the holder stays tied to the
 * single view tree bind received.
 */
public final class ChatItemCircleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView addCircleIv;

    @NonNull
    public final ImageView bg;

    /**
     * Same object as the root view: bind fills it by casting rootView, so changes made through
     * cardView show through getRoot() as well.
     */
    @NonNull
    public final LinearLayout cardView;

    @NonNull
    public final TextView circleAdds;

    @NonNull
    public final ImageView circleAvatarIv;

    @NonNull
    public final ImageView circleBallIv;

    @NonNull
    public final TextView circleDescTv;

    @NonNull
    public final TextView circleNameTv;

    /**
     * Resolved from R.id.contentLayout and typed as BubbleLayout; a view with that id of another
     * type fails at assignment in bind.
     */
    @NonNull
    public final BubbleLayout contentLayout;

    @NonNull
    public final LinearLayout llInvitation;

    @NonNull
    public final LinearLayout llOther;

    public ChatItemCircleBinding(@NonNull LinearLayout rootView, @NonNull ImageView addCircleIv,
            @NonNull ImageView bg, @NonNull LinearLayout cardView, @NonNull TextView circleAdds,
            @NonNull ImageView circleAvatarIv, @NonNull ImageView circleBallIv, @NonNull TextView circleDescTv,
            @NonNull TextView circleNameTv, @NonNull BubbleLayout contentLayout, @NonNull LinearLayout llInvitation,
            @NonNull LinearLayout llOther) {
        this.rootView = rootView;
        this.addCircleIv = addCircleIv;
        this.bg = bg;
        this.cardView = cardView;
        this.circleAdds = circleAdds;
        this.circleAvatarIv = circleAvatarIv;
        this.circleBallIv = circleBallIv;
        this.circleDescTv = circleDescTv;
        this.circleNameTv = circleNameTv;
        this.contentLayout = contentLayout;
        this.llInvitation = llInvitation;
        this.llOther = llOther;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the parent only shapes layout params, then attaches the
     * root when attachToParent is set; that case needs a non-null parent.
     */
    @NonNull
    public static ChatItemCircleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_item_circle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemCircleBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemCircleBinding bind(@NonNull View rootView) {
        // Updated before each search so the message after the block names the view whose lookup
        // returned null.
        int id;
        // Lookups stop at the first null: if bg and llOther are both missing, the message names bg
        // and the remaining ids are never searched.
        missingId: {
            id = R.id.add_circle_iv;
            // findChildViewById searches below the root's children, not the root itself, and
            // returns null when the root is not a ViewGroup.
            ImageView addCircleIv = ViewBindings.findChildViewById(rootView, id);
            if (addCircleIv == null) {
                break missingId;
            }
            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }
            // Taken from the root between the bg and circle_adds lookups. No search is involved,
            // so id stays at R.id.bg, which does no harm because id is reassigned before the next
            // possible break.
            LinearLayout cardView = (LinearLayout) rootView;
            id = R.id.circle_adds;
            TextView circleAdds = ViewBindings.findChildViewById(rootView, id);
            if (circleAdds == null) {
                break missingId;
            }
            id = R.id.circle_avatar_iv;
            ImageView circleAvatarIv = ViewBindings.findChildViewById(rootView, id);
            if (circleAvatarIv == null) {
                break missingId;
            }
            id = R.id.circle_ball_iv;
            ImageView circleBallIv = ViewBindings.findChildViewById(rootView, id);
            if (circleBallIv == null) {
                break missingId;
            }
            id = R.id.circle_desc_tv;
            TextView circleDescTv = ViewBindings.findChildViewById(rootView, id);
            if (circleDescTv == null) {
                break missingId;
            }
            id = R.id.circle_name_tv;
            TextView circleNameTv = ViewBindings.findChildViewById(rootView, id);
            if (circleNameTv == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            // findChildViewById casts to the assigned type, so a view with this id that is not a
            // BubbleLayout raises ClassCastException instead of breaking out.
            BubbleLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.ll_invitation;
            LinearLayout llInvitation = ViewBindings.findChildViewById(rootView, id);
            if (llInvitation == null) {
                break missingId;
            }
            id = R.id.ll_other;
            // Last required lookup; only after it succeeds can the holder be built.
            LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
            if (llOther == null) {
                break missingId;
            }
            // The root is cast to LinearLayout here and for cardView above; a different root type
            // fails at the earlier cast, before circle_adds is searched.
            return new ChatItemCircleBinding((LinearLayout) rootView, addCircleIv, bg, cardView, circleAdds,
                    circleAvatarIv, circleBallIv, circleDescTv, circleNameTv, contentLayout, llInvitation, llOther);
        }
        // Reached only through a break; getResourceName turns the failing numeric id into a full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
