/*
 * Holds typed references to the views of the act_bindphoneoremail_layout layout, so callers reach
 * them without their own lookups. inflate expands the layout, optionally adds it to a parent, and
 * passes the root to bind. bind finds each of fifteen child views by id and builds the object only
 * if every one is present. The root must be a LinearLayout, and the final fields keep the same
 * references once built.
 */
package com.chat.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.security.R;
import com.google.android.material.button.MaterialButton;

import wkim.co.NullChecks;

public final class ActBindphoneoremailLayoutBinding implements ViewBinding {

    @NonNull
    public final LinearLayout chooseCodeTv;

    @NonNull
    public final TextView codeTv;

    @NonNull
    public final TextView getVCodeBtn;

    @NonNull
    public final AppCompatImageView ivPhoneArrow;

    @NonNull
    public final LinearLayout llPhone;

    @NonNull
    public final LinearLayout llRebindTip;

    @NonNull
    public final EditText nameEt;

    /**
     * Private and exposed only through getRoot, which ViewBinding requires. It is the view passed
     * to bind, not one of the looked-up children.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton sureBtn;

    @NonNull
    public final CustomTitleBar titleBar;

    @NonNull
    public final TextView tvBindtitle;

    @NonNull
    public final TextView tvPhoneoremail;

    @NonNull
    public final TextView tvRebindTip;

    @NonNull
    public final TextView tvVertifycode;

    @NonNull
    public final View vLine1;

    @NonNull
    public final AppCompatEditText verfiEt;

    /**
     * Stores the given views with no checks; bind is the path that ensures none of them is null.
     */
    public ActBindphoneoremailLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chooseCodeTv, @NonNull TextView codeTv, @NonNull TextView getVCodeBtn, @NonNull AppCompatImageView ivPhoneArrow, @NonNull LinearLayout llPhone, @NonNull LinearLayout llRebindTip, @NonNull EditText nameEt, @NonNull MaterialButton sureBtn, @NonNull CustomTitleBar titleBar, @NonNull TextView tvBindtitle, @NonNull TextView tvPhoneoremail, @NonNull TextView tvRebindTip, @NonNull TextView tvVertifycode, @NonNull View vLine1, @NonNull AppCompatEditText verfiEt) {
            this.rootView = rootView;
            this.chooseCodeTv = chooseCodeTv;
            this.codeTv = codeTv;
            this.getVCodeBtn = getVCodeBtn;
            this.ivPhoneArrow = ivPhoneArrow;
            this.llPhone = llPhone;
            this.llRebindTip = llRebindTip;
            this.nameEt = nameEt;
            this.sureBtn = sureBtn;
            this.titleBar = titleBar;
            this.tvBindtitle = tvBindtitle;
            this.tvPhoneoremail = tvPhoneoremail;
            this.tvRebindTip = tvRebindTip;
            this.tvVertifycode = tvVertifycode;
            this.vLine1 = vLine1;
            this.verfiEt = verfiEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActBindphoneoremailLayoutBinding bind(@NonNull View rootView) {
        // viewId is reassigned just before each lookup, so when one comes back null it still holds
        // the failing id for the message below.
        int viewId = R.id.chooseCodeTv;
        // The labeled block gives the fifteen lookups one exit. Any null breaks out to the failure
        // call, and only a complete set reaches the return inside.
        missingId: {
        // ViewBindings.findChildViewById searches the root's children and returns null when no
        // view has the id, which is the case each check handles.
        LinearLayout chooseCodeTv = ViewBindings.findChildViewById(rootView, viewId);
        if (chooseCodeTv == null) {
            break missingId;
        }
        viewId = R.id.codeTv;
        TextView codeTv = ViewBindings.findChildViewById(rootView, viewId);
        if (codeTv == null) {
            break missingId;
        }
        viewId = R.id.getVCodeBtn;
        TextView getVCodeBtn = ViewBindings.findChildViewById(rootView, viewId);
        if (getVCodeBtn == null) {
            break missingId;
        }
        viewId = R.id.iv_phone_arrow;
        AppCompatImageView ivPhoneArrow = ViewBindings.findChildViewById(rootView, viewId);
        if (ivPhoneArrow == null) {
            break missingId;
        }
        viewId = R.id.ll_phone;
        LinearLayout llPhone = ViewBindings.findChildViewById(rootView, viewId);
        if (llPhone == null) {
            break missingId;
        }
        viewId = R.id.ll_rebind_tip;
        LinearLayout llRebindTip = ViewBindings.findChildViewById(rootView, viewId);
        if (llRebindTip == null) {
            break missingId;
        }
        viewId = R.id.nameEt;
        EditText nameEt = ViewBindings.findChildViewById(rootView, viewId);
        if (nameEt == null) {
            break missingId;
        }
        viewId = R.id.sureBtn;
        MaterialButton sureBtn = ViewBindings.findChildViewById(rootView, viewId);
        if (sureBtn == null) {
            break missingId;
        }
        viewId = R.id.titleBar;
        CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, viewId);
        if (titleBar == null) {
            break missingId;
        }
        viewId = R.id.tv_bindtitle;
        TextView tvBindtitle = ViewBindings.findChildViewById(rootView, viewId);
        if (tvBindtitle == null) {
            break missingId;
        }
        viewId = R.id.tv_phoneoremail;
        TextView tvPhoneoremail = ViewBindings.findChildViewById(rootView, viewId);
        if (tvPhoneoremail == null) {
            break missingId;
        }
        viewId = R.id.tv_rebind_tip;
        TextView tvRebindTip = ViewBindings.findChildViewById(rootView, viewId);
        if (tvRebindTip == null) {
            break missingId;
        }
        viewId = R.id.tv_vertifycode;
        TextView tvVertifycode = ViewBindings.findChildViewById(rootView, viewId);
        if (tvVertifycode == null) {
            break missingId;
        }
        viewId = R.id.v_line1;
        View vLine1 = ViewBindings.findChildViewById(rootView, viewId);
        if (vLine1 == null) {
            break missingId;
        }
        // Lookup order decides which id is reported. If both chooseCodeTv and verfiEt were
        // missing, the message would name chooseCodeTv, the first one checked.
        viewId = R.id.verfiEt;
        AppCompatEditText verfiEt = ViewBindings.findChildViewById(rootView, viewId);
        if (verfiEt == null) {
            break missingId;
        }
        // The cast assumes the layout's root element is a LinearLayout; getRoot returns it under
        // that type.
        return new ActBindphoneoremailLayoutBinding((LinearLayout) rootView, chooseCodeTv, codeTv, getVCodeBtn, ivPhoneArrow, llPhone, llRebindTip, nameEt, sureBtn, titleBar, tvBindtitle, tvPhoneoremail, tvRebindTip, tvVertifycode, vLine1, verfiEt);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the missing view.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        return null;
    }

    @NonNull
    public static ActBindphoneoremailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent there is nothing to attach to, so this is the detached case.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActBindphoneoremailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false and handled by addView below. Passing parent still
        // lets the inflater build layout params suited to it.
        View root = inflater.inflate(R.layout.act_bindphoneoremail_layout, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
                parent.addView(root);
        }
        // The root is bound whether or not it was attached, so a missing view fails here in both
        // cases.
        return bind(root);
    }
}
