/*
 * Holds Compose UI lambdas for the black list screen as properties of one object, so each
 * recomposition reuses the same lambda instance instead of allocating a new one. Some lambdas draw
 * layouts directly: the retry label, the overview header, the empty-state text and the loading
 * row. The three LazyItemScope lambdas only call showOverviewCard, showLoadingCard and
 * showEmptyCard. The preview lambda builds a fixed BlackListUiState and renders BlackListScreen
 * with it. Colors come from security_account_* resources and most strings from black_list_*
 * resources.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.chat.security.R

/**
 * Composable lambda 缓存单例，避免每次重组时对同一 lambda 创建新实例。
 */
object ComposableSingletonsBlackListScreenKt {
    /**
     * The RowScope receiver means this lambda can only be passed where Row-scoped content is
     * expected; it renders nothing but the localized retry text.
     */
    val retryLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        R.string.black_list_retry,
                    ),
            )
        }

    /**
     * Both preview users share uid "preview_user" and differ only in stableKey ("#0" and "#1"), so
     * the preview shows two rows with the same uid and still has a distinct stableKey per entry.
     */
    val previewContent: @Composable () -> Unit =
        {
            val state =
                BlackListUiState(
                    users =
                        listOf(
                            BlackListUserUiModel(
                                stableKey = "preview_user#0",
                                uid = "preview_user",
                                displayName = "示例用户",
                            ),
                            BlackListUserUiModel(
                                stableKey = "preview_user#1",
                                uid = "preview_user",
                                displayName = "Another user",
                            ),
                        ),
                )
            BlackListScreen(
                state,
                { ->
                },
                { ->
                },
                { model: BlackListUserUiModel ->
                },
            )
        }

    /**
     * Lays out, inside 18dp padding, a 48dp icon tile, a 14dp gap, then a column with the title
     * and the description, all centered vertically.
     */
    val overviewHeader: @Composable () -> Unit =
        {
            Row(
                modifier = Modifier.padding(18.dp),
                horizontalArrangement =
                    androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // clip comes before background so the fill is painted inside the 14dp rounded
                // shape; with the order reversed the color would keep square corners.
                Box(
                    modifier =
                        Modifier
                            .size(48.dp)
                            .clip(
                                RoundedCornerShape(
                                    14.dp,
                                ),
                            ).background(
                                colorResource(
                                    R.color.security_account_icon_background,
                                ),
                            ),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services; the 30dp image centered in the 48dp tile leaves 9dp on each side.
                    Image(
                        painter =
                            painterResource(
                                R.mipmap.icon_security,
                            ),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                    )
                }
                Spacer(
                    modifier = Modifier.width(14.dp),
                )
                // Stacks the title above the description with 5dp between them, both aligned to
                // the start edge.
                Column(
                    verticalArrangement =
                        androidx.compose.foundation.layout.Arrangement
                            .spacedBy(5.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title uses SemiBold weight on titleMedium with the primary text color,
                    // so it stands out from the smaller secondary description below.
                    Text(
                        text =
                            stringResource(
                                R.string.black_list_overview_title,
                            ),
                        color =
                            colorResource(
                                R.color.security_account_text_primary,
                            ),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text =
                            stringResource(
                                R.string.black_list_overview_desc,
                            ),
                        color =
                            colorResource(
                                R.color.security_account_text_secondary,
                            ),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

    /**
     * These three lambdas have a LazyItemScope receiver, so they can be passed directly as item
     * content of a lazy list.
     */
    val overviewItem: @Composable LazyItemScope.() -> Unit =
        {
            showOverviewCard()
        }

    val loadingItem: @Composable LazyItemScope.() -> Unit =
        {
            showLoadingCard()
        }

    val emptyItem: @Composable LazyItemScope.() -> Unit =
        {
            showEmptyCard()
        }

    /**
     * Fills the available width and centers both texts horizontally with 6dp between them, so the
     * empty message sits in the middle of its container.
     */
    val emptyContent: @Composable () -> Unit =
        {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement =
                    androidx.compose.foundation.layout.Arrangement
                        .spacedBy(6.dp),
                horizontalAlignment =
                    Alignment.CenterHorizontally,
            ) {
                // The empty-state title uses Medium weight on bodyLarge, while the description
                // below it uses bodySmall in the secondary color.
                Text(
                    text =
                        stringResource(
                            R.string.black_list_empty_title,
                        ),
                    color =
                        colorResource(
                            R.color.security_account_text_primary,
                        ),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text =
                        stringResource(
                            R.string.black_list_empty_desc,
                        ),
                    color =
                        colorResource(
                            R.color.security_account_text_secondary,
                        ),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

    /**
     * Centers a row made of a 20dp spinner with a 2dp stroke, a 10dp gap and the loading text, all
     * aligned vertically.
     */
    val loadingContent: @Composable () -> Unit =
        {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement =
                    androidx.compose.foundation.layout.Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
                Spacer(
                    modifier = Modifier.width(10.dp),
                )
                // This string comes from com.chat.base.R, not from this module's R, so the
                // loading_now resource has to be defined in that base module.
                Text(
                    text =
                        stringResource(
                            com.chat.base.R.string.loading_now,
                        ),
                    color =
                        colorResource(
                            R.color.security_account_text_secondary,
                        ),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
}
