package com.chat.uikit.setting

import androidx.compose.runtime.Immutable

@Immutable
data class CacheManagerUiState(
    val imageCacheSize: String = "0.00MB",
    val videoCacheSize: String = "0.00MB",
    val isLoading: Boolean = false,
    val clearingCategory: CacheCategory? = null,
    val error: CacheManagerError? = null,
) {
    /**
     * True while sizes load or while any one category is being cleared.
     */
    val isBusy: Boolean
        get() = isLoading || clearingCategory != null
}

/**
 * The cache kinds the cache manager measures and clears separately. An enum, so
 * rememberSaveable can keep the pending choice across recreation.
 */
enum class CacheCategory {
    Image,
    Video,
}

/**
 * What went wrong on the cache manager screen: reading the sizes, or clearing a category.
 */
enum class CacheManagerError {
    LoadFailed,
    ClearFailed,
}
