package com.chat.base.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun dateFormat(
    date: Date = Date(),
    select: String = "yyyy-MM-dd-HH-mm-ss"
): String {
    // SimpleDateFormat is not thread-safe, so each call builds its own.
    val sdf = SimpleDateFormat(select, Locale.getDefault())
    return sdf.format(date)
}

/** This date in the pattern [select], as [dateFormat] gives it. */
@JvmName("formatDate")
fun Date.dateFormat(select: String): String = dateFormat(this, select)
