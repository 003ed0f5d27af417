/*
 * Binds IResourceManager to CallResourceManager in the singleton component, so any request for the
 * interface receives the one shared CallResourceManager without a provider method body.
 */
package com.lorvevan.rtc.di;

import com.lorvevan.rtc.common.manager.CallResourceManager;
import com.lorvevan.rtc.common.repository.IResourceManager;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@dagger.Module
@InstallIn(SingletonComponent.class)
public abstract class RepositoryModule {
  @Binds
  @Singleton
  @NotNull
  public abstract IResourceManager bindResourceManager(@NotNull CallResourceManager callResourceManager);
}
