/*
 * Stores the circle manage items a user picked as one JSON string in SharedPreferences, and reads
 * or removes that string again. Each method opens a preferences file named "circle_manage_items"
 * followed by the current uid. Each also uses a key that ends in that uid, so save, get and clear
 * reach the same entry only while the uid is unchanged. The list goes through the shared Gson
 * wrapper on save and comes back through a TypeToken on read.
 */
package com.chat.wkcircle.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.circle.CircleMyCircleListModel;
import com.chat.base.util.UserSpUtils;
import com.chat.base.util.WKGsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 用于缓存用户选择的管理项
 */
@StabilityInferred(parameters = 1)
public final class CircleManageItemPrefUtil {
    @JvmField
    public static final int $stable = 0;
    /**
     * Base key only; every use appends the uid, so the stored key is this string followed by the
     * user's id.
     */
    @NotNull
    private static final String KEY_SELECTED_ITEMS = "selected_circle_manage_items";
    @NotNull
    public static final CircleManageItemPrefUtil INSTANCE = new CircleManageItemPrefUtil();
    
    private CircleManageItemPrefUtil() {
        super();
    }
    
    /**
     * 保存选择的管理项
     */
    public final void saveSelectedItems(@NotNull
    Context context, @NotNull
    List<CircleMyCircleListModel.CircleManageItem> items) {
        UserSpUtils utils = UserSpUtils.INSTANCE;
        // The file name must stay identical in all three methods, or a read or clear will look in
        // a different file from the one written.
        SharedPreferences.Editor editor = context
                .getSharedPreferences("circle_manage_items" + utils.getUid(), Context.MODE_PRIVATE).edit();
        String json = WKGsonUtils.Companion.getInstance().toJson(items);
        editor.putString(KEY_SELECTED_ITEMS + utils.getUid(), json);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getSelectedItems call right after sees the new list.
        editor.apply();
    }
    
    /**
     * 获取之前保存的管理项
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public final List<CircleMyCircleListModel.CircleManageItem> getSelectedItems(@NotNull
    Context context) {
        UserSpUtils utils = UserSpUtils.INSTANCE;
        String json = context.getSharedPreferences("circle_manage_items" + utils.getUid(), Context.MODE_PRIVATE)
                .getString(KEY_SELECTED_ITEMS + utils.getUid(), null);
        WKGsonUtils gson = WKGsonUtils.Companion.getInstance();
        // The TypeToken keeps the generic element type, so Gson builds CircleManageItem objects
        // rather than generic maps.
        Type type = new TypeToken<List<? extends CircleMyCircleListModel.CircleManageItem>>() {}.getType();
        if (json != null) {
            return (List<CircleMyCircleListModel.CircleManageItem>) gson.fromJson(json, type);
        }
        // When nothing is stored for this uid, because it was never saved or was cleared, the
        // result is an empty list rather than null.
        return CollectionsKt.emptyList();
    }
    
    /**
     * 清除保存的管理项
     */
    public final void clearSelectedItems(@NotNull
    Context context) {
        UserSpUtils utils = UserSpUtils.INSTANCE;
        SharedPreferences.Editor editor = context
                .getSharedPreferences("circle_manage_items" + utils.getUid(), Context.MODE_PRIVATE).edit();
        editor.remove(KEY_SELECTED_ITEMS + utils.getUid());
        editor.apply();
    }
}
