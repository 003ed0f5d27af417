/*
 * Stores the signed-in user's session values (tokens, name, uid, cached profile JSON), device
 * identifiers, first-run and database-upgrade counters, and a conversation paging cursor through
 * SPUtils key-value storage. Many keys are prefixed with the current value of getUid(), so setUid
 * must run before per-user reads and writes, and switching uid hides the previous user's values.
 * Conversation cursor updates go through isConversationCursorNewer and then
 * getConversationPageInfo/setConversationPageInfo, and both of those pass the record through
 * normalizeConversationPageInfo.
 */
package com.chat.base.util

import android.text.TextUtils
import com.chat.base.entiry.ConversationPageInfo
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.entiry.UserInfoSetting
import java.util.UUID
import kotlin.Pair

/**
 * 登录信息
 */
object UserSpUtils {
    private const val KEY_TOKEN = "wk_token"
    private const val KEY_IM_TOKEN = "wk_im_token"
    private const val KEY_NAME = "wk_name"
    private const val KEY_UID = "wk_uid"
    private const val KEY_USER_INFO = "user_info"
    private const val KEY_DEVICE_UUID = "device_uuid"
    private const val KEY_IS_FIRST_RUN = "isFirstRun"
    private const val KEY_DB_UPGRADE_INDEX = "_db_upgrade_index"

    private const val KEY_NORMAL_DB_UPGRADE_INDEX = "_normal_db_upgrade_index"
    private const val KEY_DEVICE_ID = "_wk_device_id"
    private const val DEVICE_ID_SUFFIX = "ad"
    private const val KEY_VIP = "vip_"
    private const val KEY_VIP_EXPIRE = "vip_expire_"
    /**
     * Orders cursors by numeric version first and uses the channel id string only as a
     * tie-breaker. It returns false when either version is not a whole number, so a malformed
     * cursor never replaces anything. Example: "12","b" against "12","a" gives compare 0 and "b" >
     * "a", so true. "9" against "10" is false, although "9" sorts after "10" as text.
     */
    private fun isConversationCursorNewer(
        version: String,
        channelId: String,
        currentVersion: String,
        currentChannelId: String,
    ): Boolean {
        val incomingVersion = version.toBigIntegerOrNull() ?: return false
        // A blank stored version counts as 0, so the first valid numeric incoming cursor above 0,
        // or equal to 0 with a larger channel id, wins.
        val existingVersion = currentVersion.ifBlank { "0" }.toBigIntegerOrNull() ?: return false
        val compare = incomingVersion.compareTo(existingVersion)
        return compare > 0 || (compare == 0 && channelId > currentChannelId)
    }

    /**
     * Mutates and returns the same object. Blank versions become "0" and a "0" channel id becomes
     * empty, so later checks only need to test one form. pageVersion is forced to "1" when it is
     * blank or "0".
     */
    private fun normalizeConversationPageInfo(info: ConversationPageInfo): ConversationPageInfo {
        if (info.updatePageVersion.isBlank()) {
            info.updatePageVersion = "0"
        }
        if (info.pageVersion.isBlank() || info.pageVersion == "0") {
            info.pageVersion = "1"
        }
        if (info.updatePageChannelId == "0") {
            info.updatePageChannelId = ""
        }
        if (info.anchorPageVersion.isBlank()) {
            info.anchorPageVersion = "0"
        }
        if (info.anchorPageChannelId == "0") {
            info.anchorPageChannelId = ""
        }
        // When no anchor exists yet but an update cursor does, the anchor is seeded from it.
        // Example: update ("57","c1") with anchor "0" yields anchor ("57","c1").
        if (info.anchorPageVersion == "0" && info.updatePageVersion != "0" && info.updatePageChannelId.isNotBlank()) {
            info.anchorPageVersion = info.updatePageVersion
            info.anchorPageChannelId = info.updatePageChannelId
        }
        return info
    }

    fun getToken(): String {
        return SPUtils.get(KEY_TOKEN, "")
    }

