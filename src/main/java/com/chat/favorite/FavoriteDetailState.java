/*
 * Holds the one favorite whose detail is being opened, in a static field shared across the
 * process. A setter stores it, and readers can fetch it as nullable, test for it, or require it.
 * FavoriteDetailNavigator reads it when a detail event arrives.
 */
package com.chat.favorite;

import com.chat.favorite.entity.FavoriteEntity;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import wkim.errors.ArgumentErrors;

public final class FavoriteDetailState {
    @NotNull
    public static final FavoriteDetailState INSTANCE = new FavoriteDetailState();
    @Nullable
    private static FavoriteEntity detailFavorite;

    @JvmStatic
    @Nullable
    public static final FavoriteEntity getDetailFavorite() {
        return detailFavorite;
    }

    @JvmStatic
    public static final boolean hasDetailFavorite() {
        return detailFavorite != null;
    }

    @JvmStatic
    @NotNull
    public static final FavoriteEntity requireDetailFavorite() {
        // Copies the field into a local, so the null check and the return both see the same value
        // even if the field is set again in between.
        FavoriteEntity favorite = detailFavorite;
        if (favorite == null) {
            ArgumentErrors.throwIllegalArgument("Required value was null.");
            return null;
        }
        return favorite;
    }

    @JvmStatic
    public static final void setDetailFavorite(@NotNull FavoriteEntity entity) {
        // Replaces any earlier favorite. No method here clears the field, so the last value set
        // stays until the next set.
        detailFavorite = entity;
    }
}
