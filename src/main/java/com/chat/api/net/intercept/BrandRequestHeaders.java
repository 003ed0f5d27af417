/*
 * Builds the request header map for a brand profile: appid comes from its API app id, and both
 * package and x-package carry the same HTTP package name, so the three distinct keys always give
 * exactly three entries.
 */
package com.chat.api.net.intercept;

import com.chat.base.brand.BrandProfile;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class BrandRequestHeaders {
    @NotNull
    public static final BrandRequestHeaders INSTANCE = new BrandRequestHeaders();

    @JvmStatic
    @NotNull
    public static final Map<String, String> buildHeaders(@NotNull BrandProfile profile) {
        return MapsKt.mapOf(TuplesKt.to("appid", profile.getApiAppId()), TuplesKt.to("package", profile.getHttpPackageName()), TuplesKt.to("x-package", profile.getHttpPackageName()));
    }
}