    fun setToken(token: String) {
        SPUtils.putString(KEY_TOKEN, token)
    }

    fun getImToken(): String {
        return SPUtils.get(KEY_IM_TOKEN, "")
    }

    fun setImToken(imToken: String) {
        SPUtils.putString(KEY_IM_TOKEN, imToken)
    }

    fun getName(): String {
        return SPUtils.get(KEY_NAME, "")
    }

    fun setName(name: String) {
        SPUtils.putString(KEY_NAME, name)
    }

    fun getConversationPageInfo(): ConversationPageInfo {
        return try {
            // The key is per user. Any read or parse exception falls back to a fresh default
            // record instead of propagating.
            val json = SPUtils.getString(getUid() + "_conversation_page_info", "")
            if (TextUtils.isEmpty(json)) {
                ConversationPageInfo()
            } else {
                // A null parse result is replaced by a default record before normalizing.
                normalizeConversationPageInfo(
                    WKGsonUtils.getInstance().fromJson(json, ConversationPageInfo::class.java)
                        ?: ConversationPageInfo(),
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ConversationPageInfo()
        }
    }

    fun setConversationPageInfo(info: ConversationPageInfo) {
        // Normalizing before saving means the stored JSON already satisfies the same rules the
        // reader applies.
        SPUtils.putString(getUid() + "_conversation_page_info", WKGsonUtils.getInstance().toJson(normalizeConversationPageInfo(info)))
    }

    fun updateConversationIncrementCursor(
        version: String?,
        channelId: String?,
    ) {
        // Inputs are trimmed. A blank or "0" version, or a blank channel id, is ignored, so this
        // path never resets the cursor.
        val normalizedVersion = version?.trim().orEmpty()
        val normalizedChannelId = channelId?.trim().orEmpty()
        if (normalizedVersion.isBlank() || normalizedVersion == "0" || normalizedChannelId.isBlank()) return
        // The stored cursor only moves forward: it is written only when the incoming pair is newer
        // by isConversationCursorNewer.
        val pageInfo = getConversationPageInfo()
        if (
            isConversationCursorNewer(
                version = normalizedVersion,
                channelId = normalizedChannelId,
                currentVersion = pageInfo.updatePageVersion,
                currentChannelId = pageInfo.updatePageChannelId,
            )
        ) {
            pageInfo.updatePageVersion = normalizedVersion
            pageInfo.updatePageChannelId = normalizedChannelId
            setConversationPageInfo(pageInfo)
        }
    }

    /**
     * Reduces the batch to its newest valid pair first, so storage is read once and written at
     * most once. Entries with blank, "0" or non-numeric versions or blank channel ids are skipped.
     * Example: [("5","x"),("7","a"),("7","b")] picks ("7","b").
     */
    fun updateConversationIncrementCursorBatch(targetCursors: Iterable<Pair<String, String>>) {
        var bestVersion = ""
        var bestChannelId = ""
        targetCursors.forEach { cursor ->
            val version = cursor.first?.trim().orEmpty()
            val channelId = cursor.second?.trim().orEmpty()
            if (version.isBlank() || version == "0" || channelId.isBlank() || version.toBigIntegerOrNull() == null) return@forEach
            // A blank bestVersion means there is no candidate yet, so the first valid entry is
            // taken without comparison.
            if (bestVersion.isBlank() || isConversationCursorNewer(version, channelId, bestVersion, bestChannelId)) {
                bestVersion = version
                bestChannelId = channelId
            }
        }
        // An empty or all-invalid batch leaves the stored record untouched.
        if (bestVersion.isBlank() || bestChannelId.isBlank()) return
        val pageInfo = getConversationPageInfo()
        if (
            isConversationCursorNewer(
                version = bestVersion,
                channelId = bestChannelId,
                currentVersion = pageInfo.updatePageVersion,
                currentChannelId = pageInfo.updatePageChannelId,
            )
        ) {
            pageInfo.updatePageVersion = bestVersion
            pageInfo.updatePageChannelId = bestChannelId
            setConversationPageInfo(pageInfo)
        }
    }

    /**
     * 设置全局登陆id
     */
    fun setUid(uid: String) {
        SPUtils.putString(KEY_UID, uid)
    }

    fun getUid(): String {
        return SPUtils.get(KEY_UID, "")
    }

    /**
     * 获取设备唯一id
     */
    fun getDeviceId(): String {
        // The id is stored per uid without the suffix, and the suffix is appended on every return,
        // so both branches return the same form. Example: stored "abc" returns "abcad". A new id
        // is a random UUID with its dashes removed.
        val deviceId = SPUtils.get(getUid() + KEY_DEVICE_ID, "")
        return if (deviceId.isEmpty()) {
            val uuid = UUID.randomUUID().toString()
            val newDeviceId = uuid.replace("-", "")
            setDeviceId(newDeviceId)
            newDeviceId + DEVICE_ID_SUFFIX
        } else {
            "$deviceId$DEVICE_ID_SUFFIX"
        }
    }

    /**
     * Empty input is replaced by a fresh dashless UUID, so the stored value is never empty after
     * this call.
     */
    fun setDeviceId(deviceId: String) {
        var result = deviceId
        if (result.isEmpty()) {
            val uuid = UUID.randomUUID().toString()
            result = uuid.replace("-", "")
        }
        SPUtils.putString(getUid() + KEY_DEVICE_ID, result)
    }

    /**
     * With a uid, a per-user UUID is created on first call and reused after that. Without a uid,
     * only the unprefixed key is read, and it may be empty, because nothing in this object writes
     * it.
     */
    fun getDeviceUUID(): String {
        val uid = getUid()
        if (uid.isNotEmpty()) {
            val deviceUUID = SPUtils.get(uid + KEY_DEVICE_UUID, "")
            if (deviceUUID.isNotEmpty()) {
                return deviceUUID
            }
            val uuid = UUID.randomUUID().toString()
            val newDeviceUUID = uuid.replace("-", "")
            SPUtils.put(uid + KEY_DEVICE_UUID, newDeviceUUID)
            return newDeviceUUID
        }
        return SPUtils.get(KEY_DEVICE_UUID, "")
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserInfoEntity {
        // Never returns null. Missing or unparsable data yields a default entity, and a null
        // setting is filled in so callers can read setting directly.
        val result = getUserInfoStr()
        var entity: UserInfoEntity? = null
        if (!TextUtils.isEmpty(result)) {
            try {
                entity = WKGsonUtils.getInstance().fromJson(result, UserInfoEntity::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val userInfoEntity = entity ?: UserInfoEntity()
        if (userInfoEntity.setting == null) userInfoEntity.setting = UserInfoSetting()
        return userInfoEntity
    }

    /**
     * 获取字符串格式的用户信息
     */
    fun getUserInfoStr(): String {
        return SPUtils.getString(KEY_USER_INFO, "")
    }

    /**
     * 设置用户信息
     * @param entity
     */
    fun setUserInfo(entity: UserInfoEntity?) {
        val entityStr = WKGsonUtils.getInstance().toJson(entity)
        SPUtils.putString(KEY_USER_INFO, entityStr)
    }

    /**
     * 检测当前用户是否登录
     */
    val isLogin: Boolean
        get() = getToken().isNotEmpty()

    /**
     * 清除用户信息
     */
    fun clearInfo() {
        // The user_info key is not uid-prefixed, so the profile can still be read after the uid is
        // cleared. The tokens inside the cached profile are blanked while its other fields are
        // kept, and isLogin becomes false because the token is now empty.
        setUid("")
        setToken("")
        setImToken("")
        val userInfo = getUserInfo().apply {
            token = ""
            im_token = ""
        }
        setUserInfo(userInfo)
    }

    /**
     * Stored under a global key, not per user.
     */
    var rSAPublicKey: String
        get() = SPUtils.getString("wk_tempRSAPublicKey", "")
        @JvmName("setRSAPublicKeyValue")
        set(value) {
            SPUtils.putString("wk_tempRSAPublicKey", value)
        }

    /**
     * The parameter is stored as the index despite its name. The key is the current uid plus the
     * suffix, which is the same key setMaxDbUpdateIndex writes when it is given the current uid.
     */
    fun setDBUpgradeIndex(uid: Long) {
        SPUtils.putLong(getUid() + KEY_DB_UPGRADE_INDEX, uid)
    }

    fun getDBUpgradeIndex(): Long {
        return SPUtils.getLong(getUid() + KEY_DB_UPGRADE_INDEX, 0)
    }

    fun setMaxDbUpdateIndex(uid: String, version: Long, vipToken: String) {
        SPUtils.put("$uid$KEY_DB_UPGRADE_INDEX", version)
    }

    fun setMaxNormalDbUpdateIndex(uid: String, version: Long, vipToken: String) {
        SPUtils.put(
            "$uid$KEY_NORMAL_DB_UPGRADE_INDEX",
            version,
        )
    }

    /**
     * Reads with a 0L default and converts through Number, so a stored Int or Long both come back
     * as Long.
     */
    fun getMaxDbUpdateIndex(uid: String): Long {
        val obj: Any? = SPUtils.get("$uid$KEY_DB_UPGRADE_INDEX", 0L)
        return (obj as Number).toLong()
    }

    fun getMaxNormalDbUpdateIndex(uid: String): Long {
        val obj: Any? = SPUtils.get(
            "$uid$KEY_NORMAL_DB_UPGRADE_INDEX",
            0L,
        )
        return (obj as Number).toLong()
    }

    fun putFirstRun(isShow: Boolean) {
        SPUtils.putBoolean(KEY_IS_FIRST_RUN, isShow)
    }

    /**
     * 是否首次运行
     */
    val firstRun: Boolean
        /**
         * Defaults to true when nothing is stored, so a fresh install reports a first run until
         * putFirstRun(false) is called.
         */
        @JvmName("firstRunValue")
        get() = SPUtils.getBoolean(KEY_IS_FIRST_RUN, true)

    fun getFirstRun(): Boolean = firstRun

    fun setRSAPublicKey(value: String?) {
        rSAPublicKey = value.orEmpty()
    }

    /** The stored RSA public key (rSAPublicKey) as bytes; empty when none is stored. */
    fun getPublicKey(): ByteArray = rSAPublicKey.toByteArray(Charsets.UTF_8)

    val uid: String
        @JvmName("uidValue")
        get() = getUid()

    val token: String
        @JvmName("tokenValue")
        get() = getToken()

    val name: String
        @JvmName("nameValue")
        get() = getName()

    var userInfo: UserInfoEntity
        @JvmName("userInfoValue")
        get() = getUserInfo()
        @JvmName("userInfoAssign")
        set(value) = setUserInfo(value)

    /**
     * Keys take the form "<uid>_<key>", so each user has separate values. The boolean getter
     * defaults to false and the int getter defaults to 0.
     */
    fun setBooleanWithUID(key: String, value: Boolean) {
        SPUtils.putBoolean(getUid() + "_" + key, value)
    }

    fun getBooleanWithUID(key: String): Boolean {
        return SPUtils.getBoolean(getUid() + "_" + key, false)
    }

    fun setIntWithUID(key: String, value: Int) {
        SPUtils.putInt(getUid() + "_" + key, value)
    }

    fun getIntWithUID(key: String): Int {
        return SPUtils.getInt(getUid() + "_" + key, 0)
    }

    fun setStringWithUID(key: String, value: String) {
        SPUtils.putString(getUid() + "_" + key, value)
    }

    fun getStringWithUID(key: String): String {
        return SPUtils.getString(getUid() + "_" + key)
    }


}
