package com.chat.uikit.fragment

import com.chat.store.domain.StoreRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Lets the me tab, which has no field injection, fetch the app-wide [StoreRepository]. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ProfileStoreEntryPoint {
    fun storeRepository(): StoreRepository
}
