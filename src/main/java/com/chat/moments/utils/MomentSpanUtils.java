package com.chat.moments.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chat.moments.R;
import com.chat.moments.WKMomentsApplication;
import com.chat.moments.entity.MomentsPraise;

import java.util.List;

/**
 * Text spans of the moments feed: the names of those who liked a moment, and the long-text test
 * that folds a moment's text behind "show all".
 */
public class MomentSpanUtils {
    /**
     * Texts longer than this many characters or lines are folded.
     */
    private static final int MAX_TEXT_LENGTH = 200;
    private static final int MAX_TEXT_LINES = 6;

    private MomentSpanUtils() {
    }

    private static class MomentSpanUtilsBinder {
        static final MomentSpanUtils utils = new MomentSpanUtils();
    }

    public static MomentSpanUtils getInstance() {
        return MomentSpanUtilsBinder.utils;
    }

    /**
     * The likers' names joined with "，", each one opening that user's detail page. Null or empty
     * likes give an empty text.
     */
    public CharSequence getPraiseSpan(Context context, List<MomentsPraise> likes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (likes == null || likes.isEmpty()) return builder;
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        for (int i = 0; i < likes.size(); i++) {
            MomentsPraise praise = likes.get(i);
            if (i > 0) builder.append("，");
            String name = praise.name == null ? "" : praise.name;
            int start = builder.length();
            builder.append(name);
            final String uid = praise.uid;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WKMomentsApplication.getInstance().openUserDetail(widget.getContext(), uid);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public boolean isLongText(String text) {
        if (TextUtils.isEmpty(text)) return false;
        return text.length() > MAX_TEXT_LENGTH || text.split("\n", -1).length > MAX_TEXT_LINES;
    }
}
