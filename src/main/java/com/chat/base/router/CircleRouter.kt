/*
 * Declares circle screen entry points, which RouterManager resolves by class and calls.
 */
package com.chat.base.router

import android.content.Context

interface CircleRouter {
    fun openCircleSquare(context: Context)
    fun openMyCircle(context: Context)
    fun openCircleDetail(context: Context, circleId: String, type: Int = -1)
}
