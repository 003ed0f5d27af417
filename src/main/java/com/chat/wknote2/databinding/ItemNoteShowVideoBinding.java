/*
 * Binds the item_note_show_video layout to typed fields. inflate builds the views and hands the
 * root to bind, which finds ivDelete, ivPlay and ivVideo by id under that root and wraps them with
 * the root in a new binding. The root is cast to CardView before any lookup, so a root of another
 * type fails with ClassCastException. When a child is absent, bind stops at the first missing id
 * in lookup order and passes a message naming it to NullChecks.throwNpe.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

/**
 * 包名 com.chat.wknote2.databinding
 */
public final class ItemNoteShowVideoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivVideo;

  public ItemNoteShowVideoBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivPlay,
      @NonNull AppCompatImageView ivVideo) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivDelete = ivDelete;
    this.ivPlay = ivPlay;
    this.ivVideo = ivVideo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteShowVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // parent, so bind receives the CardView. A non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.item_note_show_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteShowVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteShowVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      // The lookup order decides which id is reported. For example, if ivDelete is present but
      // ivPlay is absent, id holds R.id.ivPlay when the block is left, and the message names
      // ivPlay.
      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      AppCompatImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      return new ItemNoteShowVideoBinding((CardView) rootView, cardView, ivDelete, ivPlay, ivVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
