/*
 * Shows the invite-record list as a Compose screen. The activity supplies a lazily created
 * ViewModel to InviteRecordRoute inside UIKitComposeTheme and turns its callbacks into finishing,
 * opening a user's detail page by uid, or showing a toast. onCreate sets system bar styles by dark
 * mode before building content, and onDestroy undoes the ActManagerUtils registration made there.
 */
package com.chat.uikit.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.user.viewmodel.InviteRecordViewModel

class InviteRecordActivity : AppCompatActivity() {

    private val viewModel: InviteRecordViewModel by viewModels()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteRecordActivity::class.java))
        }
    }

    @Composable
    private fun renderContent() {
        UIKitComposeTheme {
            InviteRecordRoute(
                viewModel = viewModel,
                onBack = { finish() },
                onRecordClick = { item ->
                    UserDetailActivity.start(this, item.uid)
                },
                onMessage = { message ->
                    WKToastUtils.getInstance().showToast(message)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        // Passed first to enableEdgeToEdge, so this is the status bar style: transparent in both
        // modes.
        val detailArrow = if (isDarkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        // Passed second, so this styles the navigation bar; in light mode the translucent dark
        // scrim applies where dark navigation icons are unavailable.
        val statusBarStyle = if (isDarkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        }
        enableEdgeToEdge(detailArrow, statusBarStyle)
        super.onCreate(savedInstanceState)
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // Paired with removeActivity in onDestroy.
        ActManagerUtils.getInstance().addActivity(this)
        setContent { renderContent() }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
