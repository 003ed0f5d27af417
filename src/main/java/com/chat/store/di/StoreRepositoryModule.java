/*
 * Binds the store's repository and data-source interfaces to concrete classes in the
 * application-wide singleton component. Each @Binds method tells Dagger which class to construct
 * when the interface is injected. For example, a request for StoreOrdersSource receives an
 * ApiStoreOrdersSource.
 */
package com.chat.store.di;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.store.data.ApiGroupStoreSource;
import com.chat.store.data.ApiStoreOrdersSource;
import com.chat.store.data.ApiStorePropsSource;
import com.chat.store.data.ApiStoreRepository;
import com.chat.store.data.ApiUCoinOrderSource;
import com.chat.store.data.GroupStoreSource;
import com.chat.store.data.StoreCatalogSource;
import com.chat.store.data.StoreOrdersSource;
import com.chat.store.data.StorePropsSource;
import com.chat.store.data.UCoinCatalogSource;
import com.chat.store.data.UCoinOrderSource;
import com.chat.store.domain.StoreRepository;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@dagger.Module
@InstallIn({SingletonComponent.class})
@StabilityInferred(parameters = 0)
public abstract class StoreRepositoryModule {
  @JvmField
  public static final int $stable = 8;

  // Only this binding carries @Singleton in this module, so the application component keeps one
  // ApiStoreRepository for its whole lifetime.
  @Binds
  @Singleton
  @NotNull
  public abstract StoreRepository bindStoreRepository(@NotNull ApiStoreRepository repository);

  // The catalog binding uses UCoinCatalogSource, unlike the other sources, which use Api-prefixed
  // classes.
  @Binds
  @NotNull
  public abstract StoreCatalogSource bindCatalogSource(@NotNull UCoinCatalogSource source);

  @Binds
  @NotNull
  public abstract StoreOrdersSource bindOrdersSource(@NotNull ApiStoreOrdersSource source);

  @Binds
  @NotNull
  public abstract StorePropsSource bindPropsSource(@NotNull ApiStorePropsSource source);

  @Binds
  @NotNull
  public abstract UCoinOrderSource bindUCoinOrderSource(@NotNull ApiUCoinOrderSource source);

  @Binds
  @NotNull
  public abstract GroupStoreSource bindGroupStoreSource(@NotNull ApiGroupStoreSource source);
}
