/*
 * Holds the table name memo_entries as one shared constant for memo database code.
 */
package com.chat.base.db.memo.entry;

import org.jetbrains.annotations.NotNull;

public final class MemoDbEntryKt {

    @NotNull public static final String MEMO_TABLE_NAME = "memo_entries";
}
