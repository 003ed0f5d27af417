/*
 * Converts stored favorite entries, whose payload is a loosely typed map, into the chat library's
 * message content objects. toMessageContent picks a builder by the entity's type, and
 * toMessageContents applies it across a list. The image, video and note builders serialize the map
 * to JSON with Gson and decode it back into the content class; the image and video builders then
 * fill or clear some fields. Text content gets link spans from buildLinkEntities, which adds URL
 * matches from findUrls and then every occurrence of the emails and numbers that StringUtils
 * extracts. The object keeps no state between calls.
 */
package com.chat.favorite.ui

import android.util.Log
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgEntity
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKTextContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.base.global.WKMsgContentType
import com.chat.base.msg.ChatContentSpanType
import com.chat.base.util.WKGsonUtils
import com.chat.base.utils.StringUtils
import com.chat.favorite.entity.FavoriteEntity
import com.lorvevan.wukongim.msgmodel.LocationContent
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import org.json.JSONObject
import java.util.Objects
import java.util.regex.Pattern

object FavoriteMessageConverter {

    /**
     * offset is the UTF-16 char index in the scanned text where url starts.
     */
    data class UrlInfo(val url: String, val offset: Int)

    /**
     * Entities are copied into items in their original order.
     */
    fun buildClassification(list: List<FavoriteEntity>): FavoriteClassification {
        val groups = mutableListOf<String>()
        val items = mutableListOf<FavoriteEntity>()
        for (entity in list) {
            items.add(entity)
        }
        return FavoriteClassification(groups, items)
    }

    fun toNote2Content(map: Map<String, Any?>): WKNote2Content? {
        return try {
            // The map is round-tripped through JSON so Gson can bind its keys to WKNote2Content
            // fields; any failure is logged and yields null.
            val json = WKGsonUtils.getInstance().toJson(map)
            WKGsonUtils.getInstance().fromJson(json, WKNote2Content::class.java)
        } catch (e: Exception) {
            Log.e("FavoriteMessageConverter", "WKNote2Content 序列化失败！", e)
            null
        }
    }

    fun toImageContent(map: Map<String, Any?>): WKImageContent {
        return try {
            val json = WKGsonUtils.getInstance().toJson(map)
            val jsonObject = JSONObject(json)
            val imageContent = WKImageContent().decodeMsg(jsonObject) as WKImageContent
            // The payload's "content" value is used as the URL only when decoding produced no
            // encrypted resource and no URL.
            if (!imageContent.hasEncryptResource() && imageContent.url.isNullOrEmpty()) {
                imageContent.url = map["content"] as? String ?: jsonObject.optString("content")
            }
            // Width and height are taken from the map only when the decoder left them at zero or
            // below; a missing or non-numeric value becomes 0.
            if (imageContent.width <= 0) {
                imageContent.width = (map["width"] as? Number)?.toInt() ?: 0
            }
            if (imageContent.height <= 0) {
                imageContent.height = (map["height"] as? Number)?.toInt() ?: 0
            }
            // The local path is blanked on every returned image.
            imageContent.localPath = ""
            imageContent
        } catch (e: Exception) {
            WKImageContent().apply {
                url = map["content"] as? String ?: ""
                width = (map["width"] as? Number)?.toInt() ?: 0
                height = (map["height"] as? Number)?.toInt() ?: 0
                localPath = ""
            }
        }
    }

    fun toLocationContent(map: Map<String, Any?>): LocationContent {
        val json = WKGsonUtils.getInstance().toJson(map)
        // Unlike the other builders this has no try/catch, so a parse failure or a null result
        // from fromJson propagates. The map's "lat", "lng", "img", "title" and "address" keys then
        // overwrite whatever Gson bound.
        return WKGsonUtils.getInstance().fromJson(json, LocationContent::class.java)!!.apply {
            latitude = (map["lat"] as? Number)?.toDouble() ?: 0.0
            longitude = (map["lng"] as? Number)?.toDouble() ?: 0.0
            url = map["img"] as? String
            title = map["title"] as? String
            address = map["address"] as? String
        }
    }

    fun toTextContent(map: Map<String, Any?>): WKTextContent? {
        // A missing or non-string "content" gives null.
        val content = map["content"] as? String ?: return null
        return WKTextContent(content).apply {
            entities = buildLinkEntities(content)
        }
    }

    fun toMessageContent(entity: FavoriteEntity): WKMessageContent? {
        val payload = entity.payload ?: return null
        // Favorite type codes: 1 text, 2 image, 5 video, 6 location, 19 note
        return when (entity.type) {
            WKMsgContentType.WK_TEXT -> toTextContent(payload)
            WKMsgContentType.WK_IMAGE -> toImageContent(payload)
            WKMsgContentType.WK_VIDEO -> toVideoContent(payload)
            WKMsgContentType.WK_LOCATION -> toLocationContent(payload)
            WKMsgContentType.WK_NOTE -> toNote2Content(payload)
            else -> null
        }
    }

    fun toMessageContents(list: List<FavoriteEntity>): List<WKMessageContent> {
        val result = mutableListOf<WKMessageContent>()
        for (entity in list) {
            // Entities whose conversion returns null are dropped, so the result can be shorter
            // than the input.
            toMessageContent(entity)?.let(result::add)
        }
        return result
    }

    fun toVideoContent(map: Map<String, Any?>): WKVideoContent? {
        return try {
            val json = WKGsonUtils.getInstance().toJson(map)
            val jsonObject = JSONObject(json)
            val videoContent = WKVideoContent().decodeMsg(jsonObject) as WKVideoContent
            // The cover's local path is blanked on every decoded video.
            videoContent.coverLocalPath = ""
            videoContent
        } catch (e: Exception) {
            Log.e("FavoriteMessageConverter", "WKVideoContent 序列化失败！", e)
            null
        }
    }

    /**
     * URL spans are added first, then emails, then numbers. An email or number inside a URL gets
     * its own span as well, so spans can overlap.
     */
    fun buildLinkEntities(content: String): List<WKMsgEntity> {
        val entities = mutableListOf<WKMsgEntity>()
        for (urlInfo in findUrls(content)) {
            entities.add(
                WKMsgEntity().apply {
                    type = ChatContentSpanType.link
                    offset = urlInfo.offset
                    length = urlInfo.url.length
                    value = urlInfo.url
                }
            )
        }
        for (email in StringUtils.getEmails(content)) {
            var startIndex = 0
            while (startIndex >= 0) {
                val offset = content.indexOf(email, startIndex)
                if (offset < 0) {
                    break
                }
                entities.add(
                    WKMsgEntity().apply {
                        type = ChatContentSpanType.link
                        this.offset = offset
                        length = email.length
                        value = email
                    }
                )
                startIndex = offset + email.length
            }
        }
        for (number in StringUtils.getNumbers(content)) {
            var startIndex = 0
            while (startIndex >= 0) {
                val offset = content.indexOf(number, startIndex)
                if (offset < 0) {
                    break
                }
                entities.add(
                    WKMsgEntity().apply {
                        type = ChatContentSpanType.link
                        this.offset = offset
                        length = number.length
                        value = number
                    }
                )
                startIndex = offset + number.length
            }
        }
        return entities
    }

    fun findUrls(content: String): List<UrlInfo> {
        val result = mutableListOf<UrlInfo>()
        if (content.isEmpty()) {
            return result
        }
        val pattern = Pattern.compile("https?://[^\\s]+", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            result.add(UrlInfo(Objects.requireNonNull(matcher.group()), matcher.start()))
        }
        return result
    }
}
