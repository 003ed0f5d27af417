/*
 * Builds a view model for one image or video item from several sources: an empty default, a JSON
 * string carried by a message entity, bare image or video content, or a whole chat message. The
 * content constructors resolve display URLs through MediaUrlHelp, choosing the path by whether the
 * content has a hash. They also copy dimensions, local path and the size maps. The message path
 * also fills message, channel and burn-after-reading fields. fromMessageOrNull checks the type and
 * the content class before calling the private message constructor.
 */
package com.chat.api.entity.media;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsg;
import com.chat.api.entity.message.WKMsgEntity;
import com.chat.api.entity.message.content.PhotoSize;
import com.chat.api.entity.message.content.VideoSize;
import com.chat.api.entity.message.content.WKImageContent;
import com.chat.api.entity.message.content.WKVideoContent;
import com.chat.api.ext.ImageUrlAppend;
import com.chat.api.help.MediaUrlHelp;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.util.WKLoggerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MediaEntity {
    public String id;
    public int type;
    public int width;
    public int height;
    public long size;
    /**
     * Filled only for videos; every image path sets it to "".
     */
    public String videoUrl;
    /** 中图 URL */
    public String middleUri;
    /** 原图 URL */
    public String originalUri;
    /**
     * 本地文件路径：
     * 图片：图片文件本地路径
     * 视频：视频文件本地路径
     */
    public String localPath;

    /**
     * 视频封面本地路径
     */
    public String coverLocalPath = "";
    /** 视频封面URL */
    public String cover;
    /** 客户端消息编号 */
    public String clientMsgNo;

    /**
     * The message and channel fields below are set only by the message constructor. Other
     * constructors leave messageId and channelId null, except the default constructor, which uses
     * "".
     */
    public String messageId;

    public int messageSeq;

    public String channelId;

    public byte channelType;

    /** 阅后即焚 */
    public int flame;
    public int flameSecond;
    /** 视频时长 */
    public int second ;

    /** 浏览时间 */
    public long viewedAt;

    public long sendTime;

    /**
     * Comes from the caller or from msg.isLocalResourceExpired().
     */
    public boolean isExpired;

    /** 图片预览请求 id */
    public transient String previewTraceId;

    /** 图片哈希 */
    public String hash = "";

    /** 是否原图消息 */
    public boolean isOriginalImage;

    /** 图片多尺寸，视频可有 videos 转码档位 */
    public Map<String, PhotoSize> photos = new HashMap<>();
    /**
     * Both maps start empty. The video constructors, and the image content constructor for photos,
     * replace them with the content object's own map reference, so changes to that map show up
     * here.
     */
    public Map<String, VideoSize> videos = new HashMap<>();

    /**
     * Gives every field a non-null empty or zero value except originalUri. That field stays null,
     * and second stays 0.
     */
    public MediaEntity() {
        this.id = "";
        this.type = 0;
        this.width = 0;
        this.height = 0;
        this.size = 0;
        this.middleUri = "";
        this.videoUrl = "";
        this.localPath = "";
        this.cover = "";
        this.clientMsgNo = "";
        this.messageId = "";
        this.messageSeq = 0;
        this.channelId = "";
        this.channelType = 0;
        this.flame = 0;
        this.flameSecond = 0;
        this.viewedAt = 0;
        this.sendTime = 0;
        this.isExpired = false;
    }


    /**
     * Reads the JSON text in messageContent.value and throws JSONException if it is not valid
     * JSON. Missing keys default to 0 or "" through optInt and optString. For example,
     * {"width":100} gives width 100, height 0 and middleUri "". The id is the entity's offset as
     * text.
     */
    @Deprecated
    public MediaEntity(WKMsgEntity messageContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(messageContent.value);
        this.id = String.valueOf(messageContent.offset);
        this.width = jsonObject.optInt("width");
        this.height = jsonObject.optInt("height");
        this.size = jsonObject.optLong("size");
        this.middleUri = jsonObject.optString("url");
        this.localPath = jsonObject.optString("localPath");
        this.cover = "";
        this.clientMsgNo = "";
        this.flame = 0;
        this.flameSecond = 0;
        this.viewedAt = 0;
        this.sendTime = 0;
        this.isOriginalImage = false;
        this.isExpired = false;
        // Only the exact type "video" gives WK_VIDEO. Any other value, null included, is treated as an
        // image.
        if (Objects.equals(messageContent.type, "video")) {
            this.type = WKMsgContentType.WK_VIDEO;
        } else {
            this.type = WKMsgContentType.WK_IMAGE;
        }
    }

    /**
     * originalUri is set only for original images; otherwise it stays null.
     */
    public MediaEntity(WKImageContent imageContent, boolean isExpired) {
        this.id = "";
        this.type = WKMsgContentType.WK_IMAGE;
        this.width = imageContent.width;
        this.height = imageContent.height;
        this.size = imageContent.getSize();
        this.clientMsgNo = "";
        this.flame = 0;
        this.flameSecond = 0;
        this.viewedAt = 0;
        this.sendTime = 0;
        this.isExpired = isExpired;
        this.cover = "";
        this.videoUrl = "";
        this.hash = imageContent.hash;
        this.isOriginalImage = imageContent.getIsOriginal();

        // Without a hash, originalUri reuses the middle-size URL. With a hash, the Original size
        // is requested separately.
        if (TextUtils.isEmpty(imageContent.hash)) {
            String middle = MediaUrlHelp.getMediaUrl(imageContent, PhotoSize.Size.Middle);
            this.middleUri = middle;
            if (imageContent.getIsOriginal() ) {
                this.originalUri = middle;
            }
        } else {
            this.middleUri = MediaUrlHelp.getMediaUrl(imageContent, PhotoSize.Size.Middle);
            if (imageContent.getIsOriginal() ) {
                this.originalUri = MediaUrlHelp.getMediaUrl(imageContent, PhotoSize.Size.Original);
            }
        }

        this.photos = imageContent.photos;

        this.localPath = imageContent.localPath;
    }

    public MediaEntity(WKVideoContent videoContent, boolean isExpired) {
        this.id = "";
        this.type = WKMsgContentType.WK_VIDEO;
        this.width = videoContent.width;
        this.height = videoContent.height;
        this.size = videoContent.size;
        // The cast narrows the content's duration to int.
        this.second = (int) videoContent.second;
        this.clientMsgNo = "";
        this.flame = 0;
        this.flameSecond = 0;
        this.viewedAt = 0;
        this.sendTime = 0;
        this.isExpired = isExpired;

        // Videos get "" for the image URLs rather than null, so image-URL checks see empty text.
        this.middleUri = "";
        this.originalUri = "";
        this.hash = videoContent.hash;
        this.isOriginalImage = videoContent.isOriginal;

        // The playback URL is resolved with the Middle size key, the same key used for an image's
        // middle URI.
        this.videoUrl = MediaUrlHelp.getMediaUrl(videoContent, PhotoSize.Size.Middle);
        this.cover = MediaUrlHelp.getVideoCoverUrl(videoContent);

        this.coverLocalPath = MediaUrlHelp.getVideoCoverLocalPath(videoContent);

        // 图片和视频用的是一样的photos
        this.photos = videoContent.photos;
        this.videos = videoContent.videos;

        this.localPath = videoContent.localPath;

    }


    /**
     * The caller must pass content whose class matches type, or the cast throws
     * ClassCastException. For a type that is neither image nor video, only the four message fields
     * and isExpired are set. The remaining strings stay null and the maps stay empty.
     */
    private MediaEntity(WKMsg msg, int type, WKMessageContent msgContent) {
        this.messageId = msg.messageID;
        this.messageSeq = msg.messageSeq;
        this.channelId = msg.channelID;
        this.channelType = msg.channelType;

        if (type == WKMsgContentType.WK_IMAGE) {
            WKImageContent imageContent = (WKImageContent) msgContent;
            // Both id and clientMsgNo take the client message number here, unlike the content
            // constructors, which leave them "".
            this.id = msg.clientMsgNO;
            this.type = WKMsgContentType.WK_IMAGE;
            this.width = imageContent.width;
            this.height = imageContent.height;
            this.size = imageContent.getSize();

            this.localPath = imageContent.localPath;

            this.cover = "";
            this.videoUrl = "";

            // If there is no hash and url is also empty, middleUri and originalUri both stay null.
            // A url containing "@" goes through resolveUrl. Any other url is built with the value
            // 1440.
            if (TextUtils.isEmpty(imageContent.hash)) {
                // 无 hash 时按 url 生成地址
                if (!TextUtils.isEmpty(imageContent.url)) {
                    if (imageContent.url.contains("@")) {
                        this.middleUri = MediaUrlHelp.resolveUrl(imageContent.url);
                    } else {
                        this.middleUri = MediaUrlHelp.buildMediaUrl(imageContent.url, 1440);
                    }

                    if (imageContent.getIsOriginal()) {
                        // The original URL is built from the raw url, not the resolved middle one.
                        this.originalUri = ImageUrlAppend.INSTANCE.toFullUrl(imageContent.url);
                    }
                }
            } else {
                this.middleUri = MediaUrlHelp.getMediaUrl(imageContent, PhotoSize.Size.Middle);
                if (imageContent.getIsOriginal()) {
                    this.originalUri = MediaUrlHelp.getMediaUrl(imageContent, PhotoSize.Size.Original);
                }
            }

            this.clientMsgNo = msg.clientMsgNO;

            this.flame = msg.flame;
            this.flameSecond = msg.flameSecond;
            this.viewedAt = msg.viewedAt;
            this.sendTime = msg.timestamp;
            this.hash = imageContent.hash;
            this.isOriginalImage = imageContent.getIsOriginal();

            // putAll copies the entries into this entity's own map, so later edits to
            // imageContent.photos do not reach it. imageContent.photos must be non-null, or putAll
            // throws NullPointerException.
            this.photos.putAll(imageContent.photos);

        } else if (type == WKMsgContentType.WK_VIDEO) {
            // Unlike the image branch, this branch never sets isOriginalImage, so it keeps its
            // default of false. photos and videos share the content's map references.
            WKVideoContent videoContent = (WKVideoContent) msgContent;
            this.id = msg.clientMsgNO;
            this.type = WKMsgContentType.WK_VIDEO;
            this.width = videoContent.width;
            this.height = videoContent.height;
            this.size = videoContent.size;

            this.videoUrl = MediaUrlHelp.getMediaUrl(videoContent, PhotoSize.Size.Middle);

            this.localPath = videoContent.localPath;

            this.cover = MediaUrlHelp.getVideoCoverUrl(videoContent);

            this.coverLocalPath = MediaUrlHelp.getVideoCoverLocalPath(videoContent);
            this.clientMsgNo = msg.clientMsgNO;

            this.flame = msg.flame;
            this.flameSecond = msg.flameSecond;
            this.viewedAt = msg.viewedAt;

            this.second = (int) videoContent.second;
            this.sendTime = msg.timestamp;
            this.hash = videoContent.hash;

            this.photos = videoContent.photos;
            this.videos = videoContent.videos;
        }

        // Applies to both branches. The log line prints middleUri, which stays null for videos
        // built here.
        this.isExpired = msg.isLocalResourceExpired();
        WKLoggerUtils.getInstance().d("消息过期" ,"过期 = " + isExpired + "  url=" + this.middleUri );
    }


    /**
     * Checks both the type and the content class. A mismatch, such as WK_IMAGE paired with
     * WKVideoContent, or null content, returns null instead of throwing.
     */
    @Nullable
    public static MediaEntity fromMessageOrNull(WKMsg msg) {
        int type = msg.type;
        WKMessageContent msgContent = msg.baseContentMsgModel;
        if (type == WKMsgContentType.WK_IMAGE && msgContent instanceof WKImageContent) {
            return new MediaEntity(msg, type, msgContent);
        }
        if (type == WKMsgContentType.WK_VIDEO && msgContent instanceof WKVideoContent) {
            return new MediaEntity(msg, type, msgContent);
        }
        return null;
    }

    /**
     * Makes no type or class check, so a mismatched message can throw ClassCastException or yield
     * an entity with only its message fields set.
     */
    public MediaEntity(WKMsg msg) {
        this(msg, msg.type, msg.baseContentMsgModel);
    }

    @Override
    public String toString() {
        // Leaves out hash, the size maps, coverLocalPath and the message and channel fields.
        return "MediaEntity{" +
            "id='" + id + '\'' +
            ", type=" + type +
            ", width=" + width +
            ", height=" + height +
            ", size=" + size +
            ", videoUrl='" + videoUrl + '\'' +
            ", middleUri='" + middleUri + '\'' +
            ", originalUri='" + originalUri + '\'' +
            ", localPath='" + localPath + '\'' +
            ", cover='" + cover + '\'' +
            ", clientMsgNo='" + clientMsgNo + '\'' +
            ", flame=" + flame +
            ", flameSecond=" + flameSecond +
            ", second=" + second +
            ", viewedAt=" + viewedAt +
            ", sendTime=" + sendTime +
            ", isExpired=" + isExpired +
            ", isOriginalImage=" + isOriginalImage +
            '}';
    }
}
