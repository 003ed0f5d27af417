/*
 * Binds a location item in a CardView root: an image, a delete icon, and two texts, tvLocation and
 * tvLocationDetail. inflate builds the layout and hands it to bind. bind resolves the four
 * children by id in field order and constructs the binding only if none is missing; otherwise it
 * reports the missing id.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ItemNoteLocationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationDetail;

  public ItemNoteLocationBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivImage,
      @NonNull TextView tvLocation, @NonNull TextView tvLocationDetail) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.tvLocation = tvLocation;
    this.tvLocationDetail = tvLocationDetail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attach set to false, so the card itself is returned and then bound;
    // addView joins it to parent only on request.
    View root = inflater.inflate(R.layout.item_note_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteLocationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Both texts are declared as TextView, so any TextView subclass in the layout binds here,
      // while a view that is not a TextView throws ClassCastException.
      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvLocationDetail;
      TextView tvLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDetail == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views, so every field of the binding is
      // non-null.
      return new ItemNoteLocationBinding((CardView) rootView, ivDelete, ivImage, tvLocation,
          tvLocationDetail);
    }
    // Example: if ivDelete and ivImage are found but tvLocation is missing, id is R.id.tvLocation,
    // and the message names it even though tvLocationDetail was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
