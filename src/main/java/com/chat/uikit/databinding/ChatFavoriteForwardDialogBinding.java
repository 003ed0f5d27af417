/*
 * Binds the chat_favorite_forward_dialog layout's twenty children to typed fields under a
 * LinearLayout root. Both inflate overloads end in bind. bind looks up each child by id, in the
 * order the constructor takes them, and creates the binding only when every lookup succeeds.
 * Callers then read the public final fields and use getRoot as the top view to display.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.FilterImageView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

/**
 * All twenty view fields are public and final; they are set once in the constructor and never
 * reassigned, so the binding stays tied to the tree it was built from.
 */
public final class ChatFavoriteForwardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final AvatarView avatarView;

  /**
   * Backed by id botom_type_location; the field keeps that spelling in camel case, as
   * botomTypeVideo does for botom_type_video.
   */
  @NonNull
  public final TextView botomTypeLocation;

  @NonNull
  public final TextView botomTypeVideo;

  /**
   * Typed AppCompatTextView, not a button class; the assignment in bind casts to this type, so the
   * layout's clearBtn view must be one.
   */
  @NonNull
  public final AppCompatTextView clearBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout headLl;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout locationLL;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout nodeLL;

  /**
   * Backed by id note_item_headurl and typed with the shared FilterImageView component.
   */
  @NonNull
  public final FilterImageView noteItemHeadurl;

  @NonNull
  public final AppCompatImageView playIv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton sureBtn;

  @NonNull
  public final TextView title;

  /**
   * A plain TextView backed by id title_bar, unlike the CustomTitleBar field of the same name in
   * the user-detail binding.
   */
  @NonNull
  public final TextView titleBar;

  @NonNull
  public final TextView titleTv;

  /**
   * Takes the views without checking them; only bind ensures that each is a non-null view found
   * under its id.
   */
  public ChatFavoriteForwardDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTv, @NonNull AvatarView avatarView,
      @NonNull TextView botomTypeLocation, @NonNull TextView botomTypeVideo,
      @NonNull AppCompatTextView clearBtn, @NonNull TextView content, @NonNull LinearLayout contentLl,
      @NonNull TextView contentTv, @NonNull LinearLayout headLl,
      @NonNull AppCompatImageView imageView, @NonNull LinearLayout locationLL,
      @NonNull TextView nameTv, @NonNull LinearLayout nodeLL,
      @NonNull FilterImageView noteItemHeadurl, @NonNull AppCompatImageView playIv,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton sureBtn, @NonNull TextView title,
      @NonNull TextView titleBar, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.avatarView = avatarView;
    this.botomTypeLocation = botomTypeLocation;
    this.botomTypeVideo = botomTypeVideo;
    this.clearBtn = clearBtn;
    this.content = content;
    this.contentLl = contentLl;
    this.contentTv = contentTv;
    this.headLl = headLl;
    this.imageView = imageView;
    this.locationLL = locationLL;
    this.nameTv = nameTv;
    this.nodeLL = nodeLL;
    this.noteItemHeadurl = noteItemHeadurl;
    this.playIv = playIv;
    this.recyclerView = recyclerView;
    this.sureBtn = sureBtn;
    this.title = title;
    this.titleBar = titleBar;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFavoriteForwardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFavoriteForwardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only. Adding is done separately, so the returned root is the
    // inflated view rather than parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_favorite_forward_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFavoriteForwardDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // The first lookup to fail decides the report: with title and titleTv both absent, the block
    // exits at title and only that name appears.
    missingId: {
      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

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

      id = R.id.clearBtn;
      AppCompatTextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentLl;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.headLl;
      LinearLayout headLl = ViewBindings.findChildViewById(rootView, id);
      if (headLl == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.locationLL;
      LinearLayout locationLL = ViewBindings.findChildViewById(rootView, id);
      if (locationLL == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nodeLL;
      LinearLayout nodeLL = ViewBindings.findChildViewById(rootView, id);
      if (nodeLL == null) {
        break missingId;
      }

      id = R.id.note_item_headurl;
      // The generic result is cast here, so a view of another class under note_item_headurl fails
      // at this assignment with ClassCastException.
      FilterImageView noteItemHeadurl = ViewBindings.findChildViewById(rootView, id);
      if (noteItemHeadurl == null) {
        break missingId;
      }

      id = R.id.playIv;
      AppCompatImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      AppCompatButton sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the layout's top view to
      // be a LinearLayout.
      return new ChatFavoriteForwardDialogBinding((LinearLayout) rootView, addressTv, avatarView,
          botomTypeLocation, botomTypeVideo, clearBtn, content, contentLl, contentTv, headLl,
          imageView, locationLL, nameTv, nodeLL, noteItemHeadurl, playIv, recyclerView, sureBtn,
          title, titleBar, titleTv);
    }
    // id still holds the failed lookup's value; getResourceName expands it to the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
