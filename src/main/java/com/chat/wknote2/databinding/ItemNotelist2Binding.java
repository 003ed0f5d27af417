/*
 * Gives typed access to the root ConstraintLayout and the eighteen child views of the
 * item_notelist2 layout. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or pass an already inflated view to bind directly. bind
 * looks each child up by id in a fixed order and builds the binding only when every lookup
 * succeeds. Otherwise it reports the first missing id by its resource name. Every reference is
 * final and set once in the constructor, so a binding always points at the view tree it was built
 * from.
 */
package com.chat.wknote2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.wknote2.R;

import wkim.co.NullChecks;

public final class ItemNotelist2Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final RecyclerView contactImgRv;

  @NonNull
  public final TextView contactTv;

  /**
   * A ConstraintLayout Group, so changing its visibility changes the visibility of every view it
   * references in the layout, not of a single view.
   */
  @NonNull
  public final Group groupContact;

  @NonNull
  public final Group groupRemark;

  @NonNull
  public final AppCompatImageView imgBtnTop;

  @NonNull
  public final AppCompatImageView imgNoteMore;

  @NonNull
  public final AppCompatImageView imgNoteTag;

  /**
   * Despite its img prefix this is a ProgressBar, and bind looks it up with that type.
   */
  @NonNull
  public final ProgressBar imgNotelistBar2;

  @NonNull
  public final AppCompatImageView imgNotelistType;

  @NonNull
  public final AppCompatImageView notelisthead;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView txtCorner;

  @NonNull
  public final TextView txtNoteTag;

  @NonNull
  public final TextView txtNoteTime;

  @NonNull
  public final TextView txtNoteTitle;

  /**
   * Stores the given views as they are and does no lookup or checking, so a caller other than bind
   * has to supply views from one inflated tree itself.
   */
  public ItemNotelist2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkIv, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout constraintLayout4, @NonNull RecyclerView contactImgRv,
      @NonNull TextView contactTv, @NonNull Group groupContact, @NonNull Group groupRemark,
      @NonNull AppCompatImageView imgBtnTop, @NonNull AppCompatImageView imgNoteMore,
      @NonNull AppCompatImageView imgNoteTag, @NonNull ProgressBar imgNotelistBar2,
      @NonNull AppCompatImageView imgNotelistType, @NonNull AppCompatImageView notelisthead,
      @NonNull TextView tvContent, @NonNull TextView txtCorner, @NonNull TextView txtNoteTag,
      @NonNull TextView txtNoteTime, @NonNull TextView txtNoteTitle) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout4 = constraintLayout4;
    this.contactImgRv = contactImgRv;
    this.contactTv = contactTv;
    this.groupContact = groupContact;
    this.groupRemark = groupRemark;
    this.imgBtnTop = imgBtnTop;
    this.imgNoteMore = imgNoteMore;
    this.imgNoteTag = imgNoteTag;
    this.imgNotelistBar2 = imgNotelistBar2;
    this.imgNotelistType = imgNotelistType;
    this.notelisthead = notelisthead;
    this.tvContent = tvContent;
    this.txtCorner = txtCorner;
    this.txtNoteTag = txtNoteTag;
    this.txtNoteTime = txtNoteTime;
    this.txtNoteTitle = txtNoteTitle;
  }

  /**
   * Returns the view that bind was given, typed as ConstraintLayout because bind casts it to that
   * type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached for the caller to place.
   */
  @NonNull
  public static ItemNotelist2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotelist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while still
    // returning the layout's own root rather than the parent. Attaching is then done separately,
    // and only when asked.
    View root = inflater.inflate(R.layout.item_notelist2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the freshly inflated root, so a missing id in the layout fails here at inflate time.
    return bind(root);
  }

  @NonNull
  public static ItemNotelist2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // The first null ends the search, so if both checkIv and tvContent were absent, only checkIv
      // would be named in the error.
      id = R.id.checkIv;
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.contactImgRv;
      RecyclerView contactImgRv = ViewBindings.findChildViewById(rootView, id);
      if (contactImgRv == null) {
        break missingId;
      }

      id = R.id.contactTv;
      TextView contactTv = ViewBindings.findChildViewById(rootView, id);
      if (contactTv == null) {
        break missingId;
      }

      id = R.id.groupContact;
      Group groupContact = ViewBindings.findChildViewById(rootView, id);
      if (groupContact == null) {
        break missingId;
      }

      id = R.id.groupRemark;
      Group groupRemark = ViewBindings.findChildViewById(rootView, id);
      if (groupRemark == null) {
        break missingId;
      }

      id = R.id.img_btn_top;
      AppCompatImageView imgBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnTop == null) {
        break missingId;
      }

      id = R.id.img_note_more;
      AppCompatImageView imgNoteMore = ViewBindings.findChildViewById(rootView, id);
      if (imgNoteMore == null) {
        break missingId;
      }

      id = R.id.img_note_tag;
      AppCompatImageView imgNoteTag = ViewBindings.findChildViewById(rootView, id);
      if (imgNoteTag == null) {
        break missingId;
      }

      id = R.id.img_notelist_bar2;
      ProgressBar imgNotelistBar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgNotelistBar2 == null) {
        break missingId;
      }

      id = R.id.img_notelist_type;
      AppCompatImageView imgNotelistType = ViewBindings.findChildViewById(rootView, id);
      if (imgNotelistType == null) {
        break missingId;
      }

      id = R.id.notelisthead;
      AppCompatImageView notelisthead = ViewBindings.findChildViewById(rootView, id);
      if (notelisthead == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.txt_corner;
      TextView txtCorner = ViewBindings.findChildViewById(rootView, id);
      if (txtCorner == null) {
        break missingId;
      }

      id = R.id.txt_note_tag;
      TextView txtNoteTag = ViewBindings.findChildViewById(rootView, id);
      if (txtNoteTag == null) {
        break missingId;
      }

      id = R.id.txt_note_time;
      TextView txtNoteTime = ViewBindings.findChildViewById(rootView, id);
      if (txtNoteTime == null) {
        break missingId;
      }

      id = R.id.txt_note_title;
      TextView txtNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNoteTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a ConstraintLayout, for
      // example when bind is called on a child view instead of the layout root.
      return new ItemNotelist2Binding((ConstraintLayout) rootView, checkIv, constraintLayout3,
          constraintLayout4, contactImgRv, contactTv, groupContact, groupRemark, imgBtnTop,
          imgNoteMore, imgNoteTag, imgNotelistBar2, imgNotelistType, notelisthead, tvContent,
          txtCorner, txtNoteTag, txtNoteTime, txtNoteTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the id as written in the layout rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Hands the missing-view message to NullChecks.failNull.
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
