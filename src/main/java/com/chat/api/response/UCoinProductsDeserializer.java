/*
 * Gson deserializer that accepts two response shapes: a bare JSON array of categories, or an
 * object whose categories member holds that array. The array is handed back to Gson's context to
 * build the category objects, and the resulting list is wrapped in UCoinProductsResponse.
 */
package com.chat.api.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class UCoinProductsDeserializer implements JsonDeserializer<UCoinProductsResponse> {
    @Override
    @NotNull
    public UCoinProductsResponse deserialize(@NotNull JsonElement jsonElement, @NotNull Type type, @NotNull JsonDeserializationContext jsonDeserializationContext) {
        List list;
        // A bare array is the category list; otherwise it sits under "categories".
        JsonElement jsonElement2 = jsonElement.isJsonArray() ? jsonElement : jsonElement.getAsJsonObject().get("categories");
        // A missing categories key leaves null here, so the response is built with a null list
        // rather than an empty one. Input that is neither an array nor an object makes
        // getAsJsonObject throw.
        if (jsonElement2 != null) {
            // The anonymous TypeToken keeps the generic element type, so each entry is built as a
            // category rather than a raw map.
            Type type2 = new TypeToken<List<? extends UCoinProductCategory>>() {
            }.getType();
            list = (List) jsonDeserializationContext.deserialize(jsonElement2, type2);
        } else {
            list = null;
        }
        return new UCoinProductsResponse(list);
    }
}
