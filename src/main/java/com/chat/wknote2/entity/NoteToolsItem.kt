/*
 * Describes one tool entry by label, image resource, type and a mutable enabled flag; types 0 to 5
 * equal the NoteItem.itemType results.
 */
package com.chat.wknote2.entity

data class NoteToolsItem(val title: String, val imageRes: Int, val type: Int, var enable: Boolean = true) {

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_VIDEO = 3
        const val TYPE_SHOW_VIDEO = 4
        const val TYPE_LOCATION = 5
        const val TYPE_NOTE_FOLDER = 6
        const val TYPE_REMARK = 7
    }
}
