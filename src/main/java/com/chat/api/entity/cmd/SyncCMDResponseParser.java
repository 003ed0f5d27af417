/*
 * Turns a message sync response into one of three SyncCMDResponse forms. A JSON array binds to a
 * list of SyncMsg and becomes the Legacy form. An object without a user key becomes an Error built
 * from its status, code and msg. Any other object is first checked by validateSeqResponse, which
 * runs validateStream on the user and on each large stream, and is then bound into the Seq form.
 * All binding goes through a Gson derived from the one passed in, and roots that are neither array
 * nor object are handed to ArgumentErrors.
 */
package com.chat.api.entity.cmd;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import wkim.checks3.ArgumentThrower;
import wkim.errors.ArgumentErrors;

public final class SyncCMDResponseParser {
    @NotNull
    private final Gson syncGson;

    public SyncCMDResponseParser(@NotNull Gson gson) {
        // Builds a new Gson from the given one's settings with one change: numbers bound to Object
        // become Long when integral and Double otherwise, so 7 becomes 7L and 1.5 stays 1.5; the
        // passed Gson itself is left as it was.
        this.syncGson = gson.newBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    }

    @NotNull
    public final SyncCMDResponse parse(@NotNull String json) {
        // Parses the text into a tree first so that the root's shape can pick the response form.
        return this.parse(this.syncGson.fromJson(json, JsonElement.class));
    }

    @NotNull
    public final SyncCMDResponse parse(@NotNull JsonElement root) {
        if (root.isJsonArray()) {
            // The type token keeps the generic List type, which Gson needs to bind each entry as a
            // SyncMsg.
            Type type = new SyncMsgListTypeToken().getType();
            List messages = (List) this.syncGson.fromJson(root, type);
            // An empty list stands in if binding yields null, so Legacy always receives a list.
            if (messages == null) {
                messages = CollectionsKt.emptyList();
            }
            return new SyncCMDResponse.Legacy(messages);
        } else if (root.isJsonObject()) {
            JsonObject rootObject = root.getAsJsonObject();
            // An object without a user key is read as an error reply, e.g.
            // {"status":401,"msg":"denied"} becomes Error(401, "", "denied").
            if (!rootObject.has("user")) {
                return this.toError(rootObject);
            }

            // Shape checks run on the raw tree before binding, so a bad field is reported with a
            // named message rather than bound as it stands.
            this.validateSeqResponse(rootObject);
            SyncCMDSeqResponse response = this.syncGson.fromJson(rootObject, SyncCMDSeqResponse.class);
            if (response == null) {
                response = new SyncCMDSeqResponse();
            }
            return new SyncCMDResponse.Seq(response);
        } else {
            ArgumentErrors.throwIllegalArgument("Unsupported message sync response root");
            return null;
        }
    }

