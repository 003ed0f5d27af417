package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import kotlin.comparisons.compareValues

class Note2ViewModelSortMemosThenUpdatedAtComparator(
    private val  thenByDescending: Comparator<MemoDbEntry>
) : Comparator<MemoDbEntry> {
    public override fun compare(a: MemoDbEntry, b: MemoDbEntry): Int {
        val s1 = thenByDescending.compare(a, b)
        if (s1 != 0)
            return s1
        // Ties from the first comparator fall back to updated_at, larger value first.
        return compareValues(b.updated_at, a.updated_at)
    }
}
