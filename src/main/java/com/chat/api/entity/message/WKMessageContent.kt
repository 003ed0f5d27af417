package com.chat.api.entity.message

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Base of every message payload: the common fields MessageContentHelp decodes from the JSON body
 * (mention, reply, entities, flame…) plus the type number the registry keys on. Kinds override
 * encodeMsg/decodeMsg/getDisplayContent.
 */
open class WKMessageContent() : Parcelable {
    @JvmField var type: Int = 0
    @JvmField var fromUID: String? = null
    @JvmField var displayContent: String? = null
    @JvmField var mentionAll: Int = 0
    @JvmField var mentionInfo: WKMentionInfo? = null
    @JvmField var reply: WKReply? = null
    @JvmField var entities: List<WKMsgEntity>? = null
    @JvmField var robotID: String? = null
    @JvmField var flame: Int = 0
    @JvmField var flameSecond: Int = 0
    @JvmField var topicID: String? = null

    private var searchableWordValue: String? = null

    /**
     * The text local search matches; kinds may derive it from their own fields.
     */
    open val searchableWord: String?
        get() = searchableWordValue

    fun setSearchableWord(word: String?) {
        searchableWordValue = word
    }

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        fromUID = parcel.readString()
        displayContent = parcel.readString()
        mentionAll = parcel.readInt()
        mentionInfo = parcel.readParcelable(WKMentionInfo::class.java.classLoader)
        robotID = parcel.readString()
        flame = parcel.readInt()
        flameSecond = parcel.readInt()
        topicID = parcel.readString()
        searchableWordValue = parcel.readString()
    }

    open fun encodeMsg(): JSONObject = JSONObject()

    open fun decodeMsg(jsonObject: JSONObject): WKMessageContent = this

    open fun getDisplayContent(): String? = displayContent

    /**
     * Copies the common fields of another content into this one (used when a content is copied to
     * a new message of the same type).
     */
    open fun assignment(content: WKMessageContent?): WKMessageContent {
        if (content == null) return this
        decodeMsg(content.encodeMsg())
        fromUID = content.fromUID
        displayContent = content.displayContent
        mentionAll = content.mentionAll
        mentionInfo = content.mentionInfo
        reply = content.reply
        entities = content.entities
        robotID = content.robotID
        flame = content.flame
        flameSecond = content.flameSecond
        topicID = content.topicID
        searchableWordValue = content.searchableWordValue
        return this
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(fromUID)
        dest.writeString(displayContent)
        dest.writeInt(mentionAll)
        dest.writeParcelable(mentionInfo, flags)
        dest.writeString(robotID)
        dest.writeInt(flame)
        dest.writeInt(flameSecond)
        dest.writeString(topicID)
        dest.writeString(searchableWordValue)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WKMessageContent> = object : Parcelable.Creator<WKMessageContent> {
            override fun createFromParcel(source: Parcel): WKMessageContent = WKMessageContent(source)
            override fun newArray(size: Int): Array<WKMessageContent?> = arrayOfNulls(size)
        }
    }
}
