package com.chat.api.entity.chanel;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelInfoPatchKt {

    @Nullable
    public static final ChannelPatch toChannelPatch(@NotNull ChannelInfoEntity entity) {
        ChannelInfoEntity.ChannelIDEntity channelIDEntity = entity.channel;
        String channelID = channelIDEntity != null ? channelIDEntity.channel_id : null;
        String str = channelID == null || StringsKt.isBlank(channelID) ? null : channelID;
        if (str == null) {
            return null;
        }
        String channelID2 = str;
        ChannelInfoEntity.ChannelIDEntity channelIDEntity2 = entity.channel;
        Byte b = channelIDEntity2 != null ? channelIDEntity2.channel_type : null;
        byte channelType = b != null ? b.byteValue() : (byte) 1;
        ChannelKey channelKey = new ChannelKey(channelID2, channelType);
        ChannelSource source = ChannelSource.FULL_DETAIL;
        PatchValue name = ChannelModelsKt.asPatchValue(entity.name);
        PatchValue remark = ChannelModelsKt.asPatchValue(entity.remark);
        ChannelExtras.Builder builder = ChannelExtras.Companion.fromLegacy(entity.extra).buildUpon();
        Number beDeleted = entity.be_deleted;
        if (beDeleted != null) {
            builder.put(ChannelExtraKeys.beDeleted, beDeleted.intValue());
        }
        Number beBlacklist = entity.be_blacklist;
        if (beBlacklist != null) {
            builder.put(ChannelExtraKeys.beBlacklist, beBlacklist.intValue());
        }
        String notice = entity.notice;
        if (notice != null) {
            builder.put(ChannelExtraKeys.notice, notice);
        }
        Number groupType = entity.group_type;
        if (groupType != null) {
            builder.put(ChannelExtraKeys.groupType, groupType.intValue());
        }
        ChannelExtras extras = builder.build();
        // 已单独映射到字段的扩展项从 extras 中移除
        ChannelExtras patchExtras = extras.buildUpon().remove(ChannelExtraKeys.signature).remove(ChannelExtraKeys.seat).remove(ChannelExtraKeys.shortNo).build();
        return new ChannelPatch(channelKey, source, null,
                name, remark,
                toPatchValue(extras, ChannelExtraKeys.signature),
                ChannelModelsKt.asPatchValue(entity.show_nick),
                ChannelModelsKt.asPatchValue(entity.stick),
                ChannelModelsKt.asPatchValue(entity.save),
                ChannelModelsKt.asPatchValue(entity.mute),
                ChannelModelsKt.asPatchValue(entity.forbidden),
                ChannelModelsKt.asPatchValue(entity.invite),
                ChannelModelsKt.asPatchValue(entity.status),
                ChannelModelsKt.asPatchValue(entity.user_status),
                ChannelModelsKt.asPatchValue(entity.follow),
                toPatchValue(extras, ChannelExtraKeys.seat),
                null,
                null,
                null,
                ChannelModelsKt.asPatchValue(entity.logo),
                ChannelModelsKt.asPatchValue(entity.online),
                ChannelModelsKt.asPatchValue(entity.last_offline),
                ChannelModelsKt.asPatchValue(entity.device_flag),
                ChannelModelsKt.asPatchValue(entity.receipt),
                ChannelModelsKt.asPatchValue(entity.robot),
                ChannelModelsKt.asPatchValue(entity.category),
                null,
                ChannelModelsKt.asPatchValue(entity.flame),
                ChannelModelsKt.asPatchValue(entity.flame_second),
                ChannelModelsKt.asPatchValue(entity.parent_channel != null ? entity.parent_channel.channel_id : null),
                ChannelModelsKt.asPatchValue(entity.parent_channel != null ? entity.parent_channel.channel_type : null),
                toPatchValue(extras, ChannelExtraKeys.shortNo),
                ChannelModelsKt.asPatchValue(entity.is_destroy),
                ChannelModelsKt.asPatchValue(entity.setting_blacklist),
                null,
                patchExtras,
                67567620, 4, null);
    }

    private static final <T> PatchValue<T> toPatchValue(ChannelExtras extras, ChannelExtraKey<T> channelExtraKey) {
        return (PatchValue<T>) (extras.contains(channelExtraKey) ? new PatchValue.Value<>(extras.get(channelExtraKey)) : PatchValue.Absent.INSTANCE);
    }
}
