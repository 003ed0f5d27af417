/*
 * Orders memos by the wrapped comparator, falling back to top_time only when that comparator
 * reports a tie.
 */
package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import kotlin.comparisons.compareValues

class Note2ViewModelSortMemosThenTopTimeComparator(
    private val  thenByDescending: Comparator<MemoDbEntry>
) : Comparator<MemoDbEntry> {
    public override fun compare(a: MemoDbEntry, b: MemoDbEntry): Int {
        val primary = thenByDescending.compare(a, b)
        if (primary != 0)
            return primary
        // Passing b before a puts the larger top_time first.
        return compareValues(b.top_time, a.top_time)
    }
}
