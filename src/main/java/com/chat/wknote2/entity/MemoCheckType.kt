/*
 * Distinguishes creating a memo from editing one; getTypeCode gives 0 for CreateMemo and 1 for
 * EditMemo.
 */
package com.chat.wknote2.entity

sealed class MemoCheckType {
    abstract fun getTypeCode(): Int
    data object CreateMemo : MemoCheckType() {
        override fun getTypeCode(): Int {
            return 0
        }
    }

    data object EditMemo : MemoCheckType() {
        override fun getTypeCode(): Int {
            return 1
        }

    }
}
