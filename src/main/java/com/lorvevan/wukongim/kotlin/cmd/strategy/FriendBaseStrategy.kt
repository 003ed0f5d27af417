/*
 * Base for friend commands: the category key is fixed to "friend", subclasses supply the
 * subcategory, and getUserId reads the uid field from command data.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy

import com.chat.base.ext.safeGetString
import org.json.JSONObject

/**
 * 好友命令基础策略类
 * 提供好友相关命令的通用功能
 */
abstract class FriendBaseStrategy(
    override val subCategory: String
) : CategoryCmdStrategy {
    override val category: String = "friend"

    /**
     * 从JSON对象中获取用户ID
     */
    fun getUserId(dataObj: JSONObject): String =
        dataObj.safeGetString("uid")
}
