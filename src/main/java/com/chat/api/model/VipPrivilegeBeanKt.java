/*
 * Three helpers that pick, for a VipPrivilegeBean, the black variant of its icon, background or
 * image URL when isBlackGold is true and the standard one otherwise. Each passes the getter's
 * result straight through, so it may be null.
 */
package com.chat.api.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipPrivilegeBeanKt {
    @Nullable
    public static final String pickIconUrl(@NotNull VipPrivilegeBean $this$pickIconUrl, boolean isBlackGold) {
        return isBlackGold ? $this$pickIconUrl.getBlackIconUrl() : $this$pickIconUrl.getIconUrl();
    }

    @Nullable
    public static final String pickBackgroundUrl(@NotNull VipPrivilegeBean $this$pickBackgroundUrl, boolean isBlackGold) {
        return isBlackGold ? $this$pickBackgroundUrl.getBlackBackgroundUrl() : $this$pickBackgroundUrl.getBackgroundUrl();
    }

    @Nullable
    public static final String pickImgUrl(@NotNull VipPrivilegeBean $this$pickImgUrl, boolean isBlackGold) {
        return isBlackGold ? $this$pickImgUrl.getBlackImgUrl() : $this$pickImgUrl.getImgUrl();
    }
}
