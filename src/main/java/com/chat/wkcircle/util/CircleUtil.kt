/*
 * Joins list items into one comma-separated string, passing each through the transform. An empty
 * list gives "".
 */
package com.chat.wkcircle.util

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class CircleUtil {

    companion object {
        fun <T> getJoinedString(list: List<T>, transform: (T) -> String): String {
           return list.joinToString(",") { transform(it) }
        }
    }
}
