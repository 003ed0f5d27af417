package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import kotlin.comparisons.compareValues

class Note2ViewModelSortMemosThenTopTimeComparator(
    private val  thenByDescending: Comparator<MemoDbEntry>
) : Comparator<MemoDbEntry> {
    public override fun compare(a: MemoDbEntry, b: MemoDbEntry): Int {
        val s1 = thenByDescending.compare(a, b)
        if (s1 != 0)
            return s1
        // Ties from the first comparator fall back to top_time, larger first.
        return compareValues(b.top_time, a.top_time)
    }
}
