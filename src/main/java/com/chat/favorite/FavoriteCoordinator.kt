/*
 * Handles favorites from end to end: it turns chat messages into JSON payloads and posts them to
 * the favorite service, rebuilds sendable message contents from stored favorites, and sends those
 * contents to chosen channels or to the current conversation. Adding goes from buildAddPayload to
 * addFavorite, and forwarding goes from toMessageContent through the chat chooser to
 * sendToChosenChannels. The current conversation is the IConversationContext that
 * openFavoriteChooser stores in ConversationManager, so getCurrentChatChannel, sendToCurrentChat
 * and sendAllToCurrentChat act on nothing until that call has run. Server calls run in the
 * application scope and report back on the main thread, where only a body status of 200 counts as
 * success.
 */
package com.chat.favorite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chat.base.global.WKMsgContentType
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKTextContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.favorite.FavoriteDeleteRequest
import com.chat.base.msg.IConversationContext
import com.chat.base.task.AppTaskScope
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.views.keyboard.KeyboardStateStore
import com.chat.favorite.entity.FavoriteEntity
import com.chat.favorite.service.FavoriteService
import com.chat.favorite.ui.ChooseFavoriteActivity
import com.chat.favorite.ui.FavoriteMessageConverter
import com.chat.uikit.chat.ChatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import com.lorvevan.wukongim.msgmodel.LocationContent
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Objects

