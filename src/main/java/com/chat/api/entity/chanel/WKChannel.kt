/*
 * Holds one chat channel as mutable fields plus two loose extras maps: localExtra for device-local
 * values and remoteExtraMap for server values. Typed reads and writes go through ChannelExtraKey,
 * so each key only reaches the map its scope allows. Three server keys, signature, seat and
 * shortNo, live in plain fields rather than either map. Their setters clear any map copy, and
 * their getters fall back to the field. normalizedExtras merges both maps into one view that feeds
 * toSnapshot, the extras properties and toString, while fromSnapshot rebuilds a channel from a
 * ChannelSnapshot and Parcelable support writes and reads every field in one fixed order.
 */
package com.chat.api.entity.chanel

import android.os.Parcel
import android.os.Parcelable

import com.chat.base.util.TimeFormatUtil
import com.lorvevan.wukongim.WKGroupType

import wkim.co.ArgumentFailures2

class WKChannel(
    @JvmField var id :Long = 0,
    @JvmField
    var channelID: String = "",
    @JvmField
    var channelType: Byte = 0,
    @JvmField
    var channelName: String = "",
    @JvmField
    var channelRemark: String = "",
    @JvmField
    var signature: String = "",
    @JvmField
    var showNick: Int = 0,
    @JvmField
    var save: Int = 0,
    @JvmField
    var mute: Int = 0,
    @JvmField
    var forbidden: Int = 0,
    @JvmField
    var invite: Int = 0,
    @JvmField
    var status: Int = 0,
    @JvmField
    var user_status: Int = 0,
    @JvmField
    var follow: Int = 0,
    @JvmField
    var seat: Int = 0,
    @JvmField
    var isDeleted: Int = 0,
    @JvmField
    var createdAt: String? = null,
    @JvmField
    var updatedAt: String? = null,
    @JvmField
    var avatar: String? = null,
    @JvmField
    var version: Long = 0,
    @Deprecated(message = "Legacy compatibility map for device-local extras stored in channel.extra; use localExtras")
    @JvmField
    var localExtra: HashMap<String, Any> = hashMapOf(),
    @JvmField
    var online: Int = 0,
    @JvmField
    var lastOffline: Long = 0,
    @JvmField
    var deviceFlag: Int = 0,
    @JvmField
    var receipt: Int = 0,
    @JvmField
    var robot: Int = 0,
    @JvmField
    var category: String = "",
    @JvmField
    var username: String = "",
    @JvmField
    var avatarCacheKey: String = "",
    @Deprecated(message = "Legacy compatibility map for server extras stored in channel.remote_extra; use serverExtras")
    @JvmField
    var remoteExtraMap: HashMap<String, Any> = hashMapOf(),
    @JvmField
    var flame: Int = 0,
    @JvmField
    var flameSecond: Int = 0,
    @JvmField
    var parentChannelID: String = "",
    @JvmField
    var parentChannelType: Byte = 0,
    @JvmField
    var shareNo: String = "",
    @JvmField
    var is_destroy: Int = 0,
    @JvmField
    var setting_blacklist: Int = 0,
    @JvmField
    var pinned_hide: Int = 0,

    var top: Int = 0,
) : Parcelable {

    // Starts a new channel from an id and type only: a null channelID becomes an empty string, and
    // createdAt and updatedAt each take a separate call to TimeFormatUtil.getCurrentFormattedTime.
    constructor(
        channelID: String?,
        channelType: Byte
    ) : this(
        channelID = channelID ?: "",
        channelType = channelType,
        createdAt = TimeFormatUtil.getCurrentFormattedTime(),
        updatedAt = TimeFormatUtil.getCurrentFormattedTime()
    ) {

    }

    // The value is pushed through a throwaway ChannelExtras builder and toLegacyMap before it is
    // stored, so localExtra holds the same legacy form that ChannelExtras.fromLegacy reads back in
    // getLocalExtra.
    fun <T> setLocalExtra(
        key: ChannelExtraKey<T>,
        value: T,
    ) {
        // A key is refused if its scope is SERVER or if its wire name is listed among the server
        // wire names, so a server-named key cannot enter localExtra even when its declared scope
        // differs.
        if (
            key.scope == ChannelExtraScope.SERVER ||
            key.wireName in ChannelExtraKeys.serverWireNames
        ) {
            ArgumentFailures2.fail("Server channel extra '", key.wireName, "' cannot be written as a local extra")
            return
        }
        val value = ChannelExtras.empty().buildUpon()
            .put(key, value)
            .build()
            .toLegacyMap()[key.wireName]
        // When the round trip yields no entry for the wire name, localExtra keeps whatever it held
        // before; removeLocalExtra is what drops an entry.
        if (value != null) {
            localExtra[key.wireName] = value
        }
    }

    // A new ChannelExtras view is built from localExtra on every call, so edits made directly to
    // the map are seen at once and nothing is cached.
    fun <T> getLocalExtra(key: ChannelExtraKey<T>): T =
        ChannelExtras.fromLegacy(localExtra)[key]

    fun hasLocalExtra(key: ChannelExtraKey<*>): Boolean =
        ChannelExtras.fromLegacy(localExtra).contains(key)

    fun removeLocalExtra(key: ChannelExtraKey<*>) {
        // Uses the same ownership guard as setLocalExtra, so server-owned entries left in
        // localExtra can only be cleared through removeServerExtra.
        if (
            key.scope == ChannelExtraScope.SERVER ||
            key.wireName in ChannelExtraKeys.serverWireNames
        ) {
            ArgumentFailures2.fail("Server channel extra '", key.wireName, "' cannot be removed as a local extra")
            return
        }
        localExtra.remove(key.wireName)
    }

    // Writes in stages: keys owned locally are refused, signature, seat and shortNo go to
    // setCoreServerExtra and stop there, and every other key is normalized and stored in
    // remoteExtraMap.
    fun <T> setServerExtra(
        key: ChannelExtraKey<T>,
        value: T,
    ) {
        if (
            key.scope == ChannelExtraScope.LOCAL ||
            key.wireName in ChannelLocalExtraKeys.localWireNames
        ) {
            ArgumentFailures2.fail("Local channel extra '", key.wireName, "' cannot be written as a server extra")
            return
        }
        if (setCoreServerExtra(key, value)) {
            return
        }
        val value = ChannelExtras.empty().buildUpon()
            .put(key, value)
            .build()
            .toLegacyMap()[key.wireName]
        if (value != null) {
            remoteExtraMap[key.wireName] = value
        }
        // Drops any copy of a server-owned key still sitting in localExtra. Without this, a later
        // removal from remoteExtraMap would let getServerExtra and normalizedExtras fall back to
        // that older local value.
        if (key.scope == ChannelExtraScope.SERVER || key.wireName in ChannelExtraKeys.serverWireNames) {
            localExtra.remove(key.wireName)
        }
    }

    // Lookup order is remoteExtraMap, then the core field for signature, seat or shortNo, then
    // localExtra for SERVER-scoped keys only, and finally key.defaultValue. For a core key the
    // field wins whenever ChannelExtras converts it to a non-null value.
    fun <T> getServerExtra(key: ChannelExtraKey<T>): T {
        val remote = ChannelExtras.fromLegacy(remoteExtraMap)
        if (remote.contains(key)) {
            return remote[key]
        }
        @Suppress("UNCHECKED_CAST")
        val core = coreServerExtra(key) as T?
        if (core != null) return core
        // A SERVER-scoped key may still be present in localExtra from earlier writes. Keys of any
        // other scope skip that map and get key.defaultValue.
        return if (key.scope == ChannelExtraScope.SERVER) {
            ChannelExtras.fromLegacy(localExtra)[key]
        } else {
            key.defaultValue
        }
    }

    @Deprecated("Server and local channel extras have distinct ownership; use getServerExtra or getLocalExtra")
    fun <T> getResolvedExtra(key: ChannelExtraKey<T>): T {
        val remote = ChannelExtras.fromLegacy(remoteExtraMap)
        if (remote.contains(key)) {
            return remote[key]
        }
        return ChannelExtras.fromLegacy(localExtra)[key]
    }

    // True when remoteExtraMap has the key, when a core field is set, or when a SERVER-scoped key
    // survives in localExtra. Example: with both maps empty, seat = 3 gives true and seat = 0
    // gives false.
    fun hasServerExtra(key: ChannelExtraKey<*>): Boolean =
        ChannelExtras.fromLegacy(remoteExtraMap).contains(key) ||
            hasCoreServerExtra(key) ||
            (
                key.scope == ChannelExtraScope.SERVER &&
                    ChannelExtras.fromLegacy(localExtra).contains(key)
                )

    fun removeServerExtra(key: ChannelExtraKey<*>) {
        if (
            key.scope == ChannelExtraScope.LOCAL ||
            key.wireName in ChannelLocalExtraKeys.localWireNames
        ) {
            ArgumentFailures2.fail("Local channel extra '", key.wireName, "' cannot be removed as a server extra")
            return
        }
        // For core keys, removeCoreServerExtra resets the field and clears both maps, so the
        // generic path below is skipped.
        if (removeCoreServerExtra(key)) {
            return
        }
        remoteExtraMap.remove(key.wireName)
        if (key.scope == ChannelExtraScope.SERVER || key.wireName in ChannelExtraKeys.serverWireNames) {
            localExtra.remove(key.wireName)
        }
    }

    // signature, seat and shareNo come from normalizedExtras, so a value stored under those wire
    // names in either map overrides the field. Every other field is copied as it stands.
    fun toSnapshot(): ChannelSnapshot {
        val normalized = normalizedExtras()
        return ChannelSnapshot(
            key = ChannelKey(channelID, channelType),
            id = id,
            channelName = channelName,
            channelRemark = channelRemark,
            signature = normalized.signature,
            showNick = showNick,
            top = top,
            save = save,
            mute = mute,
            forbidden = forbidden,
            invite = invite,
            status = status,
            userStatus = user_status,
            follow = follow,
            seat = normalized.seat,
            isDeleted = isDeleted,
            createdAt = createdAt,
            updatedAt = updatedAt,
            avatar = avatar,
            version = version,
            online = online,
            lastOffline = lastOffline,
            deviceFlag = deviceFlag,
            receipt = receipt,
            robot = robot,
            category = category,
            username = username,
            avatarCacheKey = avatarCacheKey,
            flame = flame,
            flameSecond = flameSecond,
            parentChannelId = parentChannelID,
            parentChannelType = parentChannelType,
            shareNo = normalized.shareNo,
            isDestroy = is_destroy,
            settingBlacklist = setting_blacklist,
            pinnedHide = pinned_hide,
            localExtras = normalized.localExtras,
            serverExtras = normalized.serverExtras,
        )
    }

    // Both properties rerun the full normalizedExtras merge on every access, and each returns one
    // half of the result.
    val localExtras: ChannelExtras
        get() = localExtrasSnapshot()

    val serverExtras: ChannelExtras
        get() = serverExtrasSnapshot()

    fun localExtrasSnapshot(): ChannelExtras =
        normalizedExtras().localExtras

    fun serverExtrasSnapshot(): ChannelExtras =
        normalizedExtras().serverExtras

    // A stored value of 0 or below is replaced by 10000. For example, 0 gives 10000, -5 gives
    // 10000, and 500 stays 500.
    val friendLimit: Int
        get() = getServerExtra(ChannelExtraKeys.friendLimit).let { if (it > 0) it else 10000 }

    val ucoinBalance: Long?
        get() = getServerExtra(ChannelExtraKeys.ucoinBalance)

    // This getter and the verifyRewarded, utalkExpired and verified getters read the extra only
    // when channelType is 1, and return 0 for any other type without reading anything.
    val trialRewarded: Int
        get() = if (channelType.toInt() == 1) getServerExtra(ChannelExtraKeys.trialRewarded) else 0

    val verifyRewarded: Int
        get() = if (channelType.toInt() == 1) getServerExtra(ChannelExtraKeys.verifyRewarded) else 0

    var utalkExpired: Long
        get() = if (channelType.toInt() == 1) getServerExtra(ChannelExtraKeys.utalkExpired) else 0L
        @Deprecated(message = "Server extras must be updated through ChannelPatch and ChannelRepository")
        set(value) {
            // For channelType 1 the new value is stored as a server extra. For any other type the
            // setter ignores the value and removes the extra instead.
            if (channelType.toInt() == 1) {
                setServerExtra(ChannelExtraKeys.utalkExpired, value)
            } else {
                removeServerExtra(ChannelExtraKeys.utalkExpired)
            }
        }

    var verified: Int
        get() = if (channelType.toInt() == 1) getServerExtra(ChannelExtraKeys.verified) else 0
        @Deprecated(message = "Server extras must be updated through ChannelPatch and ChannelRepository")
        set(value) {
            if (channelType.toInt() == 1) {
                setServerExtra(ChannelExtraKeys.verified, value)
            } else {
                removeServerExtra(ChannelExtraKeys.verified)
            }
        }

    val vip: Int
        // The getter is renamed on the JVM so that the explicit getVip() below can exist without a
        // signature clash. Java callers see getVip and getVipValue, both returning the same value.
        @JvmName("getVipValue")
        get() = getServerExtra(ChannelExtraKeys.vip)

    fun getVip(): Int = vip

    val vipExpire: Long
        get() = getServerExtra(ChannelExtraKeys.vipExpire)

    val subscribeExpire: String
        // Renamed on the JVM for the same reason as vip, leaving the explicit getSubscribeExpire()
        // free to take the plain Java name.
        @JvmName("getSubscribeExpireValue")
        get() = getServerExtra(ChannelExtraKeys.subscribeExpire)

    fun getSubscribeExpire(): String = subscribeExpire

    // proExpired and upgradeRevert are false for every channelType except 2, and the extra is only
    // read for type 2.
    val proExpired: Boolean
        get() = channelType.toInt() == 2 && getServerExtra(ChannelExtraKeys.proExpired)

    val upgradeRevert: Boolean
        get() = channelType.toInt() == 2 && getServerExtra(ChannelExtraKeys.upgradeRevert)

    val muteExpire: Long
        get() = getServerExtra(ChannelExtraKeys.muteExpire)

    // A group (channelType 2) whose group_type extra is WKGroupType.superGroup.
    val isSuperGroup: Boolean
        // Renamed so the generated getter does not clash on the JVM with the explicit
        // isSuperGroup() below.
        @JvmName("isSuperGroupValue")
        get() = channelType.toInt() == 2 &&
            getServerExtra(ChannelExtraKeys.groupType) == WKGroupType.superGroup

    fun isSuperGroup(): Boolean = isSuperGroup

    val memberCount: Int
        get() = getServerExtra(ChannelExtraKeys.memberCount)

    fun getAvatarCacheKey(): String {
        return avatarCacheKey ?: ""
    }

    override fun describeContents(): Int = 0

    // Parcel stores values by position, not by name, so this write order must match
    // Creator.createFromParcel field for field. Inserting or reordering a value on one side shifts
    // every later read.
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeLong(id)
        parcel.writeString(channelID)
        parcel.writeByte(channelType)
        parcel.writeString(channelName)
        parcel.writeString(channelRemark)
        parcel.writeString(signature)
        parcel.writeInt(showNick)
        parcel.writeInt(save)
        parcel.writeInt(mute)
        parcel.writeInt(forbidden)
        parcel.writeInt(invite)
        parcel.writeInt(status)
        parcel.writeInt(user_status)
        parcel.writeInt(follow)
        parcel.writeInt(seat)
        parcel.writeInt(isDeleted)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(avatar)
        parcel.writeLong(version)
        // Both extras maps are written by ChannelExtraMapParceler at the positions where Creator
        // reads them back with create, between version and online for localExtra and between
        // avatarCacheKey and flame for remoteExtraMap.
        ChannelExtraMapParceler.INSTANCE.run { localExtra.write(parcel, flags) }
        parcel.writeInt(online)
        parcel.writeLong(lastOffline)
        parcel.writeInt(deviceFlag)
        parcel.writeInt(receipt)
        parcel.writeInt(robot)
        parcel.writeString(category)
        parcel.writeString(username)
        parcel.writeString(avatarCacheKey)
        ChannelExtraMapParceler.INSTANCE.run { remoteExtraMap.write(parcel, flags) }
        parcel.writeInt(flame)
        parcel.writeInt(flameSecond)
        parcel.writeString(parentChannelID)
        parcel.writeByte(parentChannelType)
        parcel.writeString(shareNo)
        parcel.writeInt(is_destroy)
        parcel.writeInt(setting_blacklist)
        parcel.writeInt(pinned_hide)
        parcel.writeInt(top)
    }

    // Reads values in exactly the order writeToParcel wrote them. The String fields that are
    // non-null in the constructor are read with !!, while createdAt, updatedAt and avatar accept
    // null.
    class Creator : Parcelable.Creator<WKChannel> {
        override fun createFromParcel(parcel: Parcel): WKChannel =
            WKChannel(
                id = parcel.readLong(),
                channelID = parcel.readString()!!,
                channelType = parcel.readByte(),
                channelName = parcel.readString()!!,
                channelRemark = parcel.readString()!!,
                signature = parcel.readString()!!,
                showNick = parcel.readInt(),
                save = parcel.readInt(),
                mute = parcel.readInt(),
                forbidden = parcel.readInt(),
                invite = parcel.readInt(),
                status = parcel.readInt(),
                user_status = parcel.readInt(),
                follow = parcel.readInt(),
                seat = parcel.readInt(),
                isDeleted = parcel.readInt(),
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                avatar = parcel.readString(),
                version = parcel.readLong(),
                localExtra = ChannelExtraMapParceler.INSTANCE.create(parcel),
                online = parcel.readInt(),
                lastOffline = parcel.readLong(),
                deviceFlag = parcel.readInt(),
                receipt = parcel.readInt(),
                robot = parcel.readInt(),
                category = parcel.readString()!!,
                username = parcel.readString()!!,
                avatarCacheKey = parcel.readString()!!,
                remoteExtraMap = ChannelExtraMapParceler.INSTANCE.create(parcel),
                flame = parcel.readInt(),
                flameSecond = parcel.readInt(),
                parentChannelID = parcel.readString()!!,
                parentChannelType = parcel.readByte(),
                shareNo = parcel.readString()!!,
                is_destroy = parcel.readInt(),
                setting_blacklist = parcel.readInt(),
                pinned_hide = parcel.readInt(),
                top = parcel.readInt(),
            )

        override fun newArray(size: Int): Array<WKChannel?> = arrayOfNulls(size)
    }

    // Prints the normalized views rather than the raw maps, so server-named keys found in
    // localExtra appear under serverExtras. signature, seat and shortNo are not listed at all.
    override fun toString(): String =
        "WKChannel(id=$id, channelID='$channelID', channelType=$channelType, channelName='$channelName', " +
            "channelRemark='$channelRemark', top=$top, status=$status, version=$version, " +
            "localExtras=${localExtrasSnapshot()}, serverExtras=${serverExtrasSnapshot()})"

    // Splits both maps by ownership. Entries in remoteExtraMap always count as server extras.
    // Entries in localExtra count as server extras when their wire name is server-owned, and as
    // local extras otherwise.
    private fun normalizedExtras(): NormalizedExtraState {
        val groupedRemote = ChannelExtras.fromLegacy(remoteExtraMap)
        val groupedLocal = ChannelExtras.fromLegacy(localExtra)

        // Server-owned keys found in the local map count as server extras unless the remote map already holds them.
        val serverExtras = groupedRemote.buildUpon()
        val localExtras = ChannelExtras.empty().buildUpon()
        // Example: with localExtra {seat: 3, x: 1} and remoteExtraMap {seat: 5}, the local seat is
        // dropped because remote already has seat, and x goes to localExtras.
        for ((wireName, value) in groupedLocal.entries()) {
            if (wireName in ChannelExtraKeys.serverWireNames) {
                if (!groupedRemote.contains(wireName)) {
                    serverExtras.putRaw(wireName, value)
                }
            } else {
                localExtras.putRaw(wireName, value)
            }
        }

        val mergedServerExtras = serverExtras.build()
        // The three core keys are removed from the server view because they are reported through
        // the signature, seat and shareNo values below. This keeps a snapshot from carrying them
        // twice.
        val residualServerExtras = mergedServerExtras.buildUpon()
            .remove(ChannelExtraKeys.signature)
            .remove(ChannelExtraKeys.seat)
            .remove(ChannelExtraKeys.shortNo)
            .build()

        return NormalizedExtraState(
            serverExtras = residualServerExtras,
            localExtras = localExtras.build(),
            signature = if (mergedServerExtras.contains(ChannelExtraKeys.signature)) {
                mergedServerExtras[ChannelExtraKeys.signature]
            } else {
                signature
            },
            seat = if (mergedServerExtras.contains(ChannelExtraKeys.seat)) {
                mergedServerExtras[ChannelExtraKeys.seat]
            } else {
                seat
            },
            shareNo = if (mergedServerExtras.contains(ChannelExtraKeys.shortNo)) {
                mergedServerExtras[ChannelExtraKeys.shortNo]
            } else {
                shareNo
            },
        )
    }

    // The raw field is wrapped in a one-entry map and read back through ChannelExtras, so the
    // caller gets the value converted to the key's type T. Keys other than the three core wire
    // names yield null.
    private fun <T> coreServerExtra(key: ChannelExtraKey<T>): T? =
        when (key.wireName) {
            ChannelExtraKeys.signature.wireName ->
                ChannelExtras.fromLegacy(mapOf(key.wireName to signature))[key]
            ChannelExtraKeys.seat.wireName ->
                ChannelExtras.fromLegacy(mapOf(key.wireName to seat))[key]
            ChannelExtraKeys.shortNo.wireName ->
                ChannelExtras.fromLegacy(mapOf(key.wireName to shareNo))[key]
            else -> null
        }

    // An empty string or a zero seat counts as absent, so clearing a field this way makes
    // hasServerExtra report false for that key.
    private fun hasCoreServerExtra(key: ChannelExtraKey<*>): Boolean =
        when (key.wireName) {
            ChannelExtraKeys.signature.wireName -> signature.isNotEmpty()
            ChannelExtraKeys.seat.wireName -> seat != 0
            ChannelExtraKeys.shortNo.wireName -> shareNo.isNotEmpty()
            else -> false
        }

    // Resets the field to empty or zero and removes the wire name from both maps, so no map copy
    // can override the cleared field in normalizedExtras. Returns false for every other key, and
    // the caller then uses the generic map path.
    private fun removeCoreServerExtra(key: ChannelExtraKey<*>): Boolean =
        when (key.wireName) {
            ChannelExtraKeys.signature.wireName -> {
                signature = ""
                remoteExtraMap.remove(key.wireName)
                localExtra.remove(key.wireName)
                true
            }
            ChannelExtraKeys.seat.wireName -> {
                seat = 0
                remoteExtraMap.remove(key.wireName)
                localExtra.remove(key.wireName)
                true
            }
            ChannelExtraKeys.shortNo.wireName -> {
                shareNo = ""
                remoteExtraMap.remove(key.wireName)
                localExtra.remove(key.wireName)
                true
            }
            else -> false
        }

    // Normalizes the value through a ChannelExtras builder, then stores it in the matching field.
    // Both map copies are removed because normalizedExtras lets any map entry override the field,
    // which would hide the new value.
    private fun <T> setCoreServerExtra(
        key: ChannelExtraKey<T>,
        value: T,
    ): Boolean {
        val normalized = ChannelExtras.empty().buildUpon()
            .put(key, value)
            .build()
        return when (key.wireName) {
            ChannelExtraKeys.signature.wireName -> {
                signature = normalized[ChannelExtraKeys.signature]
                remoteExtraMap.remove(key.wireName)
                localExtra.remove(key.wireName)
                true
            }
            ChannelExtraKeys.seat.wireName -> {
                seat = normalized[ChannelExtraKeys.seat]
                remoteExtraMap.remove(key.wireName)
                localExtra.remove(key.wireName)
                true
            }
            ChannelExtraKeys.shortNo.wireName -> {
                shareNo = normalized[ChannelExtraKeys.shortNo]
                remoteExtraMap.remove(key.wireName)
                localExtra.remove(key.wireName)
                true
            }
            else -> false
        }
    }

    // Result of normalizedExtras: the split server and local extras, with the core keys removed
    // from serverExtras and resolved into the three scalar values.
    data class NormalizedExtraState(
        val serverExtras: ChannelExtras,
        val localExtras: ChannelExtras,
        val signature: String,
        val seat: Int,
        val shareNo: String,
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WKChannel> = Creator()

        /**
         * Passes arguments by position, so their order must match the primary constructor exactly.
         * The core keys travel in the snapshot's signature, seat and shareNo fields, because
         * toSnapshot removes them from serverExtras.
         */
        @JvmStatic
        fun fromSnapshot(snapshot: ChannelSnapshot): WKChannel =
            WKChannel(
                snapshot.id,
                snapshot.key.channelId,
                snapshot.key.channelType,
                snapshot.channelName,
                snapshot.channelRemark,
                snapshot.signature,
                snapshot.showNick,
                snapshot.save,
                snapshot.mute,
                snapshot.forbidden,
                snapshot.invite,
                snapshot.status,
                snapshot.userStatus,
                snapshot.follow,
                snapshot.seat,
                snapshot.isDeleted,
                snapshot.createdAt,
                snapshot.updatedAt,
                snapshot.avatar,
                snapshot.version,
                snapshot.localExtras.toLegacyMap(),
                snapshot.online,
                snapshot.lastOffline,
                snapshot.deviceFlag,
                snapshot.receipt,
                snapshot.robot,
                snapshot.category,
                snapshot.username,
                snapshot.avatarCacheKey,
                snapshot.serverExtras.toLegacyMap(),
                snapshot.flame,
                snapshot.flameSecond,
                snapshot.parentChannelId,
                snapshot.parentChannelType,
                snapshot.shareNo,
                snapshot.isDestroy,
                snapshot.settingBlacklist,
                snapshot.pinnedHide,
                snapshot.top,
            )
    }

    // Round-trips through a snapshot, so the copy comes back normalized: server-named keys that
    // were in localExtra end up in remoteExtraMap, and map values for signature, seat and shortNo
    // are folded into their fields.
    fun deepCopy(): WKChannel = fromSnapshot(toSnapshot())

}
