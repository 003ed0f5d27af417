/*
 * Binds the views of one item_chat_conv_layout2 conversation row to eighteen public fields: avatar
 * and badge, channel sign row, check box, status icons, label and remind areas, and the name,
 * content and time texts. inflate creates the view tree and passes its root to bind. bind runs
 * seventeen child lookups one after another, each nested inside the success of the previous one,
 * and only the innermost branch constructs the binding. conversationLL is never looked up; it is
 * the root cast to ConstraintLayout. The object holds references only and keeps no other state.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.base.ui.view.BadgeTextView;
import com.chat.base.views.ChannelSignV2RowView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemChatConvLayout2Binding implements ViewBinding {
    /**
     * Returned by getRoot; this is the same object as conversationLL.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout avatarLayout;
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final BadgeTextView badgeTextView;
    @NonNull
    public final ChannelSignV2RowView channelSignRow;
    @NonNull
    public final CheckBox checkbox;
    /**
     * A child ConstraintLayout found by id, distinct from the root ConstraintLayout held in
     * conversationLL.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView contentTv;
    /**
     * Not looked up by id: bind fills it with the root itself, so changes made through it act on
     * the whole row.
     */
    @NonNull
    public final ConstraintLayout conversationLL;
    @NonNull
    public final AppCompatImageView forbiddenIv;
    @NonNull
    public final AppCompatImageView groupIV;
    /**
     * Bound from the id img_group_senior, whose spelling differs from this field's name.
     */
    @NonNull
    public final ImageView imgGroupSenior;
    @NonNull
    public final AppCompatImageView ivMute;
    @NonNull
    public final LinearLayout labelLayout;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final FrameLayout otherLayout;
    @NonNull
    public final LinearLayout remindLayout;
    @NonNull
    public final RelativeLayout rvStatusLayout;
    @NonNull
    public final TextView timeTv;

    /**
     * Stores the arguments without checks. It does not derive conversationLL from rootView, so a
     * caller must pass the same root for both, as bind does.
     */
    public ItemChatConvLayout2Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout avatarLayout,
            @NonNull AvatarView avatarView, @NonNull BadgeTextView badgeTextView,
            @NonNull ChannelSignV2RowView channelSignRow, @NonNull CheckBox checkbox,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView contentTv,
            @NonNull ConstraintLayout conversationLL, @NonNull AppCompatImageView forbiddenIv,
            @NonNull AppCompatImageView groupIV, @NonNull ImageView imgGroupSenior, @NonNull AppCompatImageView ivMute,
            @NonNull LinearLayout labelLayout, @NonNull TextView nameTv, @NonNull FrameLayout otherLayout,
            @NonNull LinearLayout remindLayout, @NonNull RelativeLayout rvStatusLayout, @NonNull TextView timeTv) {
        this.rootView = rootView;
        this.avatarLayout = avatarLayout;
        this.avatarView = avatarView;
        this.badgeTextView = badgeTextView;
        this.channelSignRow = channelSignRow;
        this.checkbox = checkbox;
        this.contentLayout = contentLayout;
        this.contentTv = contentTv;
        this.conversationLL = conversationLL;
        this.forbiddenIv = forbiddenIv;
        this.groupIV = groupIV;
        this.imgGroupSenior = imgGroupSenior;
        this.ivMute = ivMute;
        this.labelLayout = labelLayout;
        this.nameTv = nameTv;
        this.otherLayout = otherLayout;
        this.remindLayout = remindLayout;
        this.rvStatusLayout = rvStatusLayout;
        this.timeTv = timeTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemChatConvLayout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the parent only provides layout parameters. The
        // row is then added by addView, which throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.item_chat_conv_layout2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatConvLayout2Binding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so when the block is left early it names the
        // first missing view. For example, if avatarLayout through contentTv are found but
        // forbiddenIv is not, the report names forbiddenIv.
        int id;
        missingId: {
            id = R.id.avatarLayout;
            // Lookups follow field order starting with avatarLayout. Each one sets id first, so
            // the failure report always matches the lookup that returned null.
            FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout != null) {
                id = R.id.avatarView;
                AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
                if (avatarView != null) {
                    id = R.id.badgeTextView;
                    // Each findChildViewById result takes the type of the local it is assigned to.
                    // A view of a different class under this id therefore causes
                    // ClassCastException rather than a null.
                    BadgeTextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
                    if (badgeTextView != null) {
                        id = R.id.channelSignRow;
                        ChannelSignV2RowView channelSignRow = ViewBindings.findChildViewById(rootView, id);
                        if (channelSignRow != null) {
                            id = R.id.checkbox;
                            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
                            if (checkbox != null) {
                                id = R.id.contentLayout;
                                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                if (contentLayout != null) {
                                    id = R.id.contentTv;
                                    TextView contentTv = ViewBindings.findChildViewById(rootView, id);
                                    if (contentTv != null) {
                                        // This cast sits between the contentTv and forbiddenIv
                                        // lookups and leaves id unchanged. A root that is not a
                                        // ConstraintLayout throws ClassCastException at this point
                                        // rather than producing a missing-id report.
                                        ConstraintLayout conversationLL = (ConstraintLayout) rootView;
                                        id = R.id.forbiddenIv;
                                        AppCompatImageView forbiddenIv = ViewBindings.findChildViewById(rootView, id);
                                        if (forbiddenIv != null) {
                                            id = R.id.groupIV;
                                            AppCompatImageView groupIV = ViewBindings.findChildViewById(rootView, id);
                                            if (groupIV != null) {
                                                // The layout id uses underscores while the field
                                                // uses camel case, so both names must be kept in
                                                // step with the layout separately.
                                                id = R.id.img_group_senior;
                                                ImageView imgGroupSenior = ViewBindings.findChildViewById(rootView, id);
                                                if (imgGroupSenior != null) {
                                                    id = R.id.ivMute;
                                                    AppCompatImageView ivMute = ViewBindings.findChildViewById(rootView, id);
                                                    if (ivMute != null) {
                                                        id = R.id.labelLayout;
                                                        LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (labelLayout != null) {
                                                            id = R.id.nameTv;
                                                            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
                                                            if (nameTv != null) {
                                                                id = R.id.otherLayout;
                                                                FrameLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
                                                                if (otherLayout != null) {
                                                                    id = R.id.remindLayout;
                                                                    LinearLayout remindLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (remindLayout != null) {
                                                                        id = R.id.rvStatusLayout;
                                                                        RelativeLayout rvStatusLayout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (rvStatusLayout != null) {
                                                                            id = R.id.timeTv;
                                                                            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
                                                                            if (timeTv != null) {
                                                                                // Reached only after all seventeen lookups succeed.
                                                                                // The root is cast to ConstraintLayout again and
                                                                                // passed alongside conversationLL, which is the same
                                                                                // object.
                                                                                return new ItemChatConvLayout2Binding((ConstraintLayout) rootView, avatarLayout, avatarView, badgeTextView, channelSignRow, checkbox, contentLayout, contentTv, conversationLL, forbiddenIv, groupIV, imgGroupSenior, ivMute, labelLayout, nameTv, otherLayout, remindLayout, rvStatusLayout, timeTv);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its full resource name for the message.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemChatConvLayout2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root has no container layout
        // parameters until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }
}
