/*
 * Maps numeric message content types to WKMessageContent subclasses and turns message JSON into
 * content objects. A class is registered through its no-argument constructor, and the type of the
 * instance it creates becomes the key; the first class registered for a type keeps that type.
 * decodeFromString and decodeFromJson read the type field. decodeContent then builds the typed
 * object through the stored constructor, and decodeFullContent fills the fields shared by all
 * types, such as mentions, reply, flame settings and entities. Loading this class also sets
 * WKReply's payload decoder to decodeFromJson.
 */
package com.chat.api;

import androidx.annotation.NonNull;

import com.chat.api.entity.message.MessageOgpCmdEntity;
import com.chat.api.entity.message.WKMentionInfo;
import com.chat.api.entity.message.WKMessageContent;
import com.chat.api.entity.message.WKMsgEntity;
import com.chat.api.entity.message.WKReply;
import com.chat.api.entity.message.content.EmojiContent;
import com.chat.api.entity.message.content.FileContent;
import com.chat.api.entity.message.content.MultiMsgContent;
import com.chat.api.entity.message.content.RTCDataContent;
import com.chat.api.entity.message.content.RTCMsgContent;
import com.chat.api.entity.message.content.StickerContent;
import com.chat.api.entity.message.content.SwitchVideoRespondContent;
import com.chat.api.entity.message.content.WKCardContent;
import com.chat.api.entity.message.content.WKGifContent;
import com.chat.api.entity.message.content.WKImageContent;
import com.chat.api.entity.message.content.WKTextContent;
import com.chat.api.entity.message.content.WKVideoContent;
import com.chat.api.entity.message.content.WKVoiceContent;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.util.UserSpUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentHelp {
    /**
     * The three registries are filled together. The list is only checked for emptiness to tell
     * whether anything is registered, while the two maps resolve a type to its class and
     * constructor.
     */
    private final static List<Class<? extends WKMessageContent>> customContentMsgList = Collections.synchronizedList(new ArrayList<>());
    private final static Map<Integer, Class<? extends WKMessageContent>> customContentMsgMap = Collections.synchronizedMap(new HashMap<>());
    private final static Map<Integer, Constructor<? extends WKMessageContent>> customContentConstructorMap = Collections.synchronizedMap(new HashMap<>());

    static {
        // Runs when this class is first initialized, so replies are decoded through decodeFromJson
        // only after this class has been used.
        WKReply.payloadDecoder = MessageContentHelp::decodeFromJson;
    }

    /**
     * Builds a throwaway instance only to read its type. A type that is already registered is left
     * unchanged, so a custom class that reuses a built-in type after registerDefaultContents is
     * ignored. Reflection failures, such as a missing no-argument constructor, are printed and
     * nothing is registered.
     */
    public static void registerContentClass(Class<? extends WKMessageContent> clazz) {
        try {
            Constructor<? extends WKMessageContent> constructor = clazz.getDeclaredConstructor();
            WKMessageContent wkMessageContent = constructor.newInstance();
            int type = wkMessageContent.type;
            if (customContentMsgMap.containsKey(type))
                return;
            customContentMsgList.add(clazz);
            customContentMsgMap.put(wkMessageContent.type, clazz);
            customContentConstructorMap.put(wkMessageContent.type, constructor);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException |
                 InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a mention object only when all is 1 or at least one uid exists, and adds uids only
     * when the list is non-empty. With mentionAll 0 and no uids the JSON is left untouched. Null
     * arguments are a no-op.
     */
    public static void encodeMention(JSONObject jsonObject, WKMessageContent content) throws JSONException {
        if (jsonObject == null || content == null) {
            return;
        }
        JSONArray uids = new JSONArray();
        if (content.mentionInfo != null && content.mentionInfo.uids != null) {
            for (String uid : content.mentionInfo.uids) {
                uids.put(uid);
            }
        }
        if (content.mentionAll == 1 || uids.length() > 0) {
            JSONObject mentionInfo = new JSONObject();
            mentionInfo.put("all", content.mentionAll);
            if (uids.length() > 0) mentionInfo.put("uids", uids);
            jsonObject.put("mention", mentionInfo);
        }
    }

    /**
     * Text is decoded without the registry. Any other type needs a registered constructor and
     * yields null if none exists, if nothing is registered, or if construction fails. Each call
     * creates a fresh instance before calling decodeMsg.
     */
    public static WKMessageContent decodeContent(int type, JSONObject jsonObject) {
        if (type == WKMsgContentType.WK_TEXT) { // 文本消息
            return new WKTextContent().decodeMsg(jsonObject);
        } else {
            if (!customContentMsgList.isEmpty()) {
                Constructor<? extends WKMessageContent> contentConstructor = customContentConstructorMap.get(type);
                if (contentConstructor != null) {
                    try {
                        return contentConstructor.newInstance().decodeMsg(jsonObject);
                    } catch (IllegalAccessException | InstantiationException |
                             InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates a fresh instance of the class registered for type and copies content into it through
     * assignment. Returns null for unregistered types or reflection errors.
     */
    public static WKMessageContent copyContent(int type, WKMessageContent content) {
        if (!customContentMsgList.isEmpty()) {
            Constructor<? extends WKMessageContent> contentConstructor = customContentConstructorMap.get(type);
            if (contentConstructor != null) {
                try {
                    return contentConstructor.newInstance().assignment(content);
                } catch (IllegalAccessException | InstantiationException |
                         InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * A null msgJson is replaced with an empty object, so the type-specific decoder still runs.
     * Each shared field is applied only when its key is present; absent keys keep whatever
     * decodeMsg or the class set.
     */
    public static WKMessageContent decodeFullContent(int type, JSONObject msgJson) {
        if (msgJson == null) {
            msgJson = new JSONObject();
        }
        WKMessageContent messageContent = decodeContent(type, msgJson);
        if (messageContent != null) {
            if (msgJson.has("mention")) {
                JSONObject mention = msgJson.optJSONObject("mention");
                if (mention != null) {
                    if (mention.has("all"))
                        messageContent.mentionAll = mention.optInt("all");
                    // mentionInfo is built only when uids is non-empty, so {"all":1} alone sets
                    // mentionAll but leaves mentionInfo as decodeMsg left it.
                    JSONArray uids = mention.optJSONArray("uids");
                    if (uids != null && uids.length() > 0) {
                        WKMentionInfo wkMentionInfo = new WKMentionInfo();
                        List<String> newUids = new ArrayList<>();
                        int len = uids.length();
                        for (int j = 0; j < len; j++) {
                            String uid = uids.optString(j);
                            // isMentionMe becomes true when any uid equals the uid stored in
                            // UserSpUtils, or when mentionAll is 1. For example, uids [a, b] with
                            // a stored uid of b give true.
                            if (uid.equals(UserSpUtils.INSTANCE.getUid())) {
                                wkMentionInfo.isMentionMe = true;
                            }
                            newUids.add(uid);
                        }
                        wkMentionInfo.uids = newUids;
                        if (messageContent.mentionAll == 1) {
                            wkMentionInfo.isMentionMe = true;
                        }
                        messageContent.mentionInfo = wkMentionInfo;
                    }
                }
            }
            if (msgJson.has("from_uid"))
                messageContent.fromUID = msgJson.optString("from_uid");
            if (msgJson.has("searchable_word"))
                messageContent.setSearchableWord(msgJson.optString("searchable_word"));
            if (msgJson.has("display_content"))
                messageContent.displayContent = msgJson.optString("display_content");
            if (msgJson.has("flame"))
                messageContent.flame = msgJson.optInt("flame");
            if (msgJson.has("flame_second")) {
                messageContent.flameSecond = msgJson.optInt("flame_second");
            }
            // A reply key whose value is not an object still leaves an empty WKReply on the
            // content.
            if (msgJson.has("reply")) {
                messageContent.reply = new WKReply();
                JSONObject replyJson = msgJson.optJSONObject("reply");
                if (replyJson != null) {
                    messageContent.reply = messageContent.reply.decodeMsg(replyJson);
                }
            }

            if (msgJson.has("robot_id"))
                messageContent.robotID = msgJson.optString("robot_id");
            // Each entity copies type, offset, length and value; an empty array leaves entities
            // unchanged.
            if (msgJson.has("entities")) {
                JSONArray entitiesJSON = msgJson.optJSONArray("entities");
                if (entitiesJSON != null && entitiesJSON.length() > 0) {
                    List<WKMsgEntity> entities = new ArrayList<>();
                    for (int i = 0; i < entitiesJSON.length(); i++) {
                        WKMsgEntity entity = new WKMsgEntity();
                        JSONObject entityJSON = entitiesJSON.optJSONObject(i);
                        entity.type = entityJSON.optString("type");
                        entity.offset = entityJSON.optInt("offset");
                        entity.length = entityJSON.optInt("length");
                        entity.value = entityJSON.optString("value");
                        entities.add(entity);
                    }
                    messageContent.entities = entities;
                }
            }
        }

        return messageContent;
    }

    /**
     * Unparseable text yields a bare WKMessageContent, while valid JSON whose type is not
     * registered can still yield null.
     */
    public static WKMessageContent decodeFromString(String msgBody) {
        JSONObject contentJson = null;
        try {
            contentJson = new JSONObject(msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (contentJson == null) {
            return new WKMessageContent();
        }
        return decodeFromJson(contentJson);
    }

    public static WKMessageContent decodeFromJson(@NonNull JSONObject contentJson) {
        // A missing type reads as 0 and is looked up like any other type.
        int contentType = contentJson.optInt("type");
        return decodeFullContent(contentType, contentJson);
    }

    public static MessageOgpCmdEntity.Ogp decodeOgp(@NonNull JSONObject ogpJSON) {
        return new MessageOgpCmdEntity.Ogp(ogpJSON.optString("title"), ogpJSON.optString("image"), ogpJSON.optString("description"), ogpJSON.optString("site_name"));
    }

    /**
     * Registers the built-in classes only while the registry is empty. If a custom class was
     * registered earlier through registerContentClass, this returns early and the built-ins are
     * not added here.
     */
    public synchronized static void registerDefaultContents() {
        if (!customContentMsgList.isEmpty()) {
            return;
        }
        registerContentClass(WKTextContent.class);
        registerContentClass(WKImageContent.class);
        registerContentClass(WKVideoContent.class);
        registerContentClass(WKVoiceContent.class);
        registerContentClass(FileContent.class);
        registerContentClass(WKCardContent.class);
        registerContentClass(WKGifContent.class);
        registerContentClass(EmojiContent.class);
        registerContentClass(StickerContent.class);
        registerContentClass(RTCDataContent.class);
        registerContentClass(RTCMsgContent.class);
        registerContentClass(MultiMsgContent.class);
        registerContentClass(SwitchVideoRespondContent.class);
    }

    /**
     * 安全注册，确保内置消息存在情况下注册
     */
    public synchronized static void registerContentClassSafely(Class<? extends WKMessageContent> clazz) {
        // Filling in the defaults first means a built-in type wins over a custom class claiming
        // the same type. This method and registerDefaultContents share the class lock, so two
        // concurrent callers cannot both find the list empty.
        if (customContentMsgList.isEmpty()) {
            registerDefaultContents();
        }
        registerContentClass(clazz);
    }
}
