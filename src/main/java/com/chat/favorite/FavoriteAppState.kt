/*
 * Keeps the application context, which init must set before getAppContext is called, or reading
 * the lateinit field throws.
 */
package com.chat.favorite

import android.content.Context

object FavoriteAppState {
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun getAppContext(): Context = appContext

    private lateinit var appContext: Context
}
