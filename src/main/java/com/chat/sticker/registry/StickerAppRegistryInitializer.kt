/*
 * Registers the sticker module's message configs and two chat popup-menu providers, at most once
 * per process, then registers category sync. The providers pick long-press menu entries by message
 * type. Type 12 gets an entry that opens the sticker store detail screen for the message's
 * category, type 13 gets a copy entry, and type 3 gets a favorite toggle. The toggle checks the
 * local sticker database when the menu is built to choose add or remove. On click it calls the
 * server first and mirrors the change in the local database on the IO dispatcher; only after both
 * does it notify StickerFlowManager and show a snackbar on the main thread.
 */
package com.chat.sticker.registry

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.obmeren.base.db.db.StickerDBManager
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.StickerContent
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.sticker.Sticker
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.api.service.StickerService
import com.chat.base.base.BaseApp
import com.chat.base.model.MsgConfig
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.MsgConfigRegistry
import com.chat.base.provider.ChatItemPopupMenu
import com.chat.base.provider.ChatPopupProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.task.AppTaskScope
import com.chat.base.util.WKToastUtils
import com.chat.sticker.R
import com.chat.sticker.capability.StickerCategorySyncCapabilityInitializer
import com.chat.sticker.event.StickerFlowManager
import com.chat.sticker.ui.StickerStoreDetailActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object StickerAppRegistryInitializer {

    /**
     * Guards registerProviders against registering the configs and providers twice; compareAndSet
     * makes the check and the set a single atomic step, so concurrent callers cannot both pass.
     */
    private val registered = AtomicBoolean(false)

    private val vectorStickerPopupProvider = object : ChatPopupProvider {
        override fun provide(msg: WKMsg): List<ChatItemPopupMenu> {
            // Only type 12 messages get this entry; any other type gets an empty list from this
            // provider.
            if (msg.type != 12) return emptyList()
            return listOf(
                ChatItemPopupMenu(
                    R.mipmap.msg_sticker,
                    BaseApp.context.getString(R.string.show_collections),
                    object : ChatItemPopupMenu.IPopupItemClick {
                        override fun onClick(msg: WKMsg, context: IConversationContext) {
                            // Unchecked cast that relies on type 12 messages carrying
                            // StickerContent; its category goes to the detail screen as the
                            // "category" extra.
                            val content = msg.baseContentMsgModel as StickerContent
                            val intent = Intent(context.chatActivity, StickerStoreDetailActivity::class.java)
                            intent.putExtra("category", content.category)
                            context.chatActivity.startActivity(intent)
                        }
                    }
                )
            )
        }
    }

    /**
     * One provider covers both type 3 (favorite toggle) and type 13 (copy); every other type gets
     * no entries from it.
     */
    private val stickerPopupProvider = object : ChatPopupProvider {
        override fun provide(msg: WKMsg): List<ChatItemPopupMenu> {
            return when (msg.type) {
                3 -> provideGifMenus(msg)
                13 -> provideEmojiMenus()
                else -> emptyList()
            }
        }

        private fun provideEmojiMenus(): List<ChatItemPopupMenu> = listOf(
            ChatItemPopupMenu(
                R.mipmap.msg_copy,
                BaseApp.context.getString(R.string.copy),
                object : ChatItemPopupMenu.IPopupItemClick {
                    override fun onClick(msg: WKMsg, context: IConversationContext) {
                        // Copies the content's displayContent text under a fixed clip label.
                        val clipData = ClipData.newPlainText("Label", msg.baseContentMsgModel.displayContent)
                        val clipboard = context.chatActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(clipData)
                        WKToastUtils.getInstance().showToastNormal(context.chatActivity.getString(R.string.copyed))
                    }
                }
            )
        )

        // The add-or-remove choice is made once, while the menu is built, and captured in isAdd,
        // so a click acts on the favorite state as it was when the menu opened.
        private fun provideGifMenus(msg: WKMsg): List<ChatItemPopupMenu> {
            val url = (msg.baseContentMsgModel as WKGifContent).url
            val db = StickerDBManager.getInstance().findByPath(url)
            // Offers add when no row matches the URL, when the row's path is empty, or when the
            // row's path differs from the URL; remove is offered only on an exact path match.
            val isAdd = db == null || TextUtils.isEmpty(db.path) || db.path != url
            val icon = if (isAdd) R.mipmap.msg_fave else R.mipmap.msg_unfave
            val title = BaseApp.context.getString(
                if (isAdd) R.string.str_sticker_add else R.string.delete_from_favorites
            )

            return listOf(
                ChatItemPopupMenu(icon, title, object : ChatItemPopupMenu.IPopupItemClick {
                    override fun onClick(msg: WKMsg, context: IConversationContext) {
                        if (isAdd) {
                            val gifContent = msg.baseContentMsgModel as WKGifContent
                            // Launched in AppTaskScope.scope. The server request runs first, so
                            // the local row is inserted only after the server answers with status
                            // 200.
                            AppTaskScope.scope.launch {
                                try {
                                    val body = JsonObject().apply {
                                        addProperty("path", gifContent.url)
                                        addProperty("width", gifContent.width)
                                        addProperty("height", gifContent.height)
                                        addProperty("format", "")
                                        addProperty("placeholder", "")
                                        addProperty("category", "")
                                    }
                                    val response = stickerService.addSticker(body)
                                    // A non-200 status shows the server's message and returns
                                    // before any database write, notification or snackbar.
                                    if (response.status != 200) {
                                        withContext(Dispatchers.Main.immediate) {
                                            WKToastUtils.getInstance().showToastNormal(response.msg)
                                        }
                                        return@launch
                                    }
                                    withContext(Dispatchers.IO) {
                                        val sticker = Sticker()
                                        sticker.path = gifContent.url
                                        sticker.width = gifContent.width
                                        sticker.height = gifContent.height
                                        sticker.format = ""
                                        sticker.placeholder = ""
                                        sticker.category = ""
                                        // Places the new favorite after all existing ones; for
                                        // example, a current maximum sort_num of 7 gives the new
                                        // row 8.
                                        sticker.sort_num = StickerDBManager.getInstance().getMaxSortNum() + 1
                                        StickerDBManager.getInstance().insert(sticker)
                                    }
                                    withContext(Dispatchers.Main.immediate) {
                                        // Runs only after the IO block has finished the insert, so
                                        // listeners that reload from the database see the new row.
                                        StickerFlowManager.notifyChanged("StickerAppRegistryInitializer.addFavoriteGif")
                                        val decorView = context.chatActivity.findViewById<View>(android.R.id.content).rootView
                                        Snackbar.make(
                                            decorView as ViewGroup,
                                            context.chatActivity.getString(R.string.str_sticker_added),
                                            2000
                                        ).show()
                                    }
                                } catch (e: CancellationException) {
                                    // Cancellation is rethrown so the coroutine ends as cancelled
                                    // instead of falling into the catch-all below and showing an
                                    // error toast.
                                    throw e
                                } catch (throwable: Throwable) {
                                    // Any other failure, from the request or the database insert,
                                    // is turned into an API failure, and its message is shown on
                                    // the main thread.
                                    withContext(Dispatchers.Main.immediate) {
                                        WKToastUtils.getInstance().showToastNormal(throwable.toApiFailure().message)
                                    }
                                }
                            }
                        } else {
                            // Wrapped in a list because the delete body sends a "paths" array; the
                            // same list is reused for the local delete, so the server and the
                            // database remove the same URLs.
                            val urls = arrayListOf(url)
                            AppTaskScope.scope.launch {
                                try {
                                    val body = JsonObject().apply {
                                        add("paths", Gson().toJsonTree(urls))
                                    }
                                    val response = stickerService.deleteSticker(body)
                                    // As with add, a non-200 status shows the server message and
                                    // leaves the local database and listeners untouched.
                                    if (response.status != 200) {
                                        withContext(Dispatchers.Main.immediate) {
                                            WKToastUtils.getInstance().showToast(response.msg)
                                        }
                                        return@launch
                                    }
                                    withContext(Dispatchers.IO) {
                                        StickerDBManager.getInstance().deleteStickers(urls)
                                    }
                                    withContext(Dispatchers.Main.immediate) {
                                        // Fires after deleteStickers has completed on IO, so any
                                        // reload sees the row gone.
                                        StickerFlowManager.notifyChanged("StickerAppRegistryInitializer.deleteFavoriteGif")
                                        val decorView = context.chatActivity.findViewById<View>(android.R.id.content).rootView
                                        Snackbar.make(
                                            decorView as ViewGroup,
                                            context.chatActivity.getString(R.string.deleted_from_favorites),
                                            2000
                                        ).show()
                                    }
                                } catch (e: CancellationException) {
                                    // Rethrown for the same reason as in the add branch:
                                    // cancellation must not surface as an error toast.
                                    throw e
                                } catch (throwable: Throwable) {
                                    withContext(Dispatchers.Main.immediate) {
                                        WKToastUtils.getInstance().showToast(throwable.toApiFailure().message)
                                    }
                                }
                            }
                        }
                    }
                })
            )
        }
    }

    /**
     * All three message types get a default MsgConfig; each is passed to the registry as a
     * function reference rather than as a prebuilt instance.
     */
    private fun createStickerMsgConfig() = MsgConfig()

    private fun createGifMsgConfig() = MsgConfig()

    private fun createImageMsgConfig() = MsgConfig()

    /**
     * Built lazily, so the Retrofit service is created on the first add or remove click and not
     * when providers are registered.
     */
    private val stickerService: StickerService by lazy {
        RetrofitUtils.createService(StickerService::class.java)
    }

    @JvmStatic
    fun registerProviders() {
        // Only the first call gets past this line; every later call returns without registering
        // anything.
        if (!registered.compareAndSet(false, true)) return
        MsgConfigRegistry.register(12, ::createStickerMsgConfig)
        MsgConfigRegistry.register(13, ::createGifMsgConfig)
        MsgConfigRegistry.register(3, ::createImageMsgConfig)
        // Both providers go under the ChatPopupProvider key with distinct priorities, 29 here and
        // 30 below; how priority orders them is decided by ProviderRegistry.
        ProviderRegistry.register(
            ChatPopupProvider::class.java,
            vectorStickerPopupProvider,
            priority = 29
        )
        ProviderRegistry.register(
            ChatPopupProvider::class.java,
            stickerPopupProvider,
            priority = 30
        )
        // Category sync registration sits behind the same once-only guard, so it also runs at most
        // once.
        StickerCategorySyncCapabilityInitializer.register()
    }
}
