/*
 * Turns each emoji match in a text into an inline image by setting an AlignImageSpan over the same
 * range of a caller-supplied SpannableStringBuilder. The pattern comes from EmojiManager, and each
 * matched substring is looked up through MoonUtil at scale 0.60. Matches with no drawable stay
 * plain text.
 */
package com.chat.base.msgitem;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.chat.base.emoji.EmojiManager;
import com.chat.base.emoji.MoonUtil;
import com.chat.base.ui.components.AlignImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情渲染：给文本里所有 emoji 位置包一层 {@link AlignImageSpan}。
 */
final class TextEmojiSpanApplier {

    private TextEmojiSpanApplier() {
    }

    public static void apply(String text, Activity context, SpannableStringBuilder span) {
        Pattern emojiPattern = EmojiManager.getInstance().getPattern();
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            Drawable drawable = null;
            // Only the text's own bounds are checked here. The builder gets a separate check
            // below, because text and span are separate objects whose offsets are assumed to line
            // up.
            if (start >= 0 && end <= text.length() && start <= end) {
                drawable = MoonUtil.getEmotDrawable(context, text.substring(start, end), 0.60f);
            }
            if (drawable != null) {
                // onClick is overridden with an empty body, so tapping an emoji does nothing.
                AlignImageSpan imageSpan = new AlignImageSpan(drawable, 4) {
                    @Override
                    public void onClick(View widget) {
                    }
                };
                // A match that runs past the builder's end, or an empty match, gets no span.
                if (start >= 0 && end <= span.length() && start < end) {
                    span.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
