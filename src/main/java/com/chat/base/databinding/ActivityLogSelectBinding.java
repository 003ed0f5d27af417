/*
 * Ties the activity_log_select layout to typed fields. inflate builds the view tree and hands it
 * to bind. bind looks up each required child by id and either returns a binding holding all six
 * views plus the root, or reports the first id it could not find. Callers normally use inflate and
 * then read the public fields.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.base.R;
import com.chat.base.ui.components.CheckBox;
import wkim.co.NullChecks;

/**
 * Binding for activity_log_select: the log file list, the select-all box and the description field.
 */
public final class ActivityLogSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCount;

  /**
   * Private, so every instance comes from bind, which has already checked that each view exists.
   */
  private ActivityLogSelectBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpload, @NonNull CheckBox checkBox, @NonNull EditText etDesc, @NonNull RecyclerView recyclerView, @NonNull TextView tvAll, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.checkBox = checkBox;
    this.etDesc = etDesc;
    this.recyclerView = recyclerView;
    this.tvAll = tvAll;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can give the root layout
    // params that suit that parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_log_select, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in field order, so if both btnUpload and tvCount are missing, the name reported
    // is the one for btnUpload.
    missingId: {
      id = R.id.btnUpload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.etDesc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new ActivityLogSelectBinding((LinearLayout) rootView, btnUpload, checkBox, etDesc, recyclerView, tvAll, tvCount);
    }
    // Turns the numeric id into its resource name, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
