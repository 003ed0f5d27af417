/*
 * Turns the JSON parameters of an orgInviter CMD into a trimmed command, falling back to the uid
 * as channel id, and yields null when both are blank.
 */
package com.solsario.faychat.startup

import org.json.JSONObject

import kotlin.text.trim

data class OrgInviterCommand(
    val channelId: String,
    val uid: String,
    val isFriend: Boolean
) {
    companion object {
        /**
         * optString and optInt mean missing keys arrive as empty text and 0, and a 0 gives
         * isFriend false.
         */
        fun parse(json: JSONObject): OrgInviterCommand? {
            return create(
                channelId = json.optString("channel_id"),
                uid = json.optString("uid"),
                isFriendRaw = json.optInt("is_friend")
            )
        }

        fun create(
            channelId: String?,
            uid: String?,
            isFriendRaw: Int
        ): OrgInviterCommand? {
            val normalizedUid = (uid ?: "").trim()
            // Falls back to the uid when no channel id is given
            val resolvedChannelId = (channelId ?: "").trim().ifEmpty { normalizedUid }
            // Null only when both values are blank after trimming; a blank channel_id with uid
            // "u1" yields channelId "u1".
            if (resolvedChannelId.isEmpty()) {
                return null
            }
            return OrgInviterCommand(
                channelId = resolvedChannelId,
                uid = normalizedUid,
                isFriend = isFriendRaw == 1
            )
        }
    }
}
