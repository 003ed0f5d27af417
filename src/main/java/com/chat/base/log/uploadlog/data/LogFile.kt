/*
 * Holds a log file's name and path, plus a mutable selection flag.
 */
package com.chat.base.log.uploadlog.data

data class LogFile(
    val name: String,
    val path: String,
    var isChecked: Boolean = false
)
