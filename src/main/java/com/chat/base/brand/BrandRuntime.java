/*
 * Holds the process-wide brand profile and the API root currently in use, and builds the web base
 * URL from them. install sets the profile once, and current and currentWebBaseUrl raise an
 * illegal-state error until it has run. updateActiveApiRoot records the active API root, and
 * FOLLOW_API mode prefers it over the profile's first configured API address. Both values are held
 * in AtomicReferences.
 */
package com.chat.base.brand;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import wkim.errors.ArgumentErrors;
import wkim.errors.StateErrors;
import wkim.payment.UnmatchedBranchThrower;

public final class BrandRuntime {
    public static final BrandRuntime INSTANCE = new BrandRuntime();

    private static final AtomicReference<BrandProfile> profileRef = new AtomicReference<>();
    private static final AtomicReference<String> activeApiRootRef = new AtomicReference<>();

    private BrandRuntime() {
    }

    public BrandProfile current() {
        BrandProfile profile = profileRef.get();
        if (profile == null) {
            StateErrors.throwIllegalState("BrandRuntime must be installed before it is accessed");
        }
        return profile;
    }

    public String currentWebBaseUrl() {
        BrandProfile profile = current();
        String baseUrl;
        switch (profile.getNetwork().getWebBaseMode()) {
            case FIXED:
                baseUrl = profile.getNetwork().getWebBaseUrl();
                break;
            case FOLLOW_API:
                String activeRoot = activeApiRootRef.get();
                // Falls back to the first configured address if updateActiveApiRoot has never run,
                // or after resetForTests$base has cleared the root.
                baseUrl = activeRoot != null ? activeRoot : CollectionsKt.firstOrNull(profile.getNetwork().getApiAddrs());
                if (baseUrl == null) {
                    StateErrors.throwIllegalState("network.apiAddrs must not be empty");
                    return null;
                }
                break;
            default:
                UnmatchedBranchThrower.throwUnmatchedBranch();
                return null;
        }
        // Whitespace and all trailing slashes are stripped first, then the mode adds exactly one
        // suffix. For example, " root// " becomes "root", which gives "root/" for FIXED and
        // "root/web/" for FOLLOW_API.
        String resolved = StringsKt.trimEnd(StringsKt.trim(baseUrl).toString(), new char[]{'/'});
        if (resolved.length() <= 0) {
            ArgumentErrors.throwIllegalArgument("resolved web base URL must not be blank");
            return null;
        }
        WebBaseMode webBaseMode = profile.getNetwork().getWebBaseMode();
        switch (webBaseMode) {
            case FIXED:
                return resolved + "/";
            case FOLLOW_API:
                return resolved + "/web/";
            default:
                UnmatchedBranchThrower.throwUnmatchedBranch();
                return null;
        }
    }

    public void install(BrandProfile profile) {
        // compareAndSet from null makes installation one-shot even when calls race, and only
        // resetForTests$base clears the profile again.
        if (!profileRef.compareAndSet(null, profile)) {
            StateErrors.throwIllegalState("BrandRuntime has already been installed");
        }
    }

    public boolean isInstalled() {
        return profileRef.get() != null;
    }

    public void resetForTests$base() {
        profileRef.set(null);
        activeApiRootRef.set(null);
    }

    public void updateActiveApiRoot(String apiRoot) {
        // Trailing slashes are stripped, so the stored root has none; "root/" is kept as "root",
        // which matches the form currentWebBaseUrl builds on.
        String normalized = StringsKt.removeSuffix(StringsKt.trimEnd(StringsKt.trim(apiRoot).toString(), new char[]{'/'}), "");
        if (normalized.length() <= 0) {
            ArgumentErrors.throwIllegalArgument("apiRoot must not be blank");
            return;
        }
        activeApiRootRef.set(normalized);
    }
}
