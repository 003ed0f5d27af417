/*
 * Application base that stores itself in a static holder during onCreate, so code without a
 * Context can reach the application and its context.
 */
package com.chat.base.base

import android.content.Context
import androidx.multidex.MultiDexApplication

open class BaseApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        instanceOrNull = this
    }

    companion object {
        @Volatile
        private var instanceOrNull: BaseApp? = null

        /**
         * Throws IllegalStateException if read before onCreate has run.
         */
        @JvmStatic
        val instance: BaseApp
            get() = instanceOrNull ?: throw IllegalStateException("Application not initialized")

        @JvmStatic
        val context: Context
            get() = instance.applicationContext
    }
}
