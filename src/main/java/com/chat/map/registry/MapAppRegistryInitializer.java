/*
 * Performs the map module's one-time app-level setup. It registers the map capability, the
 * LocationContent message class, a message config for the location type, a chat function menu
 * entry for choosing a location, and an event-bus listener that opens MapActivity. registerApp
 * runs these steps in that order, at most once per process, guarded by the registered flag. The
 * MapActivity launch here fills the same intent extras as the one in LocationProvider.
 */
package com.chat.map.registry;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.MessageContentHelp;
import com.chat.base.R;
import com.chat.base.base.BaseApp;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.model.MsgConfig;
import com.chat.base.msg.IConversationContext;
import com.chat.base.msgitem.MsgConfigRegistry;
import com.chat.base.provider.ChatFunctionMenu;
import com.chat.base.provider.ChatFunctionProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.map.WKMapApplication;
import com.chat.map.capability.MapCapabilityInitializer;
import com.chat.map.ui.MapActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorvevan.wukongim.msgmodel.LocationContent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class MapAppRegistryInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final MapAppRegistryInitializer INSTANCE = new MapAppRegistryInitializer();
    /**
     * Set by the first registerApp call. Nothing in this class clears it, so every later call
     * returns at once.
     */
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Factory handed to MsgConfigRegistry; each call returns a new default MsgConfig.
     */
    public static MsgConfig createMsgConfig() {
        return new MsgConfig();
    }

    public static void openLocationActivity(Context context, LocationContent locationContent) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("title", locationContent.getTitle());
        intent.putExtra("name", locationContent.getAddress());
        intent.putExtra("lat", locationContent.getLatitude());
        intent.putExtra("lng", locationContent.getLongitude());
        intent.putExtra("img", locationContent.url);
        // The context may be the application rather than an activity, and Android needs a new task
        // to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @JvmStatic
    public static final void registerApp(@NotNull WKMapApplication mapApplication, @NotNull Context context) {
        // With compareAndSet, exactly one caller sees false and runs the registration, even when
        // several call at the same time.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        MapCapabilityInitializer.registerCapability();
        MessageContentHelp.registerContentClass(LocationContent.class);
        // Must stay in step with LocationProvider.getItemViewType.
        MsgConfigRegistry.register(WKMsgContentType.WK_LOCATION, MapAppRegistryInitializer::createMsgConfig);
        ProviderRegistry.register(ChatFunctionProvider.class, new ChatFunctionProvider() {
            public static void onChooseLocation(WKMapApplication application, IConversationContext conversationContext) {
                application.requestLocationPermission(conversationContext);
            }

            @Override
            public List<ChatFunctionMenu> provide(IConversationContext conversationContext) {
                // One menu entry is built per call, and its label is read from the app context
                // each time. Tapping it asks WKMapApplication for location permission with the
                // menu's conversation context.
                return CollectionsKt.listOf(new ChatFunctionMenu("chooseLocation", R.drawable.ic_chat_menu_location,
                        BaseApp.Companion.getContext().getString(com.chat.map.R.string.location),
                        menuContext -> onChooseLocation(mapApplication, menuContext)));
            }
        }, 98);
        // observeForever binds the listener to no lifecycle, so it stays for the life of the
        // process. Any payload posted on this key must be a LocationContent, or the cast throws
        // ClassCastException.
        LiveEventBus.get("event_to_map_activity").observeForever(event -> openLocationActivity(context, (LocationContent) event));
    }
}
