/*
 * Lets code that Hilt cannot inject fetch the singleton StoreRepository from the application
 * component.
 */
package com.chat.store.di;

import com.chat.store.domain.StoreRepository;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import org.jetbrains.annotations.NotNull;

@InstallIn({SingletonComponent.class})
@EntryPoint
public interface StoreSessionEntryPoint {
  @NotNull
  StoreRepository storeRepository();
}
