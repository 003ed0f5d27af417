/*
 * Provides one app-wide StoreClock through Hilt, built on the system wall clock.
 */
package com.chat.store.di

import com.chat.store.domain.StoreClock
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object StoreClockModule {
    /**
     * Passes currentTimeMillis as a function reference, so time is read when invoked rather than
     * fixed at creation.
     */
    @Provides @Singleton fun provideStoreClock(): StoreClock = StoreClock(System::currentTimeMillis)
}
