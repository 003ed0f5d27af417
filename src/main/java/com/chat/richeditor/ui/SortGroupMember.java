/*
 * Sorts group members in place by their pinyin strings and offers first-character tests.
 * bubbleSort makes repeated passes that call swapIfOutOfOrder on neighbouring pairs. Comparison
 * uses raw char values, so case and non-letters sort by code unit.
 */
package com.chat.richeditor.ui;

import com.chat.richeditor.entity.GroupMember;

import java.util.List;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class SortGroupMember {
    public final void bubbleSort(@NotNull List<GroupMember> list) {
        list.getClass();
        // An empty or one-item list gives n of -1 or 0, so no pass runs. With four items the
        // passes compare 3, 2 and then 1 pairs, because each pass has already moved the largest
        // remaining pinyin to the end.
        int n = list.size() - 1;
        for (int i = 0; i < n; i++) {
            int limit = list.size() - 1 - i;
            for (int j = 0; j < limit; j++) {
                // Equal pinyin never swap, so members with the same pinyin keep their relative
                // order.
                swapIfOutOfOrder(j, list);
            }
        }
    }

    /**
     * Swaps j and j+1 at the first differing char, or when j+1 is a strict prefix of j. For example, "bad"/"ban" stays,
     * "ban"/"bad" swaps, and "ab"/"abc" or equal strings stay put.
     */
    public final void swapIfOutOfOrder(int j, List<GroupMember> list) {
        String pinyin = list.get(j).getPying();
        int next = j + 1;
        String nextPinyin = list.get(next).getPying();
        int minLength = RangesKt.coerceAtMost(pinyin.length(), nextPinyin.length());
        for (int i = 0; i < minLength; i++) {
            char ch1 = pinyin.charAt(i);
            char ch2 = nextPinyin.charAt(i);
            if (ch1 < ch2) {
                return;
            } else if (ch1 > ch2) {
                GroupMember temp = list.get(j);
                list.set(j, list.get(next));
                list.set(next, temp);
                return;
            }
        }
        if (pinyin.length() > nextPinyin.length()) {
            GroupMember temp = list.get(j);
            list.set(j, list.get(next));
            list.set(next, temp);
        }
    }

    public final boolean startsWithLetter(@NotNull String str) {
        str.getClass();
        // An empty string makes substring(0, 1) throw StringIndexOutOfBoundsException, so callers
        // must pass at least one character; startsWithDigit below behaves the same way.
        return Character.isLetter(str.substring(0, 1).charAt(0));
    }

    public final boolean startsWithDigit(@NotNull String str) {
        str.getClass();
        return Character.isDigit(str.substring(0, 1).charAt(0));
    }
}
