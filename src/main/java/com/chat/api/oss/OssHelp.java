/*
 * Builds the storage folder prefixes for files, images, image covers and video segments, and
 * chooses which storage category a message's attachment belongs to. Each path ends in a slash so
 * that callers can append a file name directly.
 */
package com.chat.api.oss;

import com.chat.api.entity.chanel.WKChannelType;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.message.content.PhotoSize;
import com.chat.api.oss.upload.image.ImageOssUploadImpl;
import com.chat.base.global.OssFileType;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.util.M3u8EncryptionUtil;

import org.jetbrains.annotations.NotNull;

public final class OssHelp {

    @NotNull
    public static final OssHelp INSTANCE = new OssHelp();

    @NotNull
    public final String filesPath() {
        return "files/";
    }

    @NotNull
    public static String getImageUploadPath(@NotNull ImageOssUploadImpl.UploadImage uploadImage) {
        return "photos/" + uploadImage.getPhotoSize().getType() + "/";
    }

    @NotNull
    public static String getImageFolderPath() {
        return "photos/" + PhotoSize.Size.Cover.getType() + "/";
    }

    @NotNull
    public static String getM3u8FolderPath(@NotNull String key) {
        // All video keys share one quality folder taken from M3u8EncryptionUtil. For example, key
        // abc gives videos/<quality type>/abc/.
        return "videos/" + M3u8EncryptionUtil.Companion.getVIDEO_QUALITY().getType() + "/" + key + "/";
    }

    @NotNull
    public static OssFileType getOssFileType(@NotNull WKMsg msg) {
        // The voice check comes first, so a voice message sent in a group still maps to voice. Any
        // other group message maps to group, and everything else maps to chat.
        return msg.type == WKMsgContentType.WK_VOICE ? OssFileType.voice : msg.channelType == WKChannelType.GROUP ? OssFileType.group : OssFileType.chat;
    }
}
