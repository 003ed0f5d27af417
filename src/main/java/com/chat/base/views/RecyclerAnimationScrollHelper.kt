package com.chat.base.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Scrolling help for a message list and its layout manager. */
class RecyclerAnimationScrollHelper(
    private val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
)
