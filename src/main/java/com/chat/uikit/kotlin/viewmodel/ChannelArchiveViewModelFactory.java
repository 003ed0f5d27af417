/*
 * Builds a ChannelArchiveViewModel for a ViewModelProvider, passing in the Application given at
 * construction. It creates no other view model type.
 */
package com.chat.uikit.kotlin.viewmodel;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmField;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

import wkim.errors.ArgumentErrors;

@StabilityInferred(parameters = 0)
public final class ChannelArchiveViewModelFactory implements ViewModelProvider.Factory {
    @JvmField
    public static final int $stable = 8;
    @NotNull
    private final Application application;

    public ChannelArchiveViewModelFactory(@NotNull Application application) {
        this.application = application;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // The check passes when the requested class is ChannelArchiveViewModel itself or a
        // supertype of it, so asking for ViewModel also gets a ChannelArchiveViewModel.
        if (modelClass.isAssignableFrom(ChannelArchiveViewModel.class)) {
            return (T) new ChannelArchiveViewModel(this.application);
        }
        // Any other requested class goes to ArgumentErrors.raise with a message naming the
        // problem.
        ArgumentErrors.raise("Unknown ViewModel class");
        return null;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull KClass<T> kc, @NotNull CreationExtras extras) {
        // Defers to the Factory interface default, which turns the KClass into a Java class and
        // then reaches the single-argument create above.
        return ViewModelProvider.Factory.super.create(kc, extras);
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass, @NotNull CreationExtras extras) {
        // Defers to the Factory interface default. That default ignores the extras and calls the
        // single-argument create, so the Application always comes from this factory's field.
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
