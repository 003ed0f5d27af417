package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import kotlin.comparisons.compareValues

class Note2ViewModelSortMemosThenCreatedAtComparator(
    private val  thenByDescending: Comparator<MemoDbEntry>
) : Comparator<MemoDbEntry> {
    public override fun compare(a: MemoDbEntry, b: MemoDbEntry): Int {
        val s1 = thenByDescending.compare(a, b)
        if (s1 != 0)
            return s1
        // Ties fall back to created_at compared as strings, larger first; null counts as empty, so
        // it sorts last.
        return compareValues(b.created_at ?: "", a.created_at ?: "")
    }
}
