/*
 * Adapts FavoriteCapability to FavoriteCoordinator. add unpacks the request into addFavorite's
 * separate arguments, and delete passes the request on unchanged.
 */
package com.chat.favorite.capability;

import com.chat.base.capability.favorite.FavoriteAddRequest;
import com.chat.base.capability.favorite.FavoriteCapability;
import com.chat.base.capability.favorite.FavoriteDeleteRequest;
import com.chat.favorite.FavoriteCoordinator;

import org.jetbrains.annotations.NotNull;

public final class UIKitFavoriteCapability implements FavoriteCapability {
    @Override
    public void add(@NotNull FavoriteAddRequest request) {
        // Values go over in the order type, unique key, author uid, author name, payload,
        // activity, which must match the parameter order of addFavorite.
        FavoriteCoordinator.INSTANCE.addFavorite(
                request.getType(),
                request.getUniqueKey(),
                request.getAuthorUid(),
                request.getAuthorName(),
                request.getPayload(),
                request.getActivity());
    }

    @Override
    public void delete(@NotNull FavoriteDeleteRequest request) {
        FavoriteCoordinator.INSTANCE.handleDelete(request);
    }
}
