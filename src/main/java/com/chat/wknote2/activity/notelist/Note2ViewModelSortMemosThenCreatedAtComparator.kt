/*
 * Orders memos by the wrapped comparator and, only on a tie, by created_at descending.
 */
package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import kotlin.comparisons.compareValues

class Note2ViewModelSortMemosThenCreatedAtComparator(
    private val  thenByDescending: Comparator<MemoDbEntry>
) : Comparator<MemoDbEntry> {
    public override fun compare(a: MemoDbEntry, b: MemoDbEntry): Int {
        val primary = thenByDescending.compare(a, b)
        if (primary != 0)
            return primary
        // Passing b before a reverses the order; a null created_at becomes "" and so sorts after
        // any non-empty value.
        return compareValues(b.created_at ?: "", a.created_at ?: "")
    }
}
