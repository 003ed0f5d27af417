/*
 * Renders the publish options block with a selected location title, visible range type 3 and a
 * range summary, with empty handlers for the location, reminder and visible range clicks; a
 * top-level property holds it as a lambda.
 */
package com.chat.moments.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 朋友圈发布选项Compose预览
 */
@Composable
fun renderOptionsPreview() {
    val optionsState = PublishMomentsOptionsState(
        locationTitle = "软件园二期",
        locationSelected = true,
        visibleRangeType = 3,
        visibleRangeSummary = "产品组",
    )

    PublishMomentsOptions(
        state = optionsState,
        onLocationClick = remember { { onOptionOneClick() } },
        onReminderClick = remember { { onOptionTwoClick() } },
        onVisibleRangeClick = remember { { onOptionThreeClick() } },
    )
}

val `getOptionsLambda$moments_release`: @Composable () -> Unit = { renderOptionsPreview() }

private fun onOptionOneClick() {}

private fun onOptionTwoClick() {}

private fun onOptionThreeClick() {}
