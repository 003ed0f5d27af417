/*
 * Hosts the Compose user search. The view model is seeded with the "query" extra, its uiState
 * drives SearchUserScreen, and the screen's callbacks go straight to updateQuery and search.
 * One-shot effects are collected separately: OpenUser starts UserDetailActivity with the uid and
 * vercode, and ShowMessage shows a toast.
 */
package com.chat.uikit.search

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.uikit.user.UIKitComposeTheme
import com.chat.uikit.user.UserDetailActivity
import kotlinx.coroutines.launch

/**
 * 搜索用户
 * Finds a user by the typed ID or phone and opens the found user's profile.
 */
class SearchUserActivity : AppCompatActivity() {
    private val viewModel: SearchUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including after a rotation; when the extra is missing, null is
        // passed.
        viewModel.initialize(intent.getStringExtra(EXTRA_QUERY), null)
        setContent {
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            UIKitComposeTheme {
                SearchUserScreen(
                    state = state,
                    onUserQueryChange = viewModel::updateQuery,
                    onUserPrimaryAction = viewModel::search,
                    onUserSecondaryAction = ::finish,
                )
            }
        }
        lifecycleScope.launch {
            // Collecting only while STARTED pauses effect handling in the background and resumes
            // it on return, so no activity is launched and no toast is shown from a stopped
            // screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        is SearchUserEffect.OpenUser -> startActivity(
                            UserDetailActivity.newIntent(this@SearchUserActivity, effect.uid, vercode = effect.vercode)
                        )
                        is SearchUserEffect.ShowMessage -> if (effect.message.isNotEmpty()) {
                            // Reached only for a non-empty message, so a blank toast never
                            // appears.
                            Toast.makeText(this@SearchUserActivity, effect.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_QUERY = "query"
    }
}
