/*
 * Holds a shared location as media content: the coordinates, the place title and address, and the
 * map snapshot whose url travels in the JSON under img. encodeMsg and decodeMsg use the same keys
 * (lat, lng, title, address, img), so a key renamed in one must be renamed in the other.
 */
package com.lorvevan.wukongim.msgmodel

import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMessageContent
import com.chat.base.global.WKMsgContentType
import org.json.JSONException
import org.json.JSONObject

/**
 * 位置消息内容 (type 6). url is the map snapshot image, localPath its file before upload.
 */
class LocationContent() : WKMediaMessageContent() {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var address: String? = null
    var title: String? = null

    constructor(latitude: Double, longitude: Double, address: String?, title: String?) : this() {
        this.latitude = latitude
        this.longitude = longitude
        this.address = address
        this.title = title
    }

    /**
     * The secondary constructor delegates to this(), so this block runs for both constructors and
     * every instance gets the location type.
     */
    init {
        type = WKMsgContentType.WK_LOCATION
    }

    override fun encodeMsg(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("lat", latitude)
            jsonObject.put("lng", longitude)
            jsonObject.put("title", title)
            jsonObject.put("address", address)
            jsonObject.put("img", url)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Missing coordinates decode as 0.0, and a missing text key decodes as an empty string rather
     * than null.
     */
    override fun decodeMsg(jsonObject: JSONObject): WKMessageContent {
        latitude = jsonObject.optDouble("lat", 0.0)
        longitude = jsonObject.optDouble("lng", 0.0)
        title = jsonObject.optString("title")
        address = jsonObject.optString("address")
        url = jsonObject.optString("img")
        return this
    }

    override fun getDisplayContent(): String {
        return "[位置]"
    }
}
