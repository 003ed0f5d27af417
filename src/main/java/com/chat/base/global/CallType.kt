/*
 * Converts between call kinds, their integer codes and a Boolean video flag, in both directions.
 */
package com.chat.base.global

enum class CallType(val value:Int)  {
    Audio(0),
    Video(1);
    fun toBoolean(): Boolean {
        return this == Video
    }
    companion object {
        /**
         * Any code other than 0 or 1 yields null rather than a default.
         */
        fun fromInt(value: Int): CallType? {
            return when (value) {
                0 -> Audio
                1 -> Video
                else -> null
            }
        }
        // 通过 Boolean 获取 CallType
        fun fromBoolean(value: Boolean): CallType {
            return if (value) Video else Audio
        }

    }
}
