package com.chat.uikit.fragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Hilt wrapper that installs {@link ProfileStoreEntryPoint} in the singleton component.
 */
@InstallIn(SingletonComponent.class)
@EntryPoint
public interface HiltWrapper_ProfileStoreEntryPoint extends ProfileStoreEntryPoint {
}
