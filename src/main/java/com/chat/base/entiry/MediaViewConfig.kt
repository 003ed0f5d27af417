/*
 * An immutable set of display flags for a media viewer, plus a source string. Every flag has a
 * default, so callers pass only the values that differ, and @JvmOverloads gives Java callers the
 * same defaults through generated overloads.
 */
package com.chat.base.entiry

/**
 * 查看器配置
 */
class MediaViewConfig @JvmOverloads constructor(
    val showDownLoad: Boolean = true,
    val isShowMore: Boolean = true,
    val showForward: Boolean =  true,
    val showFavorite: Boolean = true,
    val showShare: Boolean = true,
    val showEdit: Boolean = true,
    val showSave: Boolean = true,
    val showShowInChat: Boolean = true,
    val showScanQrCode: Boolean = true,
    val source: String = "", // 跳转来源
    val disableMoreAndLongPress: Boolean = false, // 是否禁用更多按钮和长按保存
    val showDelete: Boolean = false, // 是否显示删除按钮
    val showEditButton: Boolean = false, // 是否显示编辑按钮
    val showEarlierUnreadMessage: Boolean = true,
    val enableVideo: Boolean = true,
    val enableVoiceSaveAble: Boolean = true,
    val isNotePreview: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun deleteOnly(): MediaViewConfig {
            // Turns off every action flag named here and turns on only showDelete. The unnamed
            // enableVideo, enableVoiceSaveAble and showEarlierUnreadMessage stay true, and
            // isNotePreview stays false.
            return MediaViewConfig(
                showDownLoad = false,
                isShowMore = false,
                showForward = false,
                showFavorite = false,
                showShare = false,
                showEdit = false,
                showSave = false,
                showShowInChat = false,
                showScanQrCode = false,
                source = "",
                disableMoreAndLongPress = false,
                showDelete = true,
                showEditButton = false
            )
        }
    }
}
