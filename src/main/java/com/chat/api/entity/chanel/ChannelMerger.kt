/*
 * Merges a ChannelPatch into an existing or empty ChannelSnapshot, field by field. merge first
 * asks resolveMode whether the patch is stale and, if it is not, how far it may overwrite. That
 * choice depends on the patch source and on the version numbers of the patch and the snapshot. The
 * chosen mode is applied the same way to every string, nullable string and number field and to the
 * extras bag, while the version itself can only rise. A field marked Absent in the patch keeps its
 * current value in every mode.
 */
package com.chat.api.entity.chanel

/**
 * 频道补丁合并器。
 *
 * 这里专门处理“同一个频道的旧值和新值怎么合并”这件事。
 */
object ChannelMerger {

    /**
     * FULL takes every present patch value. EQUAL also takes present values, but an empty string
     * or empty extra does not erase a non-empty current one. FILL_ONLY only fills fields that are
     * still empty or zero, or, for extras, keys that are missing.
     */
    enum class MergeMode {
        FULL,
        EQUAL,
        FILL_ONLY,
    }

    /**
     * Numbers, booleans and other objects never count as empty, so under EQUAL a patched 0 or
     * false still replaces an existing extra.
     */
    private fun isSemanticallyEmpty(value: Any?): Boolean {
        return when (value) {
            null -> true
            is String -> value.isEmpty()
            is Collection<*> -> value.isEmpty()
            is Map<*, *> -> value.isEmpty()
            else -> false
        }
    }

    @JvmStatic
    fun merge(snapshot: ChannelSnapshot?, patch: ChannelPatch): ChannelSnapshot {
        // With no snapshot, the patch is merged into an empty snapshot for the patch key, and
        // resolveMode then returns FULL.
        val base = snapshot ?: ChannelSnapshot.empty(patch.key)
        // A null mode means the patch is older than the snapshot. The snapshot is then returned
        // unchanged, and no field is touched, not even the version.
        val mode = resolveMode(snapshot, patch) ?: return base

        return base.copy(
            channelName = mergeString(base.channelName, patch.channelName, mode),
            channelRemark = mergeString(base.channelRemark, patch.channelRemark, mode),
            signature = mergeString(base.signature, patch.signature, mode),
            showNick = mergeNumber(base.showNick, patch.showNick, mode),
            top = mergeNumber(base.top, patch.top, mode),
            save = mergeNumber(base.save, patch.save, mode),
            mute = mergeNumber(base.mute, patch.mute, mode),
            forbidden = mergeNumber(base.forbidden, patch.forbidden, mode),
            invite = mergeNumber(base.invite, patch.invite, mode),
            status = mergeNumber(base.status, patch.status, mode),
            userStatus = mergeNumber(base.userStatus, patch.userStatus, mode),
            follow = mergeNumber(base.follow, patch.follow, mode),
            seat = mergeNumber(base.seat, patch.seat, mode),
            isDeleted = mergeNumber(base.isDeleted, patch.isDeleted, mode),
            createdAt = mergeNullableString(base.createdAt, patch.createdAt, mode),
            updatedAt = mergeNullableString(base.updatedAt, patch.updatedAt, mode),
            avatar = mergeNullableString(base.avatar, patch.avatar, mode),
            version = mergeVersion(base.version, patch.version),
            online = mergeNumber(base.online, patch.online, mode),
            lastOffline = mergeNumber(base.lastOffline, patch.lastOffline, mode),
            deviceFlag = mergeNumber(base.deviceFlag, patch.deviceFlag, mode),
            receipt = mergeNumber(base.receipt, patch.receipt, mode),
            robot = mergeNumber(base.robot, patch.robot, mode),
            category = mergeString(base.category, patch.category, mode),
            username = mergeString(base.username, patch.username, mode),
            flame = mergeNumber(base.flame, patch.flame, mode),
            flameSecond = mergeNumber(base.flameSecond, patch.flameSecond, mode),
            parentChannelId = mergeString(base.parentChannelId, patch.parentChannelId, mode),
            parentChannelType = mergeNumber(base.parentChannelType, patch.parentChannelType, mode),
            shareNo = mergeString(base.shareNo, patch.shareNo, mode),
            isDestroy = mergeNumber(base.isDestroy, patch.isDestroy, mode),
            settingBlacklist = mergeNumber(base.settingBlacklist, patch.settingBlacklist, mode),
            pinnedHide = mergeNumber(base.pinnedHide, patch.pinnedHide, mode),
            serverExtras = mergeExtras(base.serverExtras, patch.serverExtras, mode),
        )
    }

    /**
     * 按合并模式把 patch 中的扩展字段写入现有扩展包。
     */
    private fun mergeExtras(
        current: ChannelExtras,
        patchExtras: ChannelExtras,
        mode: MergeMode,
    ): ChannelExtras {
        if (patchExtras.isEmpty()) return current

        // The builder starts from the current entries, so keys the patch does not mention survive
        // in every mode.
        val builder = current.buildUpon()
        patchExtras.entries().forEach { (key, value) ->
            val currentValue = current.rawValue(key)
            when (mode) {
                MergeMode.FULL -> builder.putRaw(key, value)
                MergeMode.EQUAL -> {
                    // 列表形式的 signListV2 总是写入；其余已有的非空值不被空值覆盖。
                    val shouldKeepCurrent =
                        (key != ChannelExtraKeys.signListV2.wireName || value !is List<*>) &&
                            current.contains(key) &&
                            isSemanticallyEmpty(value) &&
                            !isSemanticallyEmpty(currentValue)
                    // Example: a current value "a" with a patch value "" keeps "a". A key the
                    // current bag does not contain is always written, even with an empty value. A
                    // patched empty list under signListV2 replaces the current list.
                    if (!shouldKeepCurrent) {
                        builder.putRaw(key, value)
                    }
                }
                MergeMode.FILL_ONLY -> {
                    // Unlike the scalar fields, FILL_ONLY here only checks whether the key exists,
                    // so an existing key whose value is empty is not refilled.
                    if (!current.contains(key)) {
                        builder.putRaw(key, value)
                    }
                }
            }
        }
        return builder.build()
    }

