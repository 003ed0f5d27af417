/*
 * Loads avatar images into an ImageView through GlideUtils in plain, circle-cropped, original and
 * rounded variants, and can also fetch the cached file. Each variant has one method taking an
 * AvatarSource, which computes the URL with AvatarUrlFactory and the cache key with
 * AvatarCacheKeyFactory. Other overloads first build that source from a channel, a member, or a
 * channel id and type, and they load nothing when the source cannot be built. The personal and
 * group helpers only fix the channel type before delegating.
 */
package com.chat.base.ui.avatar

import android.content.Context
import android.widget.ImageView

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.glide.GlideUtils

import java.io.File

object AvatarLoader {

    /**
     * 返回头像在 Glide 缓存中的文件。
     */
    suspend fun getCachedFile(
        context: Context,
        targetView: ImageView,
        source: AvatarSource,
        placeholderRes: Int = 0,
    ): File? {
        // The URL and cache key are computed exactly as load computes them for the same source,
        // and a null key is passed through when none can be resolved.
        return GlideUtils.getInstance().getCachedAvatarFile(
            context,
            AvatarUrlFactory.buildUrl(source),
            AvatarCacheKeyFactory.build(source),
            targetView,
            placeholderRes,
        )
    }

    /**
     * 加载用户头像，支持个人/群组混合场景
     */
    @JvmStatic
    fun load(
        context: Context,
        targetView: ImageView,
        source: AvatarSource,
        placeholderRes: Int = 0,
    ) {
        // The cache key is null when neither the source's key nor the channel's cached key is
        // usable, and it is passed on as is.
        GlideUtils.getInstance().loadAvatar(
            context,
            AvatarUrlFactory.buildUrl(source),
            AvatarCacheKeyFactory.build(source),
            targetView,
            placeholderRes,
        )
    }

    /**
     * Java callers get one overload without cacheKey, which then defaults to the channel's own
     * avatarCacheKey. A null channel, or a source that fromChannel cannot build, leaves the view
     * untouched.
     */
    @JvmStatic
    @JvmOverloads
    fun load(
        context: Context,
        targetView: ImageView,
        channel: WKChannel?,
        cacheKey: String? = channel?.avatarCacheKey,
    ) {
        AvatarSource.fromChannel(channel, cacheKey)?.let {
            load(context, targetView, it)
        }
    }

    /**
     * The key defaults to null here rather than to a stored value, and whether anything loads
     * depends on AvatarSource.create returning a source.
     */
    @JvmStatic
    @JvmOverloads
    fun load(
        context: Context,
        targetView: ImageView,
        channelId: String?,
        channelType: Byte?,
        cacheKey: String? = null,
    ) {
        AvatarSource.create(channelId, channelType, cacheKey)?.let {
            load(context, targetView, it)
        }
    }

    /**
     * Same pattern for channel members, with the key defaulting to the member's
     * memberAvatarCacheKey.
     */
    @JvmStatic
    @JvmOverloads
    fun load(
        context: Context,
        targetView: ImageView,
        member: WKChannelMember?,
        cacheKey: String? = member?.memberAvatarCacheKey,
    ) {
        AvatarSource.fromMember(member, cacheKey)?.let {
            load(context, targetView, it)
        }
    }

    /**
     * 以圆形裁剪方式加载用户头像（支持群组/个人混合）
     */
    @JvmStatic
    fun loadCircle(
        context: Context,
        targetView: ImageView,
        source: AvatarSource,
    ) {
        // Unlike load, no placeholder resource is passed for the circle-cropped variant.
        GlideUtils.getInstance().showCircleCropAvatarImg(
            context,
            AvatarUrlFactory.buildUrl(source),
            AvatarCacheKeyFactory.build(source),
            targetView,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadCircle(
        context: Context,
        targetView: ImageView,
        channelId: String?,
        channelType: Byte?,
        cacheKey: String? = null,
    ) {
        AvatarSource.create(channelId, channelType, cacheKey)?.let {
            loadCircle(context, targetView, it)
        }
    }

    @JvmStatic
    fun loadOriginal(
        context: Context,
        targetView: ImageView,
        source: AvatarSource,
    ) {
        GlideUtils.getInstance().loadOriginalAvatar(
            context,
            AvatarUrlFactory.buildUrl(source),
            AvatarCacheKeyFactory.build(source),
            targetView,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadOriginal(
        context: Context,
        targetView: ImageView,
        channel: WKChannel?,
        cacheKey: String? = channel?.avatarCacheKey,
    ) {
        AvatarSource.fromChannel(channel, cacheKey)?.let {
            loadOriginal(context, targetView, it)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun loadOriginal(
        context: Context,
        targetView: ImageView,
        channelId: String?,
        channelType: Byte?,
        cacheKey: String? = null,
    ) {
        AvatarSource.create(channelId, channelType, cacheKey)?.let {
            loadOriginal(context, targetView, it)
        }
    }

    @JvmStatic
    fun loadRound(
        context: Context,
        targetView: ImageView,
        source: AvatarSource,
        roundRadius: Int,
        placeholderRes: Int? = null,
        errorRes: Int? = null,
    ) {
        // The argument order differs from the other GlideUtils calls: the view comes before the
        // cache key, and the placeholder and error resources stay null unless given.
        GlideUtils.getInstance().round(
            context,
            AvatarUrlFactory.buildUrl(source),
            targetView,
            AvatarCacheKeyFactory.build(source) ?: "",
            roundRadius,
            placeholderRes,
            errorRes,
        )
    }

    // 频道类型 1：个人
    @JvmStatic
    @JvmOverloads
    fun loadPersonal(
        context: Context,
        targetView: ImageView,
        channelId: String?,
        cacheKey: String? = null,
    ) {
        // Only the channel type differs from the general overload, and a null channelId is still
        // passed on to AvatarSource.create.
        load(context, targetView, channelId, WKChannelType.PERSONAL, cacheKey)
    }

    // 频道类型 2：群组
    @JvmStatic
    @JvmOverloads
    fun loadGroup(
        context: Context,
        targetView: ImageView,
        channelId: String?,
        cacheKey: String? = null,
    ) {
        load(context, targetView, channelId, WKChannelType.GROUP, cacheKey)
    }

    @JvmStatic
    @JvmOverloads
    fun loadCirclePersonal(
        context: Context,
        targetView: ImageView,
        channelId: String?,
        cacheKey: String? = null,
    ) {
        // The circle helpers mirror loadPersonal and loadGroup but route to loadCircle.
        loadCircle(context, targetView, channelId, WKChannelType.PERSONAL, cacheKey)
    }

    @JvmStatic
    @JvmOverloads
    fun loadCircleGroup(
        context: Context,
        targetView: ImageView,
        channelId: String?,
        cacheKey: String? = null,
    ) {
        loadCircle(context, targetView, channelId, WKChannelType.GROUP, cacheKey)
    }
}
