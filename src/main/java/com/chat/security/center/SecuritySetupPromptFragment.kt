/*
 * Shows a dialog that invites the user to set up secondary verification, with Compose content
 * inside a plain Dialog. The companion show() first checks that the activity can still commit a
 * fragment transaction. It also checks that no prompt is already showing and that
 * SecondVerificationStatus wants a prompt, then marks the user prompted. Choosing to set up
 * dismisses the dialog and opens SecurityCenterActivity, while choosing later only dismisses.
 */
package com.chat.security.center

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.chat.base.security.SecondVerificationStatus
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.security.ui.WKSecurityComposeTheme

/** 安全提示弹窗。 */
class SecuritySetupPromptFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.setContentView(ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { SetupPromptContent(dialog) }
        })
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false)
        // The transparent window background leaves only the composed content's own shape and
        // colors visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    @Composable
    private fun SetupPromptContent(dialog: Dialog) {
        // The theme follows the app's dark-mode setting read when the content composes.
        WKSecurityComposeTheme(darkTheme = Theme.getDarkModeStatus(requireContext())) {
            SecuritySetupPromptContent(
                onLater = { dialog.dismiss() },
                onGoSetup = {
                    dialog.dismiss()
                    startActivity(Intent(requireContext(), SecurityCenterActivity::class.java))
                },
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a dialog recreated by the fragment manager also records the
        // prompt for the current uid.
        SecondVerificationStatus.INSTANCE.markPrompted(UserSpUtils.getUid())
        // The width is the screen width minus 60dp, capped at 350dp; e.g. a 360dp-wide screen
        // gives 300dp.
        val width = minOf(resources.displayMetrics.widthPixels - 60.dp, 350.dp)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Converts dp to pixels, truncating the fraction.
     */
    private val Int.dp: Int get() = (this * resources.displayMetrics.density).toInt()

    companion object {
        private const val TAG = "secondary_verification_setup_prompt"

        fun show(activity: FragmentActivity) {
            val manager = activity.supportFragmentManager
            // DialogFragment.show commits a transaction, which throws once state is saved; the tag
            // check keeps a second prompt from stacking.
            if (activity.isFinishing || manager.isStateSaved || manager.findFragmentByTag(TAG) != null) return
            val info = UserSpUtils.getUserInfo()
            if (!SecondVerificationStatus.INSTANCE.shouldPrompt(info)) return
            // Recorded before the dialog appears, whatever the user then chooses.
            SecondVerificationStatus.INSTANCE.markPrompted(info.uid)
            SecuritySetupPromptFragment().show(manager, TAG)
        }
    }
}