    private fun mergeNullableString(
        current: String?,
        value: PatchValue<String>,
        mode: MergeMode,
    ): String? {
        if (value is PatchValue.Absent) return current

        value as PatchValue.Value
        return when (mode) {
            MergeMode.FULL -> value.value
            MergeMode.EQUAL -> {
                // A null current value and an empty one are treated alike. Current null with patch
                // "" gives "", while current "a" with patch "" keeps "a".
                if (value.value.isEmpty() && !current.isNullOrEmpty()) current else value.value
            }
            MergeMode.FILL_ONLY -> {
                // A current null or "" is filled from the patch; any other current value wins.
                if (current.isNullOrEmpty()) value.value else current
            }
        }
    }

    private fun <T : Number> mergeNumber(
        current: T,
        value: PatchValue<T>,
        mode: MergeMode,
    ): T {
        if (value is PatchValue.Absent) return current

        value as PatchValue.Value
        return when (mode) {
            // For numbers EQUAL behaves exactly like FULL, because zero is not treated as an empty
            // value here.
            MergeMode.FULL,
            MergeMode.EQUAL,
            -> value.value

            // 只在当前值为 0 时才用补丁值填充。
            MergeMode.FILL_ONLY -> if (current.toDouble() == 0.0) value.value else current
        }
    }

    private fun mergeString(
        current: String,
        value: PatchValue<String>,
        mode: MergeMode,
    ): String {
        if (value is PatchValue.Absent) return current

        value as PatchValue.Value
        return when (mode) {
            MergeMode.FULL -> value.value
            MergeMode.EQUAL -> {
                // Example: current "abc" with patch "" stays "abc"; current "" with patch "x"
                // becomes "x".
                if (value.value.isEmpty() && current.isNotEmpty()) current else value.value
            }
            MergeMode.FILL_ONLY -> {
                // FILL_ONLY keeps any non-empty current string, so current "abc" with patch "x"
                // stays "abc".
                if (current.isEmpty()) value.value else current
            }
        }
    }

    private fun mergeVersion(
        current: Long,
        patchVersion: Long?,
    ): Long {
        // A null, zero or negative patch version is ignored. Otherwise the larger value wins:
        // current 5 with patch 3 stays 5, and with patch 8 it becomes 8. This runs whatever the
        // merge mode is.
        val normalized = patchVersion?.takeIf { it > 0L } ?: return current
        return maxOf(current, normalized)
    }

    private fun resolveMode(
        snapshot: ChannelSnapshot?,
        patch: ChannelPatch,
    ): MergeMode? {
        // 没有快照或本地编辑时直接全量写入，不做版本判断。
        if (snapshot == null || patch.source == ChannelSource.LOCAL_EDIT) {
            return MergeMode.FULL
        }

        // Zero and negative versions count as no version at all.
        val patchVersion = patch.version?.takeIf { it > 0L }

        // 只要双方都带版本号，而且 patch 比当前快照旧，就直接拒绝。
        if (patchVersion != null && snapshot.version > 0L && patchVersion < snapshot.version) {
            // Example: snapshot version 5 with patch version 3 is rejected. A snapshot version of
            // 0 never causes a rejection here.
            return null
        }

        // 通过版本判断后，详情来源直接全量写入。
        if (patch.source == ChannelSource.FULL_DETAIL) {
            return MergeMode.FULL
        }

        // This when has no else branch, so every ChannelSource has to be listed and given a mode
        // here.
        if (patchVersion == null) {
            // 没有版本号时，按来源决定补值策略。
            return when (patch.source) {
                ChannelSource.CONVERSATION_SYNC,
                ChannelSource.FRIEND_SYNC,
                ChannelSource.CUSTOMER_SYNC,
                ChannelSource.ONLINE_CMD,
                ChannelSource.LOGIN_BOOTSTRAP,
                -> MergeMode.EQUAL

                // A group list patch only fills fields that are still empty or zero, and never
                // overwrites values already present.
                ChannelSource.GROUP_LIST -> MergeMode.FILL_ONLY

                // FULL_DETAIL and LOCAL_EDIT already returned above, so these branches are not
                // reached in practice.
                ChannelSource.FULL_DETAIL,
                ChannelSource.LOCAL_EDIT,
                -> MergeMode.FULL
            }
        }

        // Both versions are known here. Snapshot 5 with patch 7 gives FULL and with patch 5 gives
        // EQUAL; snapshot 0 with patch 3 also gives FULL.
        return when {
            patchVersion > snapshot.version -> MergeMode.FULL
            patchVersion == snapshot.version -> MergeMode.EQUAL
            else -> null
        }
    }
}
