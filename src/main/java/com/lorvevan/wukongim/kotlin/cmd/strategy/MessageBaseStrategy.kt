/*
 * Base for message commands: the category key is fixed to "message", subclasses give the
 * subcategory, and getMessageId reads message_id from command data.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy

import com.chat.base.ext.safeGetString
import org.json.JSONObject

/**
 * 消息命令基础策略类
 * 提供消息相关命令的通用功能
 */
abstract class MessageBaseStrategy(
    override val subCategory: String
) : CategoryCmdStrategy {
    override val category: String = "message"

    /**
     * 从JSON对象中获取消息ID
     */
    fun getMessageId(dataObj: JSONObject): String =
        dataObj.safeGetString("message_id")
}
