package com.chat.wkcircle.flow

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The circle city store: one preferences file per process, shared by the city pickers and the
 * filter (read through CircleCityDataStore).
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "circle_city")
