/*
 * Holds typed references to the views of the activity_test_tools layout: nineteen LinearLayout
 * rows, four SwitchView controls, one TextView and a CustomTitleBar under a ConstraintLayout root.
 * The inflate overloads build the view tree and hand it to bind, and bind can also be called
 * directly on a tree built elsewhere. bind resolves the twenty-five child IDs in a fixed order and
 * constructs the binding only if all of them are found. Otherwise it reports the first ID that
 * failed. The object keeps no state beyond these view references.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActivityTestToolsBinding implements ViewBinding {
  /**
   * Private, so callers reach the root through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountDiagnosisLL;

  @NonNull
  public final LinearLayout autoRecallLL;

  /**
   * Bound as a view separate from autoRecallLL. The chucker, mockUtalkRemaining and webViewDebug
   * rows likewise each have their own SwitchView field next to their LinearLayout.
   */
  @NonNull
  public final SwitchView autoRecallSwitch;

  @NonNull
  public final LinearLayout avatarPreviewLL;

  @NonNull
  public final LinearLayout chuckerLL;

  @NonNull
  public final SwitchView chuckerSwitch;

  @NonNull
  public final LinearLayout createDbSnapshotLL;

  @NonNull
  public final LinearLayout deleteDbSnapshotLL;

  @NonNull
  public final LinearLayout environmentInfoLL;

  @NonNull
  public final LinearLayout goodNumberPreviewLL;

  @NonNull
  public final LinearLayout identityBadgePreviewLL;

  @NonNull
  public final LinearLayout imDiagnosisLL;

  @NonNull
  public final LinearLayout logDiagnosticsLL;

  @NonNull
  public final LinearLayout mockUtalkRemainingDurationLL;

  /**
   * The only plain TextView in this binding; every other non-switch field apart from titleBar is a
   * LinearLayout.
   */
  @NonNull
  public final TextView mockUtalkRemainingDurationValueTv;

  @NonNull
  public final LinearLayout mockUtalkRemainingLL;

  @NonNull
  public final SwitchView mockUtalkRemainingSwitch;

  @NonNull
  public final LinearLayout networkTestLL;

  @NonNull
  public final LinearLayout openChuckerLL;

  @NonNull
  public final LinearLayout permissionDiagnosisLL;

  @NonNull
  public final LinearLayout pushDiagnosisLL;

  @NonNull
  public final LinearLayout storageInfoLL;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final LinearLayout webViewDebugLL;

  @NonNull
  public final SwitchView webViewDebugSwitch;

  /**
   * Arguments are positional, and nineteen of them share the LinearLayout type. Swapping two in
   * the call from bind still compiles but puts the wrong view in a field, so the argument order
   * there has to follow this parameter list exactly.
   */
  public ActivityTestToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountDiagnosisLL, @NonNull LinearLayout autoRecallLL,
      @NonNull SwitchView autoRecallSwitch, @NonNull LinearLayout avatarPreviewLL,
      @NonNull LinearLayout chuckerLL, @NonNull SwitchView chuckerSwitch,
      @NonNull LinearLayout createDbSnapshotLL, @NonNull LinearLayout deleteDbSnapshotLL,
      @NonNull LinearLayout environmentInfoLL, @NonNull LinearLayout goodNumberPreviewLL,
      @NonNull LinearLayout identityBadgePreviewLL, @NonNull LinearLayout imDiagnosisLL,
      @NonNull LinearLayout logDiagnosticsLL, @NonNull LinearLayout mockUtalkRemainingDurationLL,
      @NonNull TextView mockUtalkRemainingDurationValueTv,
      @NonNull LinearLayout mockUtalkRemainingLL, @NonNull SwitchView mockUtalkRemainingSwitch,
      @NonNull LinearLayout networkTestLL, @NonNull LinearLayout openChuckerLL,
      @NonNull LinearLayout permissionDiagnosisLL, @NonNull LinearLayout pushDiagnosisLL,
      @NonNull LinearLayout storageInfoLL, @NonNull CustomTitleBar titleBar,
      @NonNull LinearLayout webViewDebugLL, @NonNull SwitchView webViewDebugSwitch) {
    // Only assigns references; no lookup or null check happens here, so the fields are exactly
    // what the caller passed.
    this.rootView = rootView;
    this.accountDiagnosisLL = accountDiagnosisLL;
    this.autoRecallLL = autoRecallLL;
    this.autoRecallSwitch = autoRecallSwitch;
    this.avatarPreviewLL = avatarPreviewLL;
    this.chuckerLL = chuckerLL;
    this.chuckerSwitch = chuckerSwitch;
    this.createDbSnapshotLL = createDbSnapshotLL;
    this.deleteDbSnapshotLL = deleteDbSnapshotLL;
    this.environmentInfoLL = environmentInfoLL;
    this.goodNumberPreviewLL = goodNumberPreviewLL;
    this.identityBadgePreviewLL = identityBadgePreviewLL;
    this.imDiagnosisLL = imDiagnosisLL;
    this.logDiagnosticsLL = logDiagnosticsLL;
    this.mockUtalkRemainingDurationLL = mockUtalkRemainingDurationLL;
    this.mockUtalkRemainingDurationValueTv = mockUtalkRemainingDurationValueTv;
    this.mockUtalkRemainingLL = mockUtalkRemainingLL;
    this.mockUtalkRemainingSwitch = mockUtalkRemainingSwitch;
    this.networkTestLL = networkTestLL;
    this.openChuckerLL = openChuckerLL;
    this.permissionDiagnosisLL = permissionDiagnosisLL;
    this.pushDiagnosisLL = pushDiagnosisLL;
    this.storageInfoLL = storageInfoLL;
    this.titleBar = titleBar;
    this.webViewDebugLL = webViewDebugLL;
    this.webViewDebugSwitch = webViewDebugSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only supplies layout params for the root.
    // Attaching is left to the addView below, so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_test_tools, parent, false);
    if (attachToParent) {
      // parent is used without a null check, so a caller passing attachToParent true must also
      // pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestToolsBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first one that is missing.
    int id;
    // A break skips the constructor call and falls to the error path, with id left at the ID that
    // failed. Lookups stop at that point, so when several views are missing only the first one in
    // this order is reported.
    missingId: {
      id = R.id.accountDiagnosisLL;
      // findChildViewById searches all descendants of rootView, so a view with this ID nested at
      // any depth satisfies the check.
      LinearLayout accountDiagnosisLL = ViewBindings.findChildViewById(rootView, id);
      if (accountDiagnosisLL == null) {
        break missingId;
      }

      id = R.id.autoRecallLL;
      LinearLayout autoRecallLL = ViewBindings.findChildViewById(rootView, id);
      if (autoRecallLL == null) {
        break missingId;
      }

      id = R.id.autoRecallSwitch;
      SwitchView autoRecallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoRecallSwitch == null) {
        break missingId;
      }

      id = R.id.avatarPreviewLL;
      LinearLayout avatarPreviewLL = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewLL == null) {
        break missingId;
      }

      id = R.id.chuckerLL;
      LinearLayout chuckerLL = ViewBindings.findChildViewById(rootView, id);
      if (chuckerLL == null) {
        break missingId;
      }

      id = R.id.chuckerSwitch;
      SwitchView chuckerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chuckerSwitch == null) {
        break missingId;
      }

      id = R.id.createDbSnapshotLL;
      LinearLayout createDbSnapshotLL = ViewBindings.findChildViewById(rootView, id);
      if (createDbSnapshotLL == null) {
        break missingId;
      }

      id = R.id.deleteDbSnapshotLL;
      LinearLayout deleteDbSnapshotLL = ViewBindings.findChildViewById(rootView, id);
      if (deleteDbSnapshotLL == null) {
        break missingId;
      }

      id = R.id.environmentInfoLL;
      LinearLayout environmentInfoLL = ViewBindings.findChildViewById(rootView, id);
      if (environmentInfoLL == null) {
        break missingId;
      }

      id = R.id.goodNumberPreviewLL;
      LinearLayout goodNumberPreviewLL = ViewBindings.findChildViewById(rootView, id);
      if (goodNumberPreviewLL == null) {
        break missingId;
      }

      id = R.id.identityBadgePreviewLL;
      LinearLayout identityBadgePreviewLL = ViewBindings.findChildViewById(rootView, id);
      if (identityBadgePreviewLL == null) {
        break missingId;
      }

      // The layout ID is im_diagnosisLL while the field is imDiagnosisLL. A rename of that ID in
      // the layout has to be mirrored on this line for the code to compile.
      id = R.id.im_diagnosisLL;
      LinearLayout imDiagnosisLL = ViewBindings.findChildViewById(rootView, id);
      if (imDiagnosisLL == null) {
        break missingId;
      }

      id = R.id.logDiagnosticsLL;
      LinearLayout logDiagnosticsLL = ViewBindings.findChildViewById(rootView, id);
      if (logDiagnosticsLL == null) {
        break missingId;
      }

      id = R.id.mockUtalkRemainingDurationLL;
      LinearLayout mockUtalkRemainingDurationLL = ViewBindings.findChildViewById(rootView, id);
      if (mockUtalkRemainingDurationLL == null) {
        break missingId;
      }

      id = R.id.mockUtalkRemainingDurationValueTv;
      TextView mockUtalkRemainingDurationValueTv = ViewBindings.findChildViewById(rootView, id);
      if (mockUtalkRemainingDurationValueTv == null) {
        break missingId;
      }

      id = R.id.mockUtalkRemainingLL;
      LinearLayout mockUtalkRemainingLL = ViewBindings.findChildViewById(rootView, id);
      if (mockUtalkRemainingLL == null) {
        break missingId;
      }

      id = R.id.mockUtalkRemainingSwitch;
      SwitchView mockUtalkRemainingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mockUtalkRemainingSwitch == null) {
        break missingId;
      }

      id = R.id.networkTestLL;
      LinearLayout networkTestLL = ViewBindings.findChildViewById(rootView, id);
      if (networkTestLL == null) {
        break missingId;
      }

      id = R.id.openChuckerLL;
      LinearLayout openChuckerLL = ViewBindings.findChildViewById(rootView, id);
      if (openChuckerLL == null) {
        break missingId;
      }

      id = R.id.permissionDiagnosisLL;
      LinearLayout permissionDiagnosisLL = ViewBindings.findChildViewById(rootView, id);
      if (permissionDiagnosisLL == null) {
        break missingId;
      }

      id = R.id.pushDiagnosisLL;
      LinearLayout pushDiagnosisLL = ViewBindings.findChildViewById(rootView, id);
      if (pushDiagnosisLL == null) {
        break missingId;
      }

      id = R.id.storageInfoLL;
      LinearLayout storageInfoLL = ViewBindings.findChildViewById(rootView, id);
      if (storageInfoLL == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webViewDebugLL;
      LinearLayout webViewDebugLL = ViewBindings.findChildViewById(rootView, id);
      if (webViewDebugLL == null) {
        break missingId;
      }

      id = R.id.webViewDebugSwitch;
      SwitchView webViewDebugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (webViewDebugSwitch == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout. Any other root type
      // throws ClassCastException here, even after all twenty-five lookups succeeded.
      return new ActivityTestToolsBinding((ConstraintLayout) rootView, accountDiagnosisLL,
          autoRecallLL, autoRecallSwitch, avatarPreviewLL, chuckerLL, chuckerSwitch,
          createDbSnapshotLL, deleteDbSnapshotLL, environmentInfoLL, goodNumberPreviewLL,
          identityBadgePreviewLL, imDiagnosisLL, logDiagnosticsLL, mockUtalkRemainingDurationLL,
          mockUtalkRemainingDurationValueTv, mockUtalkRemainingLL, mockUtalkRemainingSwitch,
          networkTestLL, openChuckerLL, permissionDiagnosisLL, pushDiagnosisLL, storageInfoLL,
          titleBar, webViewDebugLL, webViewDebugSwitch);
    }
    // For example, if accountDiagnosisLL through storageInfoLL are found but titleBar is not, id
    // still holds R.id.titleBar. getResourceName then gives its package:type/entry name for the
    // message, and a missing webViewDebugLL would go unreported until titleBar exists.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    // Reached only if the call above returns normally.
    return null;
  }
}
