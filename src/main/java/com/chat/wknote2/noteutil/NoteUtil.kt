/*
 * Helpers for note content. collectMediaInfos walks a NoteContentModel in order and builds one
 * MediaInfo per media file to upload. Each entry gets its OSS object path from fillMediaPath,
 * which sets the path in place. extractTextFromContents flattens the content JSON into plain text
 * lines. inferContentTypes adds type fields to items that lack them. Both JSON helpers print the
 * exception and return a fallback value when parsing fails.
 */
package com.chat.wknote2.noteutil

import android.graphics.BitmapFactory
import com.chat.base.db.memo.entry.MediaInfo
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.global.OssFileType
import com.chat.base.util.OssUtil
import com.chat.base.util.UserSpUtils
import com.chat.wknote2.entity.NoteContentModel
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object NoteUtil {

    /**
     * 提取 媒体资源，生成上传路径
     */
    fun collectMediaInfos(model: NoteContentModel, entry: MemoDbEntry): List<MediaInfo> {
        // Results follow content order. A video contributes its cover before the video file
        // itself.
        val result = mutableListOf<MediaInfo>()
        for (app in model.contents) {
            // 详细数据：可能含图片地址
            when (app.type) {
                "video", "showVideo" -> {
                    // Covers that are empty or start with "file/preview/" are skipped. The same
                    // check guards every media field below.
                    val coverUrl = app.content.cover?.takeIf { it.isNotEmpty() && !it.startsWith("file/preview/") }
                    if (coverUrl != null) {
                        val coverInfo = MediaInfo(
                            File(coverUrl), 
                            type = OssFileType.memo,
                            channelID = entry.uid,
                            height = app.content.height,
                            width = app.content.width
                        )
                        fillMediaPath(coverInfo)
                        result.add(coverInfo)
                    }
                    val videoUrl = app.content.url?.takeIf { it.isNotEmpty() && !it.startsWith("file/preview/") }
                    if (videoUrl != null) {
                        // Width and height are left to MediaInfo's defaults here, unlike the
                        // cover, so the path built by fillMediaPath may differ in form.
                        val videoInfo = MediaInfo(
                            File(videoUrl), 
                            type = OssFileType.memo,
                            channelID = entry.uid
                        )
                        fillMediaPath(videoInfo)
                        result.add(videoInfo)
                    }
                }
                "img" -> {
                    val imageUrl = app.content.url?.takeIf { it.isNotEmpty() && !it.startsWith("file/preview/") }
                    if (imageUrl != null) {
                        val imageInfo = MediaInfo(
                            File(imageUrl), 
                            type = OssFileType.memo,
                            channelID = entry.uid, 
                            height = app.content.height,
                            width = app.content.width
                        )
                        fillMediaPath(imageInfo)
                        result.add(imageInfo)
                    }
                }
                "location" -> {
                    // Location items upload their img field, not url.
                    val imageUrl = app.content.img?.takeIf { it.isNotEmpty() && !it.startsWith("file/preview/") }
                    if (imageUrl != null) {
                        val imageInfo = MediaInfo(
                            File(imageUrl), 
                            type = OssFileType.memo, 
                            channelID = entry.uid, 
                            height = app.content.height, 
                            width = app.content.width
                        )
                        fillMediaPath(imageInfo)
                        result.add(imageInfo)
                    }
                }
                else -> continue
            }
        }
        return result
    }

    fun fillMediaPath(info: MediaInfo) {
        val fileExtension = info.file.extension
        // Types flagged isMyUid use the logged-in user's uid. Otherwise the entry's channelID is
        // used, which collectMediaInfos sets to entry.uid.
        val uid = if (info.type.isMyUid) UserSpUtils.getUid() else info.channelID
        // 宽高已知时，路径中带上宽高信息
        info.path = if (info.width != null && info.height != null) {
            "${info.type.value}/${uid}/${OssUtil.getFileHash(info.file)}.png@${info.width}x${info.height}"
        }
        else {
            // Reached only when width or height is null. Here moment and circlemoment read the
            // real size from the file, and every other type gets "<hash>.<extension>".
            if(info.type == OssFileType.moment){
                val bmpFactoryOptions = BitmapFactory.Options()
                // inJustDecodeBounds reads only the image header, so no bitmap is allocated. If
                // the file cannot be decoded, outWidth and outHeight are -1.
                bmpFactoryOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(info.file.absolutePath, bmpFactoryOptions)
                "${info.type.value}/${uid}/${OssUtil.getFileHash(info.file)}_${info.width}_${info.height}.png@${bmpFactoryOptions.outWidth}x${bmpFactoryOptions.outHeight}"

            }else if(info.type == OssFileType.circlemoment){
                val bmpFactoryOptions = BitmapFactory.Options()
                bmpFactoryOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(info.file.absolutePath, bmpFactoryOptions)
                "${info.type.value}/${uid}/${OssUtil.getFileHash(info.file)}.png@${bmpFactoryOptions.outWidth}x${bmpFactoryOptions.outHeight}"

            }else{
                "${info.type.value}/${uid}/${OssUtil.getFileHash(info.file)}.$fileExtension"
            }

        }
    }

    fun extractTextFromContents(jsonStr: String?): String {
        // 从 contents 中提取文本、标题和位置的标题与地址，每项一行
        if (jsonStr.isNullOrEmpty()) return ""
        return try {
            val root = JSONObject(jsonStr)
            val sb = StringBuilder()
            // A root without "contents", or with a non-array value there, gives "".
            if (root.has("contents")) {
                val contentsArr = root.optJSONArray("contents") ?: JSONArray()
                for (i in 0 until contentsArr.length()) {
                    val item = contentsArr.optJSONObject(i) ?: continue
                    // Each non-empty value is followed by "\n". A title "A" plus a location with
                    // title "B" and address "C" gives "A\nB\nC\n".
                    when (item.optString("type")) {
                        "text", "title" -> {
                            val contentObj = item.optJSONObject("content")
                            // optString returns "" for a missing key, so items without text add
                            // nothing.
                            val text = contentObj?.optString("text")
                            if (!text.isNullOrEmpty()) {
                                sb.append(text).append("\n")
                            }
                        }
                        "location" -> {
                            val contentObj = item.optJSONObject("content")
                            if (contentObj != null) {
                                val title = contentObj.optString("title")
                                val address = contentObj.optString("address")
                                if (!title.isNullOrEmpty()) {
                                    sb.append(title).append("\n")
                                }
                                if (!address.isNullOrEmpty()) {
                                    sb.append(address).append("\n")
                                }
                            }
                        }
                        // 其它类型按需扩展
                    }
                }
            }
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 在缺少 type 字段的新格式 JSON 中，依据内容字段推断并补齐 type。
     * - 当 content 包含 text 字段时，推断为 "text"
     * - 当 content 包含 cover 字段时，推断为 "video"
     * - 当 content 包含 url 字段时，推断为 "img"
     * - 当 content 包含 address 字段时，推断为 "location"
     */
    fun inferContentTypes(jsonStr: String): String {
        return try {
            val root = JSONObject(jsonStr)
            val contentsArr = root.optJSONArray("contents") ?: JSONArray()
            for (i in 0 until contentsArr.length()) {
                val item = contentsArr.optJSONObject(i) ?: continue
                // Items that already have a type are kept as they are, even if their content would
                // suggest another type.
                if (item.has("type")) continue
                // Items without a content object are left untyped.
                val contentObj = item.optJSONObject("content") ?: continue
                // The first match wins, so content with both url and cover becomes "video". Content
                // matching no field stays untyped.
                val inferredType = when {
                    contentObj.has("text") -> "text"
                    contentObj.has("cover") -> "video"
                    contentObj.has("url") -> "img"
                    contentObj.has("address") -> "location"
                    else -> null
                }
                if (inferredType != null) {
                    // The item is changed inside root, so the serialized root below includes the
                    // new type.
                    item.put("type", inferredType)
                }
            }
            root.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            // If parsing fails, the input string is returned unchanged.
            jsonStr
        }
    }

}
