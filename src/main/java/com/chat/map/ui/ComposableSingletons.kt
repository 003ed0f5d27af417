package com.chat.map.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.chat.compose.components.WKLoadingMore
import com.chat.map.R

// Composable lambdas shared by the location screens.
internal object LocationComposeScreensLambdas {
    /**
     * Uses the shared base module's back image, with a string description so accessibility
     * services can announce it.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(com.chat.base.R.mipmap.ic_ab_back),
            contentDescription = stringResource(R.string.location_search_back),
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * The LazyItemScope receiver lets this be passed straight to a lazy list's item builder to
     * show a loading footer.
     */
    val loadingMoreItem: @Composable LazyItemScope.() -> Unit = {
        WKLoadingMore()
    }

    /**
     * Padding is applied before size, so the 10dp end gap lies outside the 25dp icon and the slot
     * takes 35dp in width. A null description marks the icon as decorative for accessibility.
     */
    val locationOnMapIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.mipmap.location_on_map),
            contentDescription = null,
            modifier = Modifier.padding(end = 10.dp).size(25.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    val resultLoadingMoreItem: @Composable LazyItemScope.() -> Unit = {
        WKLoadingMore()
    }

    /**
     * The RowScope receiver lets this lambda be passed directly as a Button's content slot.
     */
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.location_retry))
    }

    // Preview content with a single empty location and no-op callbacks.
    val chooseLocationPreview: @Composable () -> Unit = {
        ChooseLocationScreen(
            ChooseLocationUiState(locations = listOf(LocationEntity())),
            {},
            {},
            {},
            {},
            {}
        )
    }
}

// Composable lambdas shared by the map screens.
internal object MapComposeScreensLambdas {
    val loadingMoreItem: @Composable LazyItemScope.() -> Unit = {
        WKLoadingMore()
    }

    /**
     * Fills the whole BoxScope slot with the outline colour, so the preview can draw a map area
     * without a real map view.
     */
    val mapPlaceholder: @Composable BoxScope.() -> Unit = {
        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.outline))
    }

    // Preview content with sample texts, no-op callbacks and a placeholder in place of the map.
    val mapLocationPreview: @Composable () -> Unit = {
        MapActivityScreen(
            "示例科技园",
            "示例省示例市...",
            {},
            {},
            {},
            mapPlaceholder
        )
    }

    val previewMapPlaceholder: @Composable BoxScope.() -> Unit = {
        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.outline))
    }
}
