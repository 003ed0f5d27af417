/*
 * Binds R.layout.chat_note2_layout to fields for its bubble layout, text views, head image,
 * divider and a message status area. bind resolves each child by id in turn. The msgTimeView child
 * is wrapped in a WkMsgStatusLayoutBinding, so its inner views are reached through that nested
 * binding rather than through direct fields here. inflate builds the tree and forwards it to bind.
 * getRoot returns the LinearLayout root, which is also exposed as cardView.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.WkMsgStatusLayoutBinding;
import com.chat.base.ui.components.FilterImageView;
import com.chat.base.views.BubbleLayout;
import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ChatNote2LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView botomTypeLocation;

  @NonNull
  public final TextView botomTypeVideo;

  /**
   * Refers to the root LinearLayout, the same object as rootView.
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final TextView content;

  @NonNull
  public final BubbleLayout contentLayout;

  /**
   * Held as a plain View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Holds a nested binding built from the view with id msgTimeView rather than that view itself.
   */
  @NonNull
  public final WkMsgStatusLayoutBinding msgTimeView;

  @NonNull
  public final FilterImageView noteItemHeadurl;

  @NonNull
  public final LinearLayout textContentLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvNote;

  public ChatNote2LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView botomTypeLocation, @NonNull TextView botomTypeVideo,
      @NonNull LinearLayout cardView, @NonNull TextView content,
      @NonNull BubbleLayout contentLayout, @NonNull View divider,
      @NonNull WkMsgStatusLayoutBinding msgTimeView, @NonNull FilterImageView noteItemHeadurl,
      @NonNull LinearLayout textContentLayout, @NonNull TextView title, @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.botomTypeLocation = botomTypeLocation;
    this.botomTypeVideo = botomTypeVideo;
    this.cardView = cardView;
    this.content = content;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.msgTimeView = msgTimeView;
    this.noteItemHeadurl = noteItemHeadurl;
    this.textContentLayout = textContentLayout;
    this.title = title;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatNote2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatNote2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; addView then attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_note2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatNote2LayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the message after the block names the first view that
    // was missing.
    int id;
    missingId: {
      id = R.id.botom_type_location;
      TextView botomTypeLocation = ViewBindings.findChildViewById(rootView, id);
      if (botomTypeLocation == null) {
        break missingId;
      }

      id = R.id.botom_type_video;
      TextView botomTypeVideo = ViewBindings.findChildViewById(rootView, id);
      if (botomTypeVideo == null) {
        break missingId;
      }

      // Taken from the root by cast because findChildViewById searches only below rootView. If the
      // root is another type, the cast throws ClassCastException before the later lookups run.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      BubbleLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.msgTimeView;
      // Found as a generic View first, so a missing msgTimeView is reported through the same
      // missingId path before the nested bind is attempted.
      View msgTimeView = ViewBindings.findChildViewById(rootView, id);
      if (msgTimeView == null) {
        break missingId;
      }
      // Delegates the inner lookups to WkMsgStatusLayoutBinding.bind; a view missing inside
      // msgTimeView is handled by that class, not by the missingId block here.
      WkMsgStatusLayoutBinding binding_msgTimeView = WkMsgStatusLayoutBinding.bind(msgTimeView);

      id = R.id.note_item_headurl;
      FilterImageView noteItemHeadurl = ViewBindings.findChildViewById(rootView, id);
      if (noteItemHeadurl == null) {
        break missingId;
      }

      id = R.id.textContentLayout;
      LinearLayout textContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (textContentLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw msgTimeView, matching the constructor's parameter
      // type.
      return new ChatNote2LayoutBinding((LinearLayout) rootView, botomTypeLocation, botomTypeVideo,
          cardView, content, contentLayout, divider, binding_msgTimeView, noteItemHeadurl,
          textContentLayout, title, tvNote);
    }
    // The resource name of the recorded id goes into the message given to NullChecks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
