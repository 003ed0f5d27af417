/*
 * Shows the activity's long-image generation loading message, passing false as the second
 * argument.
 */
package com.chat.wknote2.activity

import com.chat.wknote2.R
import kotlinx.coroutines.CoroutineScope

/**
 * 展示长图生成 loading 的步骤。
 */
class CaptureLoadingStep(
    private val activity: Note2PreviewActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.showLoading(activity.getString(R.string.long_graph_generation), false)
    }
}
