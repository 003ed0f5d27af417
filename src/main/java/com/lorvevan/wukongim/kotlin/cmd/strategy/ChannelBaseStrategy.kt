/*
 * Base for channel commands: fixes the category key to "channel", subclasses pass in the
 * subcategory, and getChannelId reads channel_id from command data.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy

import com.chat.base.ext.safeGetString
import org.json.JSONObject

/**
 * 频道命令基础策略类
 * 提供频道相关命令的通用功能
 */
abstract class ChannelBaseStrategy(
    override val subCategory: String
) : CategoryCmdStrategy {
    override val category: String = "channel"

    /**
     * 从JSON对象中获取频道ID
     */
    fun getChannelId(dataObj: JSONObject): String =
        dataObj.safeGetString("channel_id")
}
