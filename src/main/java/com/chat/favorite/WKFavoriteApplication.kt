/*
 * Plugs the favorite feature into the chat base by registering three providers with
 * ProviderRegistry. The first is a chat function menu entry that opens the favorite chooser. The
 * second is a message popup entry that adds the message to favorites. The third is a personal
 * center entry that opens the favorite list. Each provider reads its label strings through
 * FavoriteAppState when provide runs, so FavoriteAppState.init must have been called before any
 * menu is requested. The single instance is reached through the companion getter, which delegates
 * to the nested SingletonInstance object.
 */
package com.chat.favorite

import android.content.Intent
import com.chat.api.entity.message.WKMsg
import com.chat.base.global.WKMsgContentType
import com.chat.base.msg.IConversationContext
import com.chat.base.provider.ChatFunctionMenu
import com.chat.base.provider.ChatFunctionProvider
import com.chat.base.provider.ChatItemPopupMenu
import com.chat.base.provider.ChatPopupProvider
import com.chat.base.provider.PersonalCenterProvider
import com.chat.base.provider.PersonalInfoMenu
import com.chat.base.provider.ProviderRegistry
import com.chat.favorite.ui.FavoriteListActivity
import java.util.Objects

class WKFavoriteApplication {

    companion object {
        val instance: WKFavoriteApplication
            get() = SingletonInstance.instance
    }

    /**
     * 注册提供者的Provider
     */
    fun registerProviders() {
        // Each run block only scopes one registration, and the three registrations are independent
        // of each other.
        run {
            ProviderRegistry.register(
                ChatFunctionProvider::class.java,
                object : ChatFunctionProvider {
                    // Builds a new menu list on every call, and the click lambda receives a
                    // conversation context that it forwards unchanged to the chooser.
                    override fun provide(context: IConversationContext): List<ChatFunctionMenu> {
                        return listOf(
                            ChatFunctionMenu(
                                "chooseFavorite",
                                com.chat.base.R.drawable.ic_chat_menu_favorite,
                                FavoriteAppState.getAppContext().getString(R.string.my_favorite),
                            ) { conversationContext ->
                                FavoriteCoordinator.openFavoriteChooser(conversationContext)
                            },
                        )
                    }
                },
                96,
            )
        }

        run {
            ProviderRegistry.register(
                ChatPopupProvider::class.java,
                object : ChatPopupProvider {
                    // Runs for each message whose popup is being built, so the type check below
                    // decides per message whether the favorite entry appears.
                    override fun provide(msg: WKMsg): List<ChatItemPopupMenu> {
                        // Only these message content types can be added to favorites
                        if (msg.type != WKMsgContentType.WK_TEXT && msg.type != WKMsgContentType.WK_IMAGE
                            && msg.type != WKMsgContentType.WK_VIDEO && msg.type != WKMsgContentType.WK_LOCATION
                            && msg.type != WKMsgContentType.WK_NOTE
                        ) {
                            // For example, a message of any type outside the five listed gets an
                            // empty list, so its popup shows no favorite entry.
                            return emptyList()
                        }
                        return listOf(
                            ChatItemPopupMenu(R.mipmap.msg_fave, Objects.requireNonNull(FavoriteAppState.getAppContext().getString(R.string.favorite)), object : ChatItemPopupMenu.IPopupItemClick {
                                override fun onClick(msg: WKMsg, context: IConversationContext) {
                                    // When buildAddPayload returns null, the click ends here and
                                    // no favorite is added.
                                    val payload = FavoriteCoordinator.buildAddPayload(msg, context) ?: return
                                    // Passes the payload's fields one by one, in the order
                                    // addFavorite declares its parameters.
                                    FavoriteCoordinator.addFavorite(
                                        payload.type,
                                        payload.uniqueKey,
                                        payload.authorUid,
                                        payload.authorName,
                                        payload.payload,
                                        payload.activity,
                                    )
                                }
                            })
                        )
                    }
                },
                50,
            )
        }

        run {
            ProviderRegistry.register(PersonalCenterProvider::class.java, object : PersonalCenterProvider{
                override fun provide(): List<PersonalInfoMenu> {
                    return listOf(
                        PersonalInfoMenu(
                            R.drawable.icon_followed,
                            FavoriteAppState.getAppContext().getString(R.string.my_favorite),
                            {
                                // The intent targets FavoriteListActivity from the application
                                // context rather than from an activity.
                                val intent = Intent(FavoriteAppState.getAppContext(), FavoriteListActivity::class.java)
                                // Starting an activity from a non-activity context requires
                                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                FavoriteAppState.getAppContext().startActivity(intent)
                            }
                        )

                    )
                }

            }, 100)
        }

    }

    /**
     * The object's instance is created once, the first time SingletonInstance is used, which
     * happens through the companion's instance getter.
     */
    object SingletonInstance {
        val instance = WKFavoriteApplication()
    }
}
