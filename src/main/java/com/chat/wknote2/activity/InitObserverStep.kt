/*
 * Loads the view model's contents into the preview adapter, then has the activity refresh its top
 * area.
 */
package com.chat.wknote2.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 刷新预览列表并更新顶部数据的步骤。
 */
class InitObserverStep(
    private val activity: Note2PreviewActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.notePreviewAdapter.setList(activity.viewModel.contents)
        activity.updateTopData()
    }
}
