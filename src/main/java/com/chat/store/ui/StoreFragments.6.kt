package com.chat.store.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.chat.compose.components.WKEmptyState
import com.chat.store.R
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreState
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

// Store screen pieces: the banner pager with its pages, the section title, the category screen,
// and small helpers for page counts, product keys and activity lookup. Declared elsewhere in this
// file and used here:
//   @Composable fun resolveComposeText(text: StoreText): String
//   fun positiveFloorMod(i: Int, i1: Int): Int
//   fun largestMultipleOf(i: Int): Int
//   fun LazyListScope.storeCategoryItems(list: List<StoreSection>, s: String, onProductClick: (String) -> Unit)
//   @Composable fun storeBannerImage(image: StoreImage, modifier: Modifier)

// Title row shown above the products of a section in the category list.
@Composable
private fun StoreSectionTitle(section: StoreSection) {
    Text(
        text = resolveComposeText(section.titleValue),
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 18.dp, top = 14.dp, end = 18.dp, bottom = 10.dp),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun StoreBannerPager(
    state: StoreState,
    onBannerSelected: (String) -> Unit
) {
    if (state.bannerList.isEmpty()) return
    val lifecycleOwner = LocalLifecycleOwner.current
    val bannerCount = state.bannerList.size
    // Keying on the count rebuilds the pager state when the banner count changes, so the start
    // page and page count match the new list.
    val pagerState = key(bannerCount) {
        rememberPagerState(
            initialPage = largestMultipleOf(bannerCount),
            pageCount = { pagerPageCount(bannerCount) }
        )
    }


    LaunchedEffect(bannerCount, lifecycleOwner.lifecycle, pagerState) {
        // A single banner never auto-scrolls.
        if (bannerCount < 2) return@LaunchedEffect
        // Auto-scroll runs only while resumed; it is cancelled on pause and restarts from the
        // current page on resume.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            pagerAutoScroll(pagerState = pagerState)
        }
    }


    // Forces left-to-right layout so pages are laid out and advance in the same direction in
    // right-to-left locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 48.dp),
            pageSpacing = 12.dp,
            pageSize = PageSize.Fill,
            beyondViewportPageCount = 1,
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .padding(top = 14.dp)
        ) { page ->
            val banner = state.bannerList[positiveFloorMod(page, bannerCount)]
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Clips both the image and the click ripple to the rounded corners.
                        shape = RoundedCornerShape(10.dp)
                        clip = true
                    }
                    .clickable { onBannerSelected(banner.productIdValue) }
            ) {
                storeBannerImage(
                    image = banner.imageValue,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

private const val BannerAutoScrollFinished: Long = -1L

// Moves the pager forward one page at a time; falls back to a jump when the animation takes too long.
private suspend fun pagerAutoScroll(
    pagerState: PagerState
) {
    // Loops until the calling coroutine is cancelled.
    while (true) {
        delay(BannerAutoScrollIntervalMillis)
        val targetPage = pagerState.currentPage + 1
        // The non-null marker means the animation finished within 400 ms; null means it timed out
        // and was cancelled.
        val finishedAt = withTimeoutOrNull(BannerAutoScrollMaxDurationMillis) {
            pagerState.animateScrollToPage(page = targetPage)
            BannerAutoScrollFinished
        }
        if (finishedAt == null) {
            // After a timeout the pager snaps to the target page, so every tick still advances
            // exactly one page.
            pagerState.scrollToPage(targetPage)
        }
    }
}


/**
 * More than one banner gives a practically endless pager that wraps through the list; a single
 * banner gets exactly one page and never wraps.
 */
private fun pagerPageCount(bannerCount: Int): Int =
    if (bannerCount > 1) Int.MAX_VALUE else 1

/**
 * Ignores its argument, so all product rows share one content type for item reuse.
 */
private fun productRowContentType(rowProducts: List<StoreProduct>): String =
    ProductRowContentType

/**
 * For example, tab "main", section "s1" and products "p1", "p2" give "main_products_s1_p1_p2". An
 * empty product list leaves a trailing underscore.
 */
private fun buildProductsKey(tabKey: String, section: StoreSection, products: List<StoreProduct>): String =
    buildString {
        append(tabKey)
        append("_products_")
        append(section.idValue)
        append('_')
        append(products.joinToString("_") { product ->
            product.id
        })
    }

@Composable
fun StoreCategoryScreen(
    sections: List<StoreSection>,
    onProductClick: (String) -> Unit
) {
    // The empty state also shows when there are no sections at all.
    if (sections.any { it.productsValue.isNotEmpty() }) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            storeCategoryItems(sections, "standalone", onProductClick)
        }
    } else {
        WKEmptyState(
            message = stringResource(R.string.store_products_empty),
            modifier = Modifier.fillMaxSize()
        )
    }
}

private const val BannerAutoScrollIntervalMillis = 3_000L

private const val BannerAutoScrollMaxDurationMillis = 400L

private fun Context.findActivity(): Context {
    var context = this
    while (context !is Activity && context is ContextWrapper) {
        // Stops on a wrapper whose base is itself, which would otherwise loop forever.
        if (context.baseContext == context) break
        context = context.baseContext
    }
    // If no Activity is found, returns the last context reached.
    return context
}


private val ProductRowContentType = "store_product_row"
