package com.chat.base.utils

import android.app.Activity
import android.content.Context

/**
 * Keeps the stack of open activities: each screen adds itself in onCreate and removes itself in
 * onDestroy, so the app can find, test and finish screens by class name.
 */
class ActManagerUtils private constructor() {

    private val activities = mutableListOf<Activity>()

    /** Set by the chat opener before it starts a chat screen. */
    @Volatile
    private var nextIsChatActivity: Boolean = false

    /** The activity added last that is still open. */
    val currentActivity: Activity?
        get() = synchronized(activities) { activities.lastOrNull() }

    fun addActivity(activity: Activity) {
        synchronized(activities) {
            activities.remove(activity)
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    fun setNextActivityIsChatActivity(next: Boolean) {
        nextIsChatActivity = next
    }

    fun hasChatActivity(): Boolean = getLastChatActivity() != null

    fun getLastChatActivity(): Activity? =
        snapshot().lastOrNull { it.javaClass.simpleName == CHAT_ACTIVITY && !it.isFinishing }

    /** Finds an open activity by its full class name. */
    fun getActivity(className: String): Activity? =
        snapshot().lastOrNull { it.javaClass.name == className }

    /** Finds an open activity by its simple class name. */
    fun getActivityByName(simpleName: String): Activity? =
        snapshot().lastOrNull { it.javaClass.simpleName == simpleName }

    /** True when the activity on top of the stack has the given full class name. */
    fun isActivityTop(className: String, context: Context?): Boolean {
        val top = snapshot().lastOrNull { !it.isFinishing } ?: return false
        return top.javaClass.name == className
    }

    fun clearAllActivity() {
        snapshot().forEach { it.finish() }
        synchronized(activities) { activities.clear() }
    }

    /** Finishes every open screen except the home tab screen. */
    @JvmOverloads
    fun clearAllActivityExcludeTabActivity(reason: String? = null) {
        snapshot().filter { it.javaClass.simpleName != TAB_ACTIVITY }.forEach {
            it.finish()
            removeActivity(it)
        }
    }

    /** Finishes every open screen except the home tab screen and the one on top. */
    fun clearAllActivityExclude() {
        val list = snapshot()
        val top = list.lastOrNull()
        list.filter { it !== top && it.javaClass.simpleName != TAB_ACTIVITY }.forEach {
            it.finish()
            removeActivity(it)
        }
    }

    private fun snapshot(): List<Activity> = synchronized(activities) { activities.toList() }

    companion object {
        private const val CHAT_ACTIVITY = "ChatActivity"
        private const val TAB_ACTIVITY = "HomeActivity"

        private val holder by lazy { ActManagerUtils() }

        @JvmStatic
        fun getInstance(): ActManagerUtils = holder

        @get:JvmName("instanceValue")
        val instance: ActManagerUtils
            get() = holder
    }
}
