/*
 * Shows the user's blacklist on a Compose screen and reloads it each time the activity returns to
 * the foreground. onCreate sets the system bars from the app's dark-mode setting, locks portrait,
 * applies the language configuration, registers with the activity manager and hands rendering to
 * BlackListScreen. onDestroy removes the activity from that manager again. All screen data lives
 * in one uiState value that is replaced, never mutated. Each replacement redraws the screen. Row
 * taps open the user-detail route.
 */
package com.chat.security.ui

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import kotlinx.coroutines.launch

class BlackListActivity : AppCompatActivity() {

    /**
     * Backed by Compose state, so every reassignment through copy recomposes BlackListScreen with
     * the new snapshot.
     */
    private var uiState by mutableStateOf(BlackListUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkTheme = Theme.getDarkModeStatus(this)
        // Bar styles are fixed from the dark-mode flag read once at creation, so a later theme
        // change is not picked up until the activity is recreated.
        enableEdgeToEdge(
            statusBarStyle = if (isDarkTheme) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkTheme) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
            },
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)

        // activity 启动后统一交给 Compose 内容区
        setContent {
            WKSecurityComposeTheme(darkTheme = isDarkTheme) {
                BlackListScreen(
                    uiState = uiState,
                    onBackClick = ::finish,
                    onRetry = ::loadBlackList,
                    onUserClick = ::openUser,
                )
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 页面回到前台时同步一次黑名单
        loadBlackList()
    }

    private fun loadBlackList() {
        // 首次加载与刷新共用一次请求
        if (uiState.isLoading || uiState.isRefreshing) return
        // With no rows yet, the full loading state shows. With rows already shown, such as 3
        // users, only isRefreshing is set and the old rows stay visible.
        uiState = uiState.copy(
            isLoading = uiState.users.isEmpty(),
            isRefreshing = uiState.users.isNotEmpty(),
            loadFailed = false,
        )
        // Runs in lifecycleScope, so the request is cancelled with the activity.
        lifecycleScope.launch {
            when (
                val result = ApiCallExecutors.default.execute {
                    RetrofitUtils.createService(UserService::class.java).getBlacklists()
                }
            ) {
                is ApiResult.Success -> {
                    uiState = uiState.copy(
                        users = result.data.toUiModels(),
                        isLoading = false,
                        isRefreshing = false,
                        loadFailed = false,
                    )
                }
                is ApiResult.Error -> {
                    // The previous users are kept, so a failed refresh still shows the old rows
                    // alongside loadFailed.
                    uiState = uiState.copy(
                        isLoading = false,
                        isRefreshing = false,
                        loadFailed = true,
                    )
                    // A null message becomes empty, which showMessage drops instead of showing an
                    // empty toast.
                    showMessage(result.exception.message ?: "")
                }
            }
        }
    }

    private fun openUser(item: BlackListUserUiModel) {
        // toUiModels maps a null uid to empty, and such rows are not opened.
        if (item.uid.isBlank()) return
        // 点击列表项复用用户详情路由
        RouterManager.openUserDetail(
            UserDetailMenu(
                this,
                item.uid,
            )
        )
    }

    private fun showMessage(message: String) {
        if (message.isBlank()) return
        WKToastUtils.getInstance().showToastNormal(message)
    }
}
