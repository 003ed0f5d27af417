/*
 * Pairs a memo entry with a mutable progress value that starts at 0.
 */
package com.chat.wknote2.net.upload

import com.chat.base.db.memo.entry.MemoDbEntry

class UploadTask(val note: MemoDbEntry, var progress: Int = 0)
