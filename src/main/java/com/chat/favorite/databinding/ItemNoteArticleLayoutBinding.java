/*
 * Holds typed references to the nine required child views of the item_note_article_layout
 * resource, plus its root LinearLayout. Both inflate overloads inflate that layout and delegate to
 * bind, which searches the tree for each child id in declaration order and constructs the binding
 * only after all nine are found. A missing child stops the search at that id, and its resource
 * name goes into the message passed to NullChecks.throwNpe. The fields are final and public, so
 * holders read the views directly and cannot swap them.
 */
package com.chat.favorite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CheckBox;
import com.chat.favorite.R;

import wkim.co.NullChecks;

public final class ItemNoteArticleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authTv;

  /**
   * Typed as a plain ImageView in this layout, unlike the AvatarView field of the same name in the
   * other item bindings, so code written against those cannot call AvatarView methods on it.
   */
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView txtNoteTitle;

  public ItemNoteArticleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView authTv,
      @NonNull ImageView avatarView, @NonNull CheckBox checkBox, @NonNull LinearLayout container,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView image1,
      @NonNull TextView timeTv, @NonNull TextView tvContent, @NonNull TextView txtNoteTitle) {
    this.rootView = rootView;
    this.authTv = authTv;
    this.avatarView = avatarView;
    this.checkBox = checkBox;
    this.container = container;
    this.contentLayout = contentLayout;
    this.image1 = image1;
    this.timeTv = timeTv;
    this.tvContent = tvContent;
    this.txtNoteTitle = txtNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteArticleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated with no container layout parameters
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false for attachToRoot makes the inflater return the layout's own root instead of parent,
    // which bind needs as its search root; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_note_article_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteArticleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookup order decides which id is reported when several are missing: if both container and
    // image1 are absent, only container is named, because the block exits at the first failure.
    missingId: {
      id = R.id.authTv;
      TextView authTv = ViewBindings.findChildViewById(rootView, id);
      if (authTv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.image1;
      AppCompatImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The resource ids tv_content and txt_note_title differ in form from the fields tvContent
      // and txtNoteTitle; the lookups must use the resource ids, and renaming either id in the
      // layout breaks these two lookups.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.txt_note_title;
      TextView txtNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNoteTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must stay a LinearLayout or
      // this line throws ClassCastException.
      return new ItemNoteArticleLayoutBinding((LinearLayout) rootView, authTv, avatarView, checkBox,
          container, contentLayout, image1, timeTv, tvContent, txtNoteTitle);
    }
    // Reached only after a break, so id still holds the failing lookup's id; getResourceName turns
    // it into a name such as package:id/image1.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
