/*
 * Base for group commands, with the category key fixed to "group" and the subcategory set by
 * subclasses. Both ID helpers read the same channel_id field, so a group's ID is its channel ID.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy

import com.chat.base.ext.safeGetString
import org.json.JSONObject

/**
 * 群组命令基础策略类
 * 提供群组相关命令的通用功能
 */
abstract class GroupBaseStrategy(
    override val subCategory: String
) : CategoryCmdStrategy {
    override val category: String = "group"

    /**
     * 从JSON对象中获取频道ID（作为群组ID）
     */
    fun getGroupId(dataObj: JSONObject): String =
        dataObj.safeGetString("channel_id")

    /**
     * 从JSON参数中获取群组ID
     */
    fun getParamGroupId(dataObj: JSONObject): String =
        dataObj.safeGetString("channel_id")
}
