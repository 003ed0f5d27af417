/*
 * Shows moment notices from MomentsMsgListViewModel. onCreate asks the view model to load, then
 * the Compose screen collects uiState and redraws on each new state. Clear and delete go straight
 * to the view model. Opening a notice starts MomentsDetailActivity with the notice's momentNo as
 * the "moment_no" extra.
 */
package com.chat.moments.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme

/**
 * 朋友圈消息: the likes, comments and reminds stored by MomentsCommandTaskManager; a notice opens
 * its moment's detail.
 */
class MomentsMsgListActivity : WKComposeActivity() {

    private val viewModel: MomentsMsgListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, including after a configuration change, when viewModels()
        // keeps the same view model.
        viewModel.load()
        setContent {
            MomentsComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                val state by viewModel.uiState.collectAsState()
                MomentsMsgListScreen(
                    state = state,
                    onBack = { finish() },
                    onClear = viewModel::clear,
                    onOpen = { startActivity(Intent(this, MomentsDetailActivity::class.java).putExtra("moment_no", it.momentNo)) },
                    onDelete = viewModel::delete,
                )
            }
        }
    }
}
