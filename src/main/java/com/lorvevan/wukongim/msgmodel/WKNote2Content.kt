/*
 * Holds the content of a note message, with its type fixed to WK_NOTE when an instance is created.
 * encodeMsg and decodeMsg map each property to a JSON key of the same name. Adding a field
 * therefore means changing both methods in step. The chat list shows a fixed label, and the search
 * text comes from the title.
 */
package com.lorvevan.wukongim.msgmodel

import android.os.Parcelable
import com.chat.api.entity.message.WKMessageContent
import com.chat.base.global.WKMsgContentType
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * 笔记消息内容
 */
@Parcelize
data class WKNote2Content(
      var summary: String? = "",                  // 摘要
      var uid:String? = "",                       //  笔记主人uid
      var resource: String? = "",
      var title: String? = "",                    // 标题
      var contain_location: Int? = 0,                   //  是否包含地理位置
      var version: String? = "",                  // 当前版本
      var contain_video:Int? = 0,                       //  是否包含视频
      var memo_no: String? = "",
      var resource_type: String? = "",

): WKMessageContent(), Parcelable {

    /**
     * Set in init, so default, decoded and copied instances all report WK_NOTE.
     */
    init {
        type = WKMsgContentType.WK_NOTE
    }

    /**
     * org.json's put removes the key when the value is null, so null properties are left out of
     * the output rather than written as null.
     */
    override fun encodeMsg(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("summary", summary)
            jsonObject.put("uid", uid)
            jsonObject.put("resource", resource)
            jsonObject.put("title", title)
            jsonObject.put("contain_location", contain_location)
            jsonObject.put("version", version)
            jsonObject.put("contain_video", contain_video)
            jsonObject.put("memo_no", memo_no)
            jsonObject.put("resource_type", resource_type)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Fills this instance and returns it. Missing keys decode to "" for strings and 0 for ints, so
     * decoded fields are never null.
     */
    override fun decodeMsg(jsonObject: JSONObject): WKMessageContent {
        summary = jsonObject.optString("summary")
        uid = jsonObject.optString("uid")
        resource = jsonObject.optString("resource")
        title = jsonObject.optString("title")
        contain_location = jsonObject.optInt("contain_location")
        version = jsonObject.optString("version")
        contain_video = jsonObject.optInt("contain_video")
        memo_no = jsonObject.optString("memo_no")
        resource_type = jsonObject.optString("resource_type")
        return this
    }


    override fun getDisplayContent(): String {
        return "[笔记]"
    }
    /**
     * Caps the title at 100 characters: a 150-character title yields its first 100, and a null
     * title yields "".
     */
    override val searchableWord: String
        get() {
            return (title?:"").take(100)
        }
}
