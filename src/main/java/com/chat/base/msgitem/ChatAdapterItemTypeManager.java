package com.chat.base.msgitem;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chat.base.base.BaseApp;
import com.chat.base.global.ChatActivityCallBack;
import com.chat.base.global.WKMsgContentType;
import com.chat.base.msg.ChatAdapter;
import com.chat.base.utils.ActManagerUtils;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry of message item providers keyed by item type, with separate maps for the chat list and
 * the pinned list. An optional factory per type supplies fresh instances.
 */
@StabilityInferred(parameters = 1)
public final class ChatAdapterItemTypeManager {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final ChatAdapterItemTypeManager INSTANCE = new ChatAdapterItemTypeManager();

    @NotNull
    private static final Map<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> chatItemList = new LinkedHashMap();

    @NotNull
    private static final Map<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> pinnedItemList = new LinkedHashMap();

    @NotNull
    private static final Map<Integer, Function0<BaseItemProvider<WKUIChatMsgItemEntity>>> chatItemFactoryMap = new LinkedHashMap();

    @NotNull
    private static final Map<Integer, Function0<BaseItemProvider<WKUIChatMsgItemEntity>>> pinnedItemFactoryMap = new LinkedHashMap();

    private ChatAdapterItemTypeManager() {
    }

    /**
     * Values are built by cloneProvider, not taken from the registry, so each caller gets its own
     * providers. LinkedHashMap keeps registration order.
     */
    @NotNull
    public final Map<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> getAllChatItem(boolean isChat) {
        Map map = isChat ? chatItemList : pinnedItemList;
        // mapCapacity sizes the table so copying map.size() entries causes no rehash.
        Map<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> linkedHashMap = new LinkedHashMap<Integer, BaseItemProvider<WKUIChatMsgItemEntity>>(MapsKt.mapCapacity(map.size()));
        Iterator<Map.Entry<Integer, BaseItemProvider<WKUIChatMsgItemEntity>>> iterator;
        Map.Entry<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> entry;
        Integer key;
        iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            entry = iterator.next();
            key = entry.getKey();
            linkedHashMap.put(key, INSTANCE.cloneProvider(entry.getKey(), entry.getValue()));
        }
        return linkedHashMap;
    }

    @Nullable
    public final BaseItemProvider<WKUIChatMsgItemEntity> getItem(int itemType, boolean isChat) {
        Map<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> list = isChat ? chatItemList : pinnedItemList;
        BaseItemProvider<WKUIChatMsgItemEntity> provider = list.get(itemType);
        // Null when the type is not registered.
        return provider != null ? INSTANCE.cloneProvider(itemType, provider) : null;
    }

    public final boolean contains(int itemType, boolean isChat) {
        if (isChat) {
            return chatItemList.containsKey(itemType);
        }
        return pinnedItemList.containsKey(itemType);
    }

    /**
     * Dropping the factory makes cloneProvider build copies from this instance's class rather than
     * from an older factory.
     */
    public final void addPinnedItem(int type, @NotNull BaseItemProvider<WKUIChatMsgItemEntity> item) {
        pinnedItemList.put(type, item);
        pinnedItemFactoryMap.remove(Integer.valueOf(type));
    }

    public final void addPinnedItemFactory(int type, @NotNull Function0<? extends BaseItemProvider<WKUIChatMsgItemEntity>> factory) {
        pinnedItemFactoryMap.put(type, (Function0<BaseItemProvider<WKUIChatMsgItemEntity>>) factory);
        // The factory runs once now so the type shows up in contains and getAllChatItem; that
        // instance also serves as the template when no factory is found.
        pinnedItemList.put(type, factory.invoke());
    }

    public final void addChatItem(int type, @NotNull BaseItemProvider<WKUIChatMsgItemEntity> item) {
        chatItemList.put(type, item);
        chatItemFactoryMap.remove(Integer.valueOf(type));
    }

    public final void addChatItemFactory(int type, @NotNull Function0<? extends BaseItemProvider<WKUIChatMsgItemEntity>> factory) {
        chatItemFactoryMap.put(type, (Function0<BaseItemProvider<WKUIChatMsgItemEntity>>) factory);
        chatItemList.put(type, factory.invoke());
    }

    public final void removeChatItem(int type) {
        chatItemList.remove(Integer.valueOf(type));
        chatItemFactoryMap.remove(Integer.valueOf(type));
    }

    public final void removePinnedItem(int type) {
        pinnedItemList.remove(Integer.valueOf(type));
        pinnedItemFactoryMap.remove(Integer.valueOf(type));
    }

    /**
     * Chat factories are kept. Providers are re-registered only if a chat activity exists;
     * otherwise the list stays empty until something adds items again.
     */
    public static void clearChatItems() {
        Activity activity = ActManagerUtils.Companion.getInstance().getLastChatActivity();
        chatItemList.clear();
        if (activity != null) {
            INSTANCE.reregisterItemProvide(activity);
        }
    }

    /**
     * Pinned factories are kept and nothing re-registers pinned items.
     */
    public static void clearPinnedItems() {
        pinnedItemList.clear();
    }

    public final void addChatSystemItem() {
        Map<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> list = chatItemList;
        // A later put with the same key replaces the provider. The pinned list registers a smaller
        // subset.
        list.put(WKMsgContentType.WK_SIGNAL_DECRYPT_ERROR, new WKSignalDecryptErrorProvider());
        list.put(WKMsgContentType.WK_CONTENT_FORMAT_ERROR, new WKChatFormatErrorProvider());
        list.put(ChatAdapter.TYPE_UNKNOWN, new WKUnknownProvider());
        list.put(ChatAdapter.TYPE_TYPING, new WKTypingProvider());
        list.put(ChatAdapter.TYPE_REVOKE, new WKRevokeProvider());
        list.put(0, new WKSystemProvider(0));
        list.put(-2, new WKSystemProvider(-2));
        list.put(1000, new WKSystemProvider(1000));
        list.put(1001, new WKSystemProvider(1001));
        list.put(1002, new WKSystemProvider(1002));
        list.put(1003, new WKSystemProvider(1003));
        list.put(1004, new WKSystemProvider(1004));
        list.put(1005, new WKSystemProvider(1005));
        list.put(1006, new WKSystemProvider(1006));
        list.put(1008, new WKSystemProvider(1008));
        list.put(1010, new WKSystemProvider(1010));
        list.put(1013, new WKSystemProvider(1013));
        list.put(1014, new WKSystemProvider(1014));
        list.put(9989, new P2PRTCProviderItem());
        list.put(-7, new MultiRTCProviderItem());
    }

    public final void addPinnedSystemItem() {
        Map<Integer, BaseItemProvider<WKUIChatMsgItemEntity>> list = pinnedItemList;
        list.put(WKMsgContentType.WK_SIGNAL_DECRYPT_ERROR, new WKSignalDecryptErrorProvider());
        list.put(WKMsgContentType.WK_CONTENT_FORMAT_ERROR, new WKChatFormatErrorProvider());
        list.put(ChatAdapter.TYPE_UNKNOWN, new WKUnknownProvider());
        list.put(ChatAdapter.TYPE_REVOKE, new WKRevokeProvider());
        list.put(0, new WKSystemProvider(0));
        list.put(-2, new WKSystemProvider(-2));
        list.put(9989, new P2PRTCProviderItem());
        list.put(-7, new MultiRTCProviderItem());
    }

    // Creates a fresh provider: registered factory first, otherwise via the no-arg constructor.
    private final BaseItemProvider<WKUIChatMsgItemEntity> cloneProvider(int type, BaseItemProvider<WKUIChatMsgItemEntity> item) {
        try {
            Function0<BaseItemProvider<WKUIChatMsgItemEntity>> result;
            Object baseItemProvider;
            // The chat factory is checked before the pinned one, even for pinned-list requests. A
            // type with factories in both maps always uses the chat factory.
            result = chatItemFactoryMap.get(Integer.valueOf(type));
            if (result == null) {
                result = pinnedItemFactoryMap.get(Integer.valueOf(type));
            }
            if (result != null) {
                baseItemProvider = result.invoke();
                return (BaseItemProvider)baseItemProvider;
            }
            // WKSystemProvider takes its type as an argument, so it is rebuilt directly instead of
            // through a no-arg constructor.
            if (item instanceof WKSystemProvider) {
                return new WKSystemProvider(type);
            }
            // Any other provider class needs a no-arg constructor, of any visibility. Otherwise
            // the reflection exception propagates.
            Constructor<?> constructor = item.getClass().getDeclaredConstructor(new Class[0]);
            constructor.setAccessible(true);
            baseItemProvider = constructor.newInstance(new Object[0]);
            return (BaseItemProvider)baseItemProvider;
        } catch (Throwable throwable) {
            // Checked exceptions are rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * context is not used; re-registration goes through the application object's register().
     */
    public final void reregisterItemProvide(@NotNull Context context) {
        BaseApp app = BaseApp.Companion.getInstance();
        ChatActivityCallBack callback = (ChatActivityCallBack) app;
        callback.register();
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
