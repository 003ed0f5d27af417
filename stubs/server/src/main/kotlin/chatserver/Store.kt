// Stands in for the app server's database: accounts, friends, groups, channel messages and
// conversations, kept in memory for the life of the process. Every HTTP handler and IM packet runs
// under `synchronized(Store)`. Areas added later keep their own maps in their own files.
package chatserver

import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class User(
    val uid: String,
    var username: String,
    var password: String,
    var name: String,
    var zone: String = "",
    var phone: String = "",
    var email: String = "",
) {
    var token: String = ""
    var imToken: String = ""
    var avatarPath: String = ""
    var sex: Int = 1
    var shortNo: String = ""
    var signature: String = ""
    var createdAt: Long = System.currentTimeMillis() / 1000
    var isDestroy = 0
    /** Settings the app changes with user/my/setting (search_by_phone, new_msg_notice, ...). */
    val settings = LinkedHashMap<String, Any?>()
    val blacklist = LinkedHashSet<String>()
    /** Devices that logged in: device_id -> (name, model, last login seconds). */
    val devices = LinkedHashMap<String, Triple<String, String, Long>>()
}

/** A friendship as one side sees it (each side has its own remark and version). */
class Friend(val uid: String, val toUid: String) {
    var remark: String = ""
    var isDeleted: Int = 0
    var version: Long = Store.nextVersion()
    var createdAt: Long = System.currentTimeMillis() / 1000
}

class FriendApply(val fromUid: String, val toUid: String, var remark: String) {
    val token: String = UUID.randomUUID().toString().replace("-", "")
    var status: Int = 0 // 0 waiting, 1 accepted
    var id: Long = Store.nextVersion()
    var createdAt: Long = System.currentTimeMillis() / 1000
}

class Group(val groupNo: String, var name: String, var creator: String) {
    var notice: String = ""
    var avatarPath: String = ""
    var forbidden: Int = 0
    var invite: Int = 0
    var status: Int = 1
    var version: Long = Store.nextVersion()
    var createdAt: Long = System.currentTimeMillis() / 1000
    val members = LinkedHashMap<String, GroupMember>()
    /** Per-member settings (mute, top, save, show_nick, ...). */
    val settings = HashMap<String, MutableMap<String, Any?>>()
    fun activeMembers() = members.values.filter { it.isDeleted == 0 }
    fun isMember(uid: String) = members[uid]?.isDeleted == 0
}

class GroupMember(val groupNo: String, val uid: String, var role: Int) {
    var remark: String = ""
    var isDeleted: Int = 0
    var status: Int = 1
    var invitedBy: String = ""
    /** Muted until then (seconds; 0 = not muted). */
    var forbiddenExpire: Long = 0
    var version: Long = Store.nextVersion()
    var createdAt: Long = System.currentTimeMillis() / 1000
}

/** One stored channel message. channelId is the canonical key for a person chat ("a@b" sorted). */
class Message(
    val messageId: Long,
    val messageSeq: Int,
    val clientMsgNo: String,
    val fromUid: String,
    /** The channel as the sender addressed it (a uid for a person chat, a group no for a group). */
    val channelId: String,
    val channelType: Int,
    var payload: String,
    val timestamp: Long,
) {
    var isDeleted: Int = 0
    var revoke: Int = 0
    var revoker: String = ""
    /** message/edit: the edited content and when. */
    var editedPayload: String? = null
    var editedAt: Long = 0
    val readers = LinkedHashSet<String>()
    val reactions = LinkedHashMap<String, String>() // uid -> emoji
    /** Reactions taken back or replaced (uid to emoji): reaction/sync hands them out as deleted. */
    val removedReactions = LinkedHashSet<Pair<String, String>>()
    var extraVersion: Long = 0
    var noPersist: Boolean = false
    var redDot: Boolean = true
    var syncOnce: Boolean = false
}

class Channel(val key: String, val channelType: Int) {
    val messages = ArrayList<Message>()
    var lastSeq = 0
}

/** One user's view of one conversation. */
class ConversationState(val uid: String, val channelId: String, val channelType: Int) {
    var unread: Int = 0
    var readedSeq: Int = 0
    var deletedToSeq: Int = 0
    /** Deleted by its user: left out of the conversation sync until a new message comes. */
    var deleted = false
    var version: Long = Store.nextVersion()
    var extraVersion: Long = 0
    var draft: String = ""
}

/** A command message waiting in one user's inbox (message/sync), numbered per user. */
class CmdMsg(
    val seq: Long, val messageId: Long, val clientMsgNo: String, val fromUid: String,
    val channelId: String, val channelType: Int, val payload: String, val timestamp: Long,
)

object Store {
    private val random = SecureRandom()
    // Versions fit the app's Int fields and still grow across restarts (seconds since 2023 + count).
    private val versions = AtomicLong(System.currentTimeMillis() / 1000 - 1_680_000_000)
    private val ids = AtomicLong(System.currentTimeMillis() * 10)