    /**
     * Requires a numeric root more of 0 or 1, a user object that passes validateStream, and a
     * larges array whose entries are objects that each pass validateStream and carry a non-empty
     * channel_id with a positive channel_type.
     */
    private final void validateSeqResponse(JsonObject root) {
        if (!this.hasInteger(root, "more")) {
            ArgumentErrors.throwIllegalArgument("Message sync response is missing root more");
        } else {
            int more = root.get("more").getAsInt();
            if (more >= 0 && more < 2) {
                JsonObject user = root.getAsJsonObject("user");
                if (user == null) {
                    ArgumentErrors.throwIllegalArgument("Message sync response is missing user");
                } else {
                    this.validateStream(user, "user");
                    JsonArray larges = root.getAsJsonArray("larges");
                    if (larges == null) {
                        ArgumentErrors.throwIllegalArgument("Message sync response is missing larges");
                    } else {
                        // 每个 large 流的 (channel_id, channel_type) 必须唯一
                        Set<Object> seenStreams = new HashSet<>();

                        for (JsonElement element : larges) {
                            if (!element.isJsonObject()) {
                                ArgumentErrors.throwIllegalArgument("Invalid large stream");
                                break;
                            }
                            JsonObject large = element.getAsJsonObject();
                            this.validateStream(large, "large");
                            // A missing channel_id becomes an empty string and a missing
                            // channel_type becomes 0, so either absence fails the key check below.
                            JsonElement channelIdElement = large.get("channel_id");
                            CharSequence channelId;
                            if (channelIdElement != null) {
                                channelId = channelIdElement.getAsString();
                            } else {
                                channelId = null;
                            }

                            if (channelId == null) {
                                channelId = "";
                            }

                            JsonElement channelTypeElement = large.get("channel_type");
                            int channelType;
                            if (channelTypeElement != null) {
                                channelType = channelTypeElement.getAsInt();
                            } else {
                                channelType = 0;
                            }

                            // The pair is compared by value, so the same channel_id "a" with
                            // channel_type 2 seen twice trips the duplicate check, while "a" with
                            // type 1 and "a" with type 2 both pass.
                            if (channelId.length() > 0 && channelType > 0) {
                                if (!seenStreams.add(TuplesKt.to(channelId, channelType))) {
                                    ArgumentErrors.throwIllegalArgument("Duplicate large stream");
                                    break;
                                }
                                continue;
                            }

                            ArgumentErrors.throwIllegalArgument("Invalid large channel key");
                            break;
                        }

                    }
                }
            } else {
                ArgumentErrors.throwIllegalArgument("Invalid root more");
            }
        }
    }

    /**
     * A stream needs a messages array, a numeric next_message_seq of at least 0, and a numeric
     * more of 0 or 1; name only prefixes the error text.
     */
    private final void validateStream(JsonObject stream, String name) {
        JsonElement messages = stream.get("messages");
        if (messages != null && messages.isJsonArray()) {
            // The || stops at the first failure, so get is called only after hasInteger confirms
            // the key holds a number; a value such as -1 is rejected.
            if (!this.hasInteger(stream, "next_message_seq") || stream.get("next_message_seq").getAsLong() < 0L) {
                ArgumentThrower.throwIllegalArgument(name, " stream has invalid next_message_seq");
                return;
            }

            if (!this.hasInteger(stream, "more")) {
                ArgumentThrower.throwIllegalArgument(name, " stream has invalid more");
            } else {
                int more = stream.get("more").getAsInt();
                if (more < 0 || more >= 2) {
                    ArgumentThrower.throwIllegalArgument(name, " stream has invalid more");
                }

            }
        } else {
            ArgumentThrower.throwIllegalArgument(name, " stream is missing messages");
        }
    }

    /**
     * Accepts any JSON number, fractions included: 1.5 passes and a later getAsInt yields 1, while
     * a quoted "1" is refused.
     */
    private final boolean hasInteger(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isNumber();
    }

    /**
     * A missing or JSON-null status becomes -1, and a missing or null code or msg becomes an empty
     * string, so Error never receives null text.
     */
    private final SyncCMDResponse.Error toError(JsonObject root) {
        JsonElement statusElement = root.get("status");
        int status;
        if (statusElement != null) {
            if (statusElement.isJsonNull()) {
                statusElement = null;
            }

            if (statusElement != null) {
                status = statusElement.getAsInt();
            } else {
                status = -1;
            }
        } else {
            status = -1;
        }

        JsonElement codeElement = root.get("code");
        String code;
        if (codeElement != null) {
            if (codeElement.isJsonNull()) {
                codeElement = null;
            }

            if (codeElement != null) {
                code = codeElement.getAsString();
            } else {
                code = null;
            }
        } else {
            code = null;
        }

        if (code == null) {
            code = "";
        }

        JsonElement msgElement = root.get("msg");
        String msg;
        if (msgElement != null) {
            if (msgElement.isJsonNull()) {
                msgElement = null;
            }

            if (msgElement != null) {
                msg = msgElement.getAsString();
            } else {
                msg = null;
            }
        } else {
            msg = null;
        }

        if (msg == null) {
            msg = "";
        }

        return new SyncCMDResponse.Error(status, code, msg);
    }
}
