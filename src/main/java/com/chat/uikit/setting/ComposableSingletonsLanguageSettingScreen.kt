/*
 * Holds fixed composable lambdas for the language setting screen and hands them out through getter
 * methods. Each lambda is created once, when the object is first initialized, so every getter call
 * returns that same instance rather than building a new one. The getters supply a save button
 * label for a row, an overview item for a lazy list, the overview card's body, and a preview of
 * LanguageSettingScreen set to the follow-system option.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.chat.uikit.R

internal object ComposableSingletonsLanguageSettingScreen {
    private val lazyOverviewItemLambda: @Composable LazyItemScope.() -> Unit = {
        showOverviewCard()
    }

    /**
     * The RowScope receiver means this label can only be invoked inside a Row-scoped content slot;
     * it uses the theme's primary color and medium weight.
     */
    private val saveButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(com.chat.base.R.string.str_save),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * Stacks the title above the description, with 18 dp of padding on every side and 5 dp between
     * the two texts.
     */
    private val overviewContentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = stringResource(R.string.language_setting_overview_title),
                color = colorResource(R.color.colorDark),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            // The description takes a different color resource and the smaller bodySmall style, so
            // it ranks below the titleMedium heading.
            Text(
                text = stringResource(R.string.language_setting_overview_desc),
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    private fun onFollowSystemClick() {
    }

    private fun onOptionSelected(option: LanguageSettingOption) {
    }

    private fun onCancelClick() {
    }

    // Screen with the follow-system option and no-op callbacks
    private val previewContentLambda: @Composable () -> Unit = {
        LanguageSettingScreen(
            option = LanguageSettingOption.FollowSystem,
            onFollowSystemOption = { onFollowSystemClick() },
            onLanguageSelect = { onOptionSelected(it) },
            onDismiss = { onCancelClick() }
        )
    }

    /**
     * Each getter returns the stored field, so repeated calls yield the identical lambda instance.
     */
    fun getSaveButtonText(): @Composable RowScope.() -> Unit {
        return saveButtonTextLambda
    }

    fun getLazyOverviewItem(): @Composable LazyItemScope.() -> Unit {
        return lazyOverviewItemLambda
    }

    fun getOverviewContent(): @Composable () -> Unit {
        return overviewContentLambda
    }

    fun getPreviewContent(): @Composable () -> Unit {
        return previewContentLambda
    }
}
