/*
 * Puts memos with a non-zero top_time ahead of the rest by comparing the flags in reverse, since
 * false sorts before true; two pinned or two unpinned memos compare as 0.
 */
package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import kotlin.comparisons.compareValues

class Note2ViewModelSortMemosTopTimeComparator :Comparator<MemoDbEntry>{
    override fun compare(o1: MemoDbEntry, o2: MemoDbEntry): Int {
        val pinned2=o2.top_time!=0L
        val pinned1=o1.top_time!=0L
        return compareValues(pinned2, pinned1)
    }
}
