/*
 * Holds the note count limit of 3000, as a Long, and string constants grouped under EventBusKey
 * for loading, remarks, sharing and going back.
 */
package com.chat.wknote2

object NoteConst {
    /**
     * 笔记上限
     */
    const val NOTE_UPPER_LIMIT = 3000L

    class EventBusKey {
        companion object {
            const val hideLoading: String = "隐藏加载中动画"
            const val noteModifiedRemarks: String = "修改备注"

            const val shareMemo = "分享笔记"
            const val shareMemoSuccess = "分享笔记成功"

            const val finash = "返回上一页"
        }
    }
}
