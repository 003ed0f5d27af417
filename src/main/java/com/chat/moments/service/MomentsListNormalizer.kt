package com.chat.moments.service

import android.content.Context
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKTimeUtils
import com.chat.moments.R
import com.chat.moments.WKMomentsApplication
import com.chat.moments.entity.Moments
import com.chat.moments.utils.MomentSpanUtils
import java.util.Date

/**
 * Fills the display-only fields of each Moments item in place. Nothing is returned, so callers
 * read the results from the same list.
 */
object MomentsListNormalizer {

    fun normalize(list: List<Moments>) {
        val context: Context = WKMomentsApplication.getInstance().context
        val currentUid = UserSpUtils.getUid()
        val currentName = UserSpUtils.getName()

        // Names, avatar keys and item types are filled first. The loop below then sets the date,
        // praise, long-text and remind fields.
        fillUserInfo(list, currentUid, currentName, ::resolveDisplayUser)
        list.forEach { moments ->
            val dateSec = WKTimeUtils.getInstance().date2TimeStamp(moments.created_at, "yyyy-MM-dd HH:mm:ss")
            moments.showDate =
                if (dateSec > 0L) WKTimeUtils.getInstance().getTimeFormatText(Date(dateSec * 1000L))
                else moments.created_at.orEmpty()
            moments.praiseSpan = MomentSpanUtils.getInstance().getPraiseSpan(context, moments.likes)
            moments.showAllText = !moments.text.isNullOrEmpty() && MomentSpanUtils.getInstance().isLongText(moments.text)

            val remindNames = mutableListOf<String>()
            // Reset before scanning, so an item that is normalized again cannot keep an earlier
            // true.
            moments.isRemindMe = false
            moments.remind_uids.orEmpty().forEach { uid ->
                if (uid == currentUid) {
                    moments.isRemindMe = true
                } else {
                    // Uids with no stored channel or an empty display name are dropped from the
                    // shown names.
                    val remindUser = resolveDisplayUser(uid)?.displayName?.takeIf { it.isNotEmpty() }
                    remindUser?.let { remindNames.add(it) }
                }
            }

            moments.remindUserNames = when {
                // The current user comes first, then the others joined with a full-width comma,
                // e.g. the "me" string followed by "A，B".
                moments.isRemindMe && remindNames.isNotEmpty() -> "${context.getString(R.string.me)} ${remindNames.joinToString("，")}"
                moments.isRemindMe -> context.getString(R.string.moment_remind_u)
                else -> remindNames.joinToString("，")
            }
        }
    }

    fun fillUserInfo(
        list: List<Moments>,
        currentUid: String,
        currentName: String,
        resolveUser: (String) -> MomentsDisplayUser?
    ) {
        list.forEach { moments ->
            moments.itemType = when {
                !moments.video_path.isNullOrEmpty() -> 4
                !moments.imgs.isNullOrEmpty() && moments.imgs.size == 1 -> 2
                !moments.imgs.isNullOrEmpty() -> 3
                else -> 1
            }

            val publisherUid = moments.publisher.orEmpty()
            val publisherUser = if (publisherUid.isNotEmpty()) resolveUser(publisherUid) else null
            moments.publisher_name = when {
                // Own posts use the stored login name when it is not empty. Otherwise the channel
                // display name is used, and failing that the existing publisher_name is kept.
                publisherUid == currentUid && currentName.isNotEmpty() -> currentName
                !publisherUser?.displayName.isNullOrEmpty() -> publisherUser?.displayName.orEmpty()
                else -> moments.publisher_name.orEmpty()
            }
            publisherUser?.let {
                moments.publisherAvatarCacheKey = it.avatarCacheKey
            }
            // Set to 0 when the publisher cannot be resolved.
            moments.publisherUtalkExpired = publisherUser?.utalkExpired ?: 0L

            moments.likes.orEmpty().forEach { praise ->
                val praiseUser = praise.uid?.takeIf { it.isNotEmpty() }?.let(resolveUser)
                if (praiseUser != null) {
                    praise.avatarCacheKey = praiseUser.avatarCacheKey
                }
            }

            moments.comments.orEmpty().forEach { reply ->
                val replyUser = reply.uid?.takeIf { it.isNotEmpty() }?.let(resolveUser)
                // When no user is found, the existing name and avatar key stay unchanged.
                if (replyUser != null) {
                    reply.name = replyUser.displayName
                    reply.avatarCacheKey = replyUser.avatarCacheKey
                }

                val replyToUser = reply.reply_uid?.takeIf { it.isNotEmpty() }?.let(resolveUser)
                if (replyToUser != null) {
                    reply.reply_name = replyToUser.displayName
                }
            }
        }
    }

    // Looks up a personal channel (type 1) and prefers the remark over the channel name
    private fun resolveDisplayUser(uid: String): MomentsDisplayUser? {
        // Returns null when no channel is stored for this uid.
        val channel = ChannelRepository.getChannel(uid, 1.toByte()) ?: return null
        val displayName = if (!channel.channelRemark.isNullOrEmpty()) {
            channel.channelRemark
        } else {
            channel.channelName.orEmpty()
        }
        return MomentsDisplayUser(
            displayName = displayName,
            avatarCacheKey = channel.avatarCacheKey.orEmpty(),
            utalkExpired = channel.utalkExpired
        )
    }
}