object FavoriteCoordinator {
    /**
     * Add a favorite. Callers provide the reference key, author, display
     * name and payload; the server result is shown as a toast.
     */
    fun addFavorite(
        type: Int,
        uniqueKey: String,
        authorUid: String,
        authorName: String,
        payload: JsonObject,
        activity: Activity,
    ) {
        // The string is resolved before launching, so the coroutine captures only this string and
        // the request body, not the activity.
        val addedToFavorites = activity.getString(R.string.favorite_added)
        // The request body has five keys: type, unique_key, author_name, author_uid and the
        // type-specific payload object.
        val param = JsonObject()
        param.addProperty("type", type)
        param.addProperty("unique_key", uniqueKey)
        param.addProperty("author_name", authorName)
        param.addProperty("author_uid", authorUid)
        param.add("payload", payload)
        // Runs in the application scope; UI updates hop to Main inside the coroutine.
        AppTaskScope.scope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(FavoriteService::class.java).add(param)
            }
            withContext(Dispatchers.Main.immediate) {
                when (result) {
                    is ApiResult.Success -> {
                        // A successful call is not enough on its own: any body status other than
                        // 200 shows the server's msg instead of the confirmation.
                        if (result.data.status == 200) {
                            WKToastUtils.getInstance().showToastNormal(addedToFavorites)
                        } else {
                            WKToastUtils.getInstance().showToastNormal(result.data.msg)
                        }
                    }

                    is ApiResult.Error -> {
                        WKToastUtils.getInstance().showToastNormal(result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Returns null for message types other than text, image, video, location and note. It also
     * returns null for an unencrypted image without a url, after showing a failure toast. Each
     * branch casts baseContentMsgModel to the content class of its type, so a mismatched model
     * throws ClassCastException.
     */
    fun buildAddPayload(msg: WKMsg, context: IConversationContext): FavoriteAddPayload? {
        val payload: JsonObject
        when (msg.type) {
            // text
            WKMsgContentType.WK_TEXT -> {
                payload = JsonObject()
                val content = (msg.baseContentMsgModel as WKTextContent).content
                // For an edited message, the edit's display content is stored instead of the
                // original text.
                val contentEditMsgModel = msg.remoteExtra.contentEditMsgModel
                payload.addProperty(
                    "content",
                    if (contentEditMsgModel != null) contentEditMsgModel.displayContent else content,
                )
            }

            // image
            WKMsgContentType.WK_IMAGE -> {
                val imgContent = msg.baseContentMsgModel as WKImageContent
                // An encrypted image keeps its full encoded message. Otherwise a map without
                // encryption data is built, and that map needs a url.
                payload = if (imgContent.hasEncryptResource()) {
                    WKGsonUtils.getInstance().fromJson(imgContent.encodeMsg().toString(), JsonObject::class.java)!!
                } else {
                    if (imgContent.url.isNullOrEmpty()) {
                        WKToastUtils.getInstance().showToast(FavoriteAppState.getAppContext().getString(com.chat.uikit.R.string.favorite_failed))
                        return null
                    }
                    WKGsonUtils.getInstance().fromJson(
                        WKGsonUtils.getInstance().toJson(imgContent.createUnencryptedFavoriteMap()),
                        JsonObject::class.java,
                    )!!
                }
            }

            // video
            WKMsgContentType.WK_VIDEO -> {
                payload = WKGsonUtils.getInstance()
                    .fromJson(
                        (msg.baseContentMsgModel as WKVideoContent).encodeMsg().toString(),
                        JsonObject::class.java,
                    )!!
            }

            // location
            WKMsgContentType.WK_LOCATION -> {
                // The keys title, address, lat, lng and img are the ones the location branch of
                // toMessageContent reads back.
                payload = JsonObject()
                val lbsMsg = msg.baseContentMsgModel as LocationContent
                payload.addProperty("title", lbsMsg.title)
                payload.addProperty("address", lbsMsg.address)
                payload.addProperty("lat", lbsMsg.latitude)
                payload.addProperty("lng", lbsMsg.longitude)
                payload.addProperty("img", lbsMsg.url)
            }

            // note
            WKMsgContentType.WK_NOTE -> {
                payload = JsonObject()
                val messageContent = msg.baseContentMsgModel as WKNote2Content
                payload.addProperty("contain_location", messageContent.contain_location)
                payload.addProperty("contain_video", messageContent.contain_video)
                payload.addProperty("memo_no", messageContent.memo_no)
                payload.addProperty("resource", messageContent.resource)
                payload.addProperty("resource_type", messageContent.resource_type)
                payload.addProperty("summary", messageContent.summary)
                payload.addProperty("title", messageContent.title)
                payload.addProperty("uid", messageContent.uid)
                payload.addProperty("version", messageContent.version)
            }

            else -> return null
        }

        // The server messageID is preferred as the key. clientMsgNO is used when messageID is null
        // or empty, and requireNonNull throws if that fallback is null too.
        val alternativeId = msg.messageID
        val uniqueKey = if (TextUtils.isEmpty(alternativeId)) {
            msg.clientMsgNO
        } else {
            alternativeId
        }
        // The channel resolved as the message's sender supplies the author uid and name. Both
        // become empty strings when no channel resolves.
        val channel = with(ChannelHelp) { msg.resolveMessageFrom() }
        // requireNonNull makes this throw when the conversation context has no chat activity,
        // rather than returning null.
        return FavoriteAddPayload(
            msg.type,
            Objects.requireNonNull(uniqueKey),
            if (channel != null) channel.channelID else "",
            if (channel != null) channel.channelName else "",
            payload,
            Objects.requireNonNull(context.chatActivity),
        )
    }

    /**
     * Sends every convertible favorite to every channel, so 2 favorites and 3 channels give 6
     * sendMessage calls. Favorites that toMessageContent cannot convert are skipped, and onDone is
     * still invoked once after the loops, even if nothing was sent.
     */
    fun sendFavoritesToChannels(
        favorites: List<FavoriteEntity>,
        channels: List<WKChannel>,
        onDone: (() -> Unit)? = null,
    ) {
        for (fav in favorites) {
            val content = toMessageContent(fav) ?: continue
            for (ch in channels) {
                // A fresh setting is created for each channel, so one channel's receipt flag never
                // carries over to the next.
                val mySetting = WKMsgSetting()
                mySetting.receipt = ch.receipt
                MsgManagerKt.instance
                    .sendMessage(content, mySetting, ch.channelID, ch.channelType)
            }
        }
        onDone?.invoke()
    }

    fun sendToChosenChannels(
        content: WKMessageContent,
        context: Context,
        onDone: (() -> Unit)?,
        channels: List<WKChannel>?,
    ) {
        // With no channels chosen, nothing is sent, no snackbar appears and onDone is not invoked.
        if (channels.isNullOrEmpty()) return
        for (ch in channels) {
            val mySetting = WKMsgSetting()
            mySetting.receipt = ch.receipt
            MsgManagerKt.instance
                .sendMessage(content, mySetting, ch.channelID, ch.channelType)
        }
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        val activity = context as Activity
        val contentView = activity.findViewById<View>(android.R.id.content)
        // The confirmation is attached to the root view of the activity's content and lasts 1000
        // ms.
        val snackbar = Snackbar.make(
            contentView!!.rootView as ViewGroup,
            context.getString(R.string.str_forward),
            1000,
        )
        // The action has an empty label and a no-op click handler.
        snackbar.setAction("") { _: View ->
            // Nothing to do on click
        }
        snackbar.show()
        onDone?.invoke()
    }

    fun openFavoriteChooser(context: IConversationContext) {
        // The context is stored so that the current-chat helpers can later deliver the picked
        // favorites into this conversation.
        ConversationManager.instance.context = context
        // The chooser is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity context.
        val intent = Intent(FavoriteAppState.getAppContext(), ChooseFavoriteActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        FavoriteAppState.getAppContext().startActivity(intent)
        KeyboardStateStore.setOpen(false)
    }

    /**
     * Converts a favorite entity to a [WKMessageContent] ready for forwarding.
     * Image and video contents get their local path / cover local path cleared.
     */
    fun toMessageContent(fav: FavoriteEntity): WKMessageContent? {
        // The converter is tried first. The per-type decoding below runs only when it returns
        // null.
        val gsonToContent = FavoriteMessageConverter.toMessageContent(fav)
        if (gsonToContent != null) return gsonToContent

        // A favorite without a payload, or with an unknown type, yields null, so callers skip it
        // or stop.
        val payload = fav.payload ?: return null
        when (fav.type) {
            // text
            WKMsgContentType.WK_TEXT -> return WKTextContent((payload["content"] as? String) ?: "")
            // image
            WKMsgContentType.WK_IMAGE -> {
                // The payload map is serialized to JSON and parsed into the content class. Fields
                // with matching names are filled, and Gson may return null, which is passed on.
                val img = WKGsonUtils.getInstance()
                    .fromJson(
                        WKGsonUtils.getInstance().toJson(payload),
                        WKImageContent::class.java,
                    )
                img?.apply { localPath = "" }
                return img
            }
            // video
            WKMsgContentType.WK_VIDEO -> {
                val video = WKGsonUtils.getInstance()
                    .fromJson(
                        WKGsonUtils.getInstance().toJson(payload),
                        WKVideoContent::class.java,
                    )
                video?.apply { coverLocalPath = "" }
                return video
            }
            // note
            WKMsgContentType.WK_NOTE -> return WKGsonUtils.getInstance()
                .fromJson(WKGsonUtils.getInstance().toJson(payload), WKNote2Content::class.java)
            // location
            WKMsgContentType.WK_LOCATION -> {
                // The !! throws if parsing yields null. The fields are then set explicitly from
                // the keys written by buildAddPayload, and a missing or non-numeric lat or lng
                // becomes 0.0.
                val lbs = WKGsonUtils.getInstance()
                    .fromJson(WKGsonUtils.getInstance().toJson(payload), LocationContent::class.java)!!
                lbs.latitude = (payload["lat"] as? Number)?.toDouble() ?: 0.0
                lbs.longitude = (payload["lng"] as? Number)?.toDouble() ?: 0.0
                lbs.url = payload["img"] as? String
                lbs.title = payload["title"] as? String
                lbs.address = payload["address"] as? String
                return lbs
            }
            else -> return null
        }
    }

    /**
     * Lets the user choose chats and forwards the favorite's content to them.
     */
    fun forwardFavorite(
        fav: FavoriteEntity,
        context: Context,
        onDone: (() -> Unit)? = null,
    ) {
        // A favorite that cannot be converted returns here without showing the chooser.
        val content = toMessageContent(fav) ?: return
        val request = ChooseChatRequest()
        request.messageContents = listOf(content)
        // The chooser's callback receives the selected channels, which may be null or empty.
        ChooseChatCapabilityManager.showForward(request, ChooseChatCallback { channels ->
            sendToChosenChannels(content, context, onDone, channels)
        })
    }

    /**
     * Returns null unless the stored conversation context is a ChatActivity.
     */
    fun getCurrentChatChannel(): WKChannel? =
        (ConversationManager.instance.context as? ChatActivity)?.chatChannelInfo

    fun sendToCurrentChat(content: WKMessageContent) {
        // A null stored context makes this a silent no-op; the same holds for
        // sendAllToCurrentChat.
        ConversationManager.instance.context?.sendMessage(content)
    }

    fun sendAllToCurrentChat(contents: List<WKMessageContent>) {
        ConversationManager.instance.context?.sendMessages(contents)
    }

    fun handleDelete(request: FavoriteDeleteRequest) {
        // The request's callback runs only after the server confirms the deletion with status 200.
        deleteFavoriteThen(request.key) {
            request.callback()
        }
    }

    fun deleteFavoriteThen(
        key: String,
        onConfirmed: () -> Unit,
    ) {
        // This always uses the application scope, so the deletion is not tied to any screen's
        // lifecycle.
        launchDeleteFavorite(key, AppTaskScope.scope, onConfirmed)
    }

    /**
     * Lets callers choose the scope. Cancelling that scope before the response arrives means
     * neither onConfirmed nor the error toast runs.
     */
    fun launchDeleteFavorite(
        key: String,
        scope: CoroutineScope,
        onConfirmed: () -> Unit,
    ) {
        scope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(FavoriteService::class.java).delete(key)
            }
            withContext(Dispatchers.Main.immediate) {
                when (result) {
                    is ApiResult.Success -> {
                        // onConfirmed runs on the main thread and only for a body status of 200.
                        // Every other outcome shows a toast with the server message or the
                        // exception message.
                        if (result.data.status == 200) {
                            onConfirmed()
                        } else {
                            WKToastUtils.getInstance().showToastNormal(result.data.msg)
                        }
                    }

                    is ApiResult.Error -> {
                        WKToastUtils.getInstance().showToastNormal(result.exception.message)
                    }
                }
            }
        }
    }
}
