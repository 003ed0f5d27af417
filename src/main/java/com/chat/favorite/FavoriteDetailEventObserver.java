/*
 * Subscribes once per process to the LiveEventBus channel for favorite detail events. Each posted
 * message content is forwarded to FavoriteDetailNavigator, and the atomic flag keeps repeated
 * register calls from adding duplicate observers.
 */
package com.chat.favorite;

import com.chat.api.entity.message.WKMessageContent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class FavoriteDetailEventObserver {
    @NotNull
    private static final String FAVORITE_DETAIL_EVENT = "event_favorite_details";
    @NotNull
    public static final FavoriteDetailEventObserver INSTANCE = new FavoriteDetailEventObserver();
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    // Subscribes to favorite detail events only once.
    @JvmStatic
    public static final void register() {
        if (registered.compareAndSet(false, true)) {
            // observeForever has no lifecycle owner, so nothing here ever removes this observer;
            // that is why the once-only guard matters.
            LiveEventBus.<WKMessageContent>get("event_favorite_details")
                    .observeForever(FavoriteDetailEventObserver::onFavoriteDetailEvent);
        }
    }

    /**
     * Relies on FavoriteDetailState already holding a favorite, because the navigator does nothing
     * when it is null.
     */
    public static void onFavoriteDetailEvent(WKMessageContent content) {
        FavoriteDetailNavigator.navigateToDetail(content);
    }
}
