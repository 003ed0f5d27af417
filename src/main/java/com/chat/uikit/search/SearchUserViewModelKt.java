/*
 * Helpers that turn raw inputs into search state: a starting query with a flag set when the query
 * is non-blank, and a found-user response into an open-user effect.
 */
package com.chat.uikit.search;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchUserViewModelKt {
    @NotNull
    public static final com.chat.uikit.search.SearchUserInitialState resolveInitialState(
            @Nullable String argument,
            @Nullable String query
    ) {
        String initialQuery;
        if (query == null) {
            query = "";
        }
        // A non-blank query wins over the argument. For example, argument "abc" with query "  "
        // gives ("abc", false), and query "x" gives ("x", true). Null inputs are treated as empty,
        // so the result never holds null.
        if (StringsKt.isBlank(query)) {
            if (argument == null) {
                argument = "";
            }
            initialQuery = argument;
        } else {
            initialQuery = query;
        }
        return new com.chat.uikit.search.SearchUserInitialState(
                initialQuery,
                !StringsKt.isBlank(query)
        );
    }

    @Nullable
    public static final com.chat.uikit.search.SearchUserEffect.OpenUser toOpenUserEffect(@Nullable SearchUserEntity entity) {
        // Only exist == 1 with a non-blank uid yields an effect. A null entity, any other exist
        // value, null data or a blank uid all give null.
        if (entity == null || entity.exist != 1) {
            return null;
        }
        SearchUserData searchUserData = entity.data;
        if (searchUserData != null) {
            String userUid = searchUserData.getUid();
            if (userUid != null && !StringsKt.isBlank(userUid)) {
                return new com.chat.uikit.search.SearchUserEffect.OpenUser(
                        entity.data.getUid(),
                        entity.data.getVercode()
                );
            }
        }
        return null;
    }
}
