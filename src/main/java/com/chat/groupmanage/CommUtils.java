package com.chat.groupmanage;

import android.text.TextUtils;

import com.chat.groupmanage.entity.GroupMemberEntity;

import java.util.Collections;
import java.util.List;

/**
 * Name helpers for member lists sorted by the first letter of their pinyin.
 */
public final class CommUtils {
    private static final CommUtils INSTANCE = new CommUtils();

    private CommUtils() {
    }

    public static CommUtils getInstance() {
        return INSTANCE;
    }

    /** True when the text starts with a character that is neither a letter (of any script) nor a digit. */
    public boolean isSymbol(String text) {
        if (TextUtils.isEmpty(text)) return false;
        return !Character.isLetterOrDigit(text.codePointAt(0));
    }

    /** True when the text starts with a Latin letter A-Z or a-z. */
    public boolean isLetter(String text) {
        if (TextUtils.isEmpty(text)) return false;
        char first = text.charAt(0);
        return (first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z');
    }

    /** Sorts members by their pinyin key; members without one go last. */
    public void sortList(List<GroupMemberEntity> list) {
        Collections.sort(list, (a, b) -> {
            String left = a.pying == null ? "" : a.pying;
            String right = b.pying == null ? "" : b.pying;
            if (left.isEmpty() != right.isEmpty()) return left.isEmpty() ? 1 : -1;
            return left.compareTo(right);
        });
    }
}
