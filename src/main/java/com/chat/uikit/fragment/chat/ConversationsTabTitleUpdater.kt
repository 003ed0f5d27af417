/*
 * Hides the conversations tab's progress bar and restores its padded title text.
 */
package com.chat.uikit.fragment.chat

import android.view.View
import com.chat.uikit.R

internal class ConversationsTabTitleUpdater(
    private val fragment: ConversationsFragment
) {
    suspend fun update() {
        // 隐藏进度条
        fragment.fragmentBinding.progressBar.visibility = View.GONE

        // 页面仍附着时更新标题
        if (fragment.isAdded && fragment.context != null) {
            fragment.fragmentBinding.textSwitcher.setText(
                "    ${fragment.getString(R.string.tab_msg)}    "
            )
        }
    }
}
