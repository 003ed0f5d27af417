/*
 * One shared instance builds a fresh Dialog on every showNumPwdDialog call, so the typed digits
 * live only in that call's StringBuilder and never carry over between dialogs. A label array fills
 * a three-column GridLayout as the key pad. Each key's click listener edits the builder and
 * redraws the dots line through dots(). The sixth digit or the forgot link dismisses the dialog
 * before it calls back, and text() gives every label line the same centred, padded style.
 */
package com.chat.base.views.pwdview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.R;
import com.chat.base.databinding.ItemNumPwdBinding;
import com.chat.base.ui.Theme;
import com.chat.base.utils.AndroidUtilities;

/**
 * The numeric password pad: title, hint and whose chat it is, six dots for the digits typed, a
 * "forgot" link and a 0-9 key pad with a delete key. When the sixth digit is typed the dialog
 * closes and the digits go to {@link IPwdInputResult#onResult}.
 */
public class NumPwdDialog {
    /**
     * The number of digits that closes the dialog; dots() also draws exactly this many marks.
     */
    public static final int PWD_LENGTH = 6;

    public interface IPwdInputResult {
        void onResult(String pwd);

        void forgetPwd();
    }

    private static final NumPwdDialog INSTANCE = new NumPwdDialog();

    private NumPwdDialog() {
    }

    public static NumPwdDialog getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty remark adds no line. A null result still lets the keys dismiss the dialog
     * but reports nothing.
     */
    public void showNumPwdDialog(Context context, String title, String desc, String remark, IPwdInputResult result) {
        Dialog dialog = new Dialog(context);
        StringBuilder pwd = new StringBuilder();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = AndroidUtilities.dp(16);
        root.setPadding(padding, padding, padding, padding);

        root.addView(text(context, title, 18, Color.BLACK));
        root.addView(text(context, desc, 14, Color.GRAY));
        if (remark != null && !remark.isEmpty()) {
            root.addView(text(context, remark, 14, Color.GRAY));
        }
        TextView dots = text(context, dots(0), 24, Color.BLACK);
        root.addView(dots);
        TextView forget = text(context, context.getString(R.string.num_pwd_forget), 14, Theme.colorAccount);
        // The dialog is dismissed first, so forgetPwd runs with the pad already closed.
        forget.setOnClickListener(v -> {
            dialog.dismiss();
            if (result != null) result.forgetPwd();
        });
        root.addView(forget);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // 1-9, an empty cell, 0, delete
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String label : labels) {
            ItemNumPwdBinding key = ItemNumPwdBinding.inflate(inflater, keys, false);
            // Weight 1 on both specs with a width of 0 shares each row equally among the three
            // columns, and every key is a fixed 48dp high.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = AndroidUtilities.dp(48);
            key.getRoot().setLayoutParams(params);
            // The null label marks the delete key, which shows the icon instead of text; deleting
            // with nothing typed only redraws six hollow marks.
            if (label == null) {
                key.btnKeys.setVisibility(View.GONE);
                key.deleteIv.setVisibility(View.VISIBLE);
                key.getRoot().setOnClickListener(v -> {
                    if (pwd.length() > 0) pwd.deleteCharAt(pwd.length() - 1);
                    dots.setText(dots(pwd.length()));
                });
            } else {
                key.btnKeys.setText(label);
                key.deleteIv.setVisibility(View.GONE);
                // The empty label keeps its grid cell but gets no listener, so tapping that cell
                // does nothing.
                if (!label.isEmpty()) {
                    key.getRoot().setOnClickListener(v -> {
                        // Taps are ignored once six digits are held, so the builder never grows
                        // past PWD_LENGTH.
                        if (pwd.length() >= PWD_LENGTH) return;
                        pwd.append(label);
                        dots.setText(dots(pwd.length()));
                        // Example: with 5 digits held, tapping 7 appends it, shows six filled
                        // marks, closes the dialog and passes on the six-character string.
                        if (pwd.length() == PWD_LENGTH) {
                            dialog.dismiss();
                            if (result != null) result.onResult(pwd.toString());
                        }
                    });
                }
            }
            keys.addView(key.getRoot());
        }
        root.addView(keys, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        // Dialog.getWindow() may return null, hence the check; the transparent window background
        // leaves only the white root visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Builds PWD_LENGTH marks separated by spaces, with the first filled ones drawn solid. For
     * example, dots(2) gives two solid marks and then four hollow ones. Values above PWD_LENGTH
     * fill all six, and zero or a negative value fills none.
     */
    private static String dots(int filled) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < PWD_LENGTH; i++) {
            if (i > 0) builder.append(' ');
            builder.append(i < filled ? '\u25CF' : '\u25CB');
        }
        return builder.toString();
    }

    /**
     * setTextSize reads sp as scaled pixels; the 6dp top and bottom padding spaces out the stacked
     * rows.
     */
    private static TextView text(Context context, String value, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, AndroidUtilities.dp(6), 0, AndroidUtilities.dp(6));
        return textView;
    }
}
