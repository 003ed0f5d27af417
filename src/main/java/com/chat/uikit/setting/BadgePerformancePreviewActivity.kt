/*
 * Builds a stress-test screen that renders a hundred rows of badges, with switches that turn their
 * animations off or pause them while the list scrolls. Two saved booleans and the list's scroll
 * state feed one derived flag, which every good-number badge and identity badge in the list reads
 * as its animation setting. Each row pairs a good-number badge with three identity badges whose
 * icon and palette come from two parallel lists chosen by row index. An activity hosts the screen
 * inside the app theme and closes when the top bar's back action fires.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.chat.base.ui.components.IdentityBadgeIcon
import com.chat.base.ui.components.IdentityBadgePalettes
import com.chat.basekt.R
import com.chat.compose.components.WKGoodNumberBadge
import com.chat.compose.components.WKIdentityBadge
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.switchControl
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Root composable; onBack is passed straight to the top bar's back action, so the caller decides
 * what going back means.
 */
@Composable
fun BadgePerformanceScreen(onBack: () -> Unit) {
    // rememberSaveable keeps both switch values across activity recreation, such as a rotation,
    // instead of resetting them to their defaults.
    var enabled by rememberSaveable { mutableStateOf(true) }
    var pauseWhenScrolling by rememberSaveable { mutableStateOf(false) }
    // The same state object is handed to the LazyColumn below, so isScrollInProgress reports that
    // list's scrolling and nothing else.
    val listState = rememberLazyListState()
    // Badges animate only when enabled and, if pausing is on, while the list is not scrolling.
    val badgesAnimated by remember {
        // derivedStateOf makes readers recompose only when the combined result flips, not on every
        // scroll frame; for example enabled true, pausing on and a fling in progress gives false,
        // and it returns to true once the fling stops.
        derivedStateOf { enabled && (!pauseWhenScrolling || !listState.isScrollInProgress) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding(),
    ) {
        pageTopBar(title = stringResource(com.chat.uikit.R.string.badge_performance_title), backString = stringResource(com.chat.uikit.R.string.setting_back), onBackClick = onBack)
        PerformanceSwitch(
            title = com.chat.uikit.R.string.badge_performance_enabled,
            checked = enabled,
            onCheckedChange = { enabled = it },
        )
        PerformanceSwitch(
            title = com.chat.uikit.R.string.badge_performance_pause_scroll,
            checked = pauseWhenScrolling,
            onCheckedChange = { pauseWhenScrolling = it },
        )
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            text = stringResource(com.chat.uikit.R.string.badge_performance_description),
            style = MaterialTheme.typography.labelSmall,
        )
        // weight(1f) gives the list all height left after the top bar, switches and description,
        // so it scrolls instead of pushing those controls off screen.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState,
        ) {
            // A fixed count of 100 rows keyed by their index; the keys stay stable because the
            // count never changes.
            items(100, key = { it }) { index ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(78.dp)
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(com.chat.uikit.R.string.badge_performance_name, index + 1),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The number is Int addition before formatting, so row 0 shows 1234567 and
                        // row 99 shows 1234666.
                        WKGoodNumberBadge(
                            number = "${index + 1_234_567}",
                            animationEnabled = badgesAnimated,
                            badgeHeight = 22.dp,
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        repeat(3) { offset ->
                            val paletteIndex = (index + offset) % performanceColors.size
                            WKIdentityBadge(
                                text = "二手交易",
                                leading = IdentityBadgeIcon.Static(performanceResources[paletteIndex]),
                                colors = performanceColors[paletteIndex],
                                animated = badgesAnimated,
                                size = 30.dp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * title is a string resource id; the text takes weight 1 so the switch stays at the row's end
 * edge.
 */
@Composable
fun PerformanceSwitch(title: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(title),
            style = MaterialTheme.typography.bodyMedium,
        )
        switchControl(checked, onCheckedChange)
    }
}

/**
 * Icon drawables, paired by position with the palettes in performanceColors below.
 */
private val performanceResources = listOf(
    R.drawable.identity_badge_silver,
    R.drawable.identity_badge_gold,
    R.drawable.identity_badge_purple_gold,
    R.drawable.identity_badge_black_diamond,
    R.drawable.identity_badge_fortune,
    R.drawable.identity_badge_official,
)

private val performanceColors = listOf(
    IdentityBadgePalettes.SILVER,
    IdentityBadgePalettes.GOLD,
    IdentityBadgePalettes.PURPLE_GOLD,
    IdentityBadgePalettes.BLACK_DIAMOND,
    IdentityBadgePalettes.FORTUNE,
    IdentityBadgePalettes.OFFICIAL,
)

/**
 * Thin entry point that only forwards onBack to BadgePerformanceScreen.
 */
@Composable
fun showBadgePerformanceScreen(onBack: () -> Unit) {
    BadgePerformanceScreen(onBack)
}

/**
 * Test-tools page that shows BadgePerformanceScreen under the app theme; back closes it.
 */
class BadgePerformancePreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            UIKitComposeTheme {
                showBadgePerformanceScreen(onBack = ::finish)
            }
        }
    }
}
