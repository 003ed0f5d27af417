/*
 * Maps integer edit modes to API keys and to localized title and optional description strings
 * built from an activity's resources.
 */
package com.chat.uikit.user

import com.chat.uikit.R

enum class UserInfoEditMode(val value: Int, val apiKey: String) {
    NAME(1, "name"),
    SHORT_ID(2, "short_no"),
    LOCAL_REMARK(3, ""),
    ;

    fun description(activity: UpdateUserInfoActivity): String? = when (this) {
        NAME, LOCAL_REMARK -> null
        SHORT_ID -> String.format(activity.getString(R.string.single_update_id), "ID")
    }

    fun title(activity: UpdateUserInfoActivity): String = when (this) {
        NAME -> activity.getString(R.string.update_name)
        SHORT_ID -> String.format(activity.getString(R.string.update_app_id), "ID")
        LOCAL_REMARK -> activity.getString(R.string.update_remark)
    }

    companion object {
        /**
         * Unknown values fall back to NAME, so fromValue(7) returns NAME instead of throwing.
         */
        fun fromValue(value: Int): UserInfoEditMode =
            entries.firstOrNull { it.value == value } ?: NAME
    }
}