    val users = LinkedHashMap<String, User>()
    val friends = HashMap<String, LinkedHashMap<String, Friend>>() // uid -> toUid -> Friend
    val applies = ArrayList<FriendApply>()
    val groups = LinkedHashMap<String, Group>()
    val channels = HashMap<String, Channel>()
    val conversations = HashMap<String, LinkedHashMap<String, ConversationState>>() // uid -> "type:id"
    val cmdInbox = HashMap<String, ArrayList<CmdMsg>>()
    private val cmdSeqs = HashMap<String, Long>()
    /** Messages a user deleted for themselves: uid -> message ids. */
    val deletedFor = HashMap<String, HashSet<Long>>()

    /** SMS/mail codes: "kind:zone+phone or email" -> code. */
    val codes = HashMap<String, String>()

    fun nextVersion(): Long = versions.incrementAndGet()
    fun nextId(): Long = ids.incrementAndGet()
    fun randomDigits(n: Int): String = (1..n).map { random.nextInt(10) }.joinToString("")
    fun randomToken(): String = UUID.randomUUID().toString().replace("-", "")

    fun userByToken(token: String?): User? =
        if (token.isNullOrEmpty()) null else Devices.userBy(token) ?: users.values.firstOrNull { it.token == token }

    fun user(uid: String): User? = users[uid]

    fun userOrFail(uid: String): User = users[uid] ?: throw HttpError(400, "用户不存在")

    fun friend(uid: String, toUid: String): Friend? = friends[uid]?.get(toUid)?.takeIf { it.isDeleted == 0 }

    fun isFriend(uid: String, toUid: String) = friend(uid, toUid) != null

    fun groupOrFail(groupNo: String): Group = groups[groupNo] ?: throw HttpError(400, "群不存在")

    /** The key a channel's messages are kept under: a person chat is one channel for both sides. */
    fun channelKey(fromUid: String, channelId: String, channelType: Int): String =
        if (channelType == 1) listOf(fromUid, channelId).sorted().joinToString("@") else "$channelType:$channelId"

    fun channel(key: String, channelType: Int): Channel = channels.getOrPut(key) { Channel(key, channelType) }

    /** Everyone a message in this channel reaches (both sides of a person chat, a group's members). */
    fun channelMembers(fromUid: String, channelId: String, channelType: Int): List<String> = when (channelType) {
        1 -> listOf(fromUid, channelId).distinct()
        2 -> groups[channelId]?.activeMembers()?.map { it.uid } ?: emptyList()
        else -> listOf(fromUid)
    }

    /** The channel id a member sees a message under: the other person in a person chat. */
    fun channelIdFor(viewer: String, m: Message): String =
        if (m.channelType == 1) (if (m.fromUid == viewer) m.channelId else m.fromUid) else m.channelId

    fun conversation(uid: String, channelId: String, channelType: Int): ConversationState =
        conversations.getOrPut(uid) { LinkedHashMap() }
            .getOrPut("$channelType:$channelId") { ConversationState(uid, channelId, channelType) }

    /**
     * Stores a message in its channel with the next seq, and marks it unread for every other member.
     * Returns the stored message; not persisted when noPersist.
     */
    fun storeMessage(
        fromUid: String, channelId: String, channelType: Int, payload: String, clientMsgNo: String,
        noPersist: Boolean = false, redDot: Boolean = true, syncOnce: Boolean = false,
    ): Message {
        val key = channelKey(fromUid, channelId, channelType)
        val channel = channel(key, channelType)
        val seq = if (noPersist) 0 else ++channel.lastSeq
        val msg = Message(nextId(), seq, clientMsgNo.ifEmpty { randomToken() }, fromUid, channelId, channelType, payload,
            System.currentTimeMillis() / 1000).also {
            it.noPersist = noPersist; it.redDot = redDot; it.syncOnce = syncOnce
        }
        if (!noPersist) {
            channel.messages += msg
            for (member in channelMembers(fromUid, channelId, channelType)) {
                val conv = conversation(member, channelIdFor(member, msg), channelType)
                if (member != fromUid && redDot && !isCmd(payload)) conv.unread++
                if (member == fromUid) conv.readedSeq = seq
                conv.deleted = false
                conv.version = nextVersion()
            }
        }
        return msg
    }

    fun addCmd(toUid: String, fromUid: String, channelId: String, channelType: Int, payload: String): CmdMsg {
        val seq = (cmdSeqs[toUid] ?: 0L) + 1
        cmdSeqs[toUid] = seq
        val c = CmdMsg(seq, nextId(), randomToken(), fromUid, channelId, channelType, payload, System.currentTimeMillis() / 1000)
        cmdInbox.getOrPut(toUid) { ArrayList() } += c
        return c
    }

    fun isCmd(payload: String): Boolean = parseJson(payload)?.takeIf { it.isJsonObject }?.asJsonObject?.int("type") == 99

    /** A channel's stored messages as one member sees them (null when the viewer is not in it). */
    fun channelFor(viewer: String, channelId: String, channelType: Int): Channel? =
        channels[channelKey(viewer, channelId, channelType)]

    fun message(messageId: String): Message? {
        val id = messageId.toLongOrNull() ?: return null
        return channels.values.asSequence().flatMap { it.messages }.firstOrNull { it.messageId == id }
    }
}
