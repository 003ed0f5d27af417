package com.chat.base.views

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The vertical grid of the robot GIF list. */
class FullyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
