package com.chat.advanced.ui.search

/** A day of the chat calendar; month runs 1..12. */
data class CalendarDate(
    val year: Int,
    val month: Int,
    val day: Int,
)
