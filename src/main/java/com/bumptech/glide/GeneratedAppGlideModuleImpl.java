package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.glide.GlideApp.SecureMediaGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's @GlideModule (SecureMediaGlideModule);
 * the build runs javac with -proc:none, so it is kept here. Glide finds it by name and hands out
 * GlideRequests through {@link GeneratedRequestManagerFactory}, as GlideApp.with expects.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SecureMediaGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new SecureMediaGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
