/*
 * Turns a message's JSON payload into display text. getShowContent parses the string and passes
 * the object to parseContent, which tries three things in turn: fill MessageFormat placeholders in
 * content with names from the extra array, return content as is, or handle type 1014. An empty
 * result falls back to getFallbackContent. parseNames puts the literal 你 for any entry whose uid
 * matches the current user.
 */
package com.chat.base.utils

import android.content.Context

import com.chat.base.R
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils

import java.text.MessageFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MsgContentUtils {
    /**
     * 获取显示内容
     *
     * @param strMsg 消息字符串
     * @return 处理后的消息文本
     */
    fun getShowContent(context: Context, strMsg: String?): String {
        // Null or empty input returns an empty string without any parsing.
        if (strMsg.isNullOrEmpty()) {
            return ""
        }

        // Malformed JSON, a bad number or a bad format pattern returns the unknown-message text instead of throwing.
        return try {
            val msg = JSONObject(strMsg)
            // An empty parse result, such as empty content with a type other than 1014, shows the
            // unknown-message string; with type 1014 it shows the screenshot text.
            parseContent(context, msg).ifEmpty { getFallbackContent(context, msg) }
        } catch (e: JSONException) {
            e.printStackTrace()
            context.getString(R.string.base_unknow_msg)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            WKLoggerUtils.getInstance().tag("getShowContent数据解析异常").e(e)
            context.getString(R.string.base_unknow_msg)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            context.getString(R.string.base_unknow_msg)
        }
    }

    /**
     * 解析消息内容
     */
    private fun parseContent(context: Context, msg: JSONObject): String {
        val content = msg.optString("content")
        // optInt returns 0 for a missing or non-numeric type, so such a message never matches
        // 1014.
        val type = msg.optInt("type")
        val fromName = msg.optString("from_name")
        val uid = UserSpUtils.getUid()

        val extra = msg.optJSONArray("extra")
        val names = parseNames(extra, uid)

        // 如果有占位符替换
        if (names.isNotEmpty()) {
            // Names fill placeholders by position, e.g. content "{0} invited {1}" with extra
            // entries for the current user and a member named X gives "你 invited X". Unbalanced
            // braces throw IllegalArgumentException, which getShowContent catches.
            return MessageFormat.format(content, *names.toTypedArray())
        }

        // 返回原始内容
        if (content.isNotEmpty()) {
            return content
        }

        // 处理特定类型（1014：截屏提示消息）
        return when (type) {
            1014 -> context.getString(R.string.screenshot_inchat4, fromName)
            else -> ""
        }
    }

    /**
     * 解析 extra 数组中的名称
     */
    private fun parseNames(extra: JSONArray?, uid: String): List<String> {
        if (extra == null || extra.length() == 0) {
            return emptyList()
        }

        val names = ArrayList<String>(extra.length())
        for (i in 0 until extra.length()) {
            // A non-object entry adds an empty string, so later names stay aligned with their
            // placeholder indices.
            val jsonObject: JSONObject? = extra.optJSONObject(i)
            val name = if (jsonObject != null) {
                if (jsonObject.optString("uid") == uid) "你" else jsonObject.optString("name")
            } else {
                ""
            }
            names.add(name)
        }
        return names
    }

    /**
     * 获取兜底内容
     */
    private fun getFallbackContent(context: Context, msg: JSONObject): String {
        val type = msg.optInt("type")
        return if (type == 1014) {
            context.getString(R.string.screenshot_inchat4, msg.optString("from_name"))
        } else {
            context.getString(R.string.base_unknow_msg)
        }
    }
}
