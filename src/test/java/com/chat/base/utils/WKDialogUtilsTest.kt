/*
 * Shows the new-version dialog for a forced update in a phone-sized activity and taps its positive
 * button as a user would. It expects a view intent for the download address, and the dialog stays
 * on screen because the update is forced.
 */
package com.chat.base.utils

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.chat.api.entity.AppVersion
import com.solsario.faychat.PHONE
import com.solsario.faychat.tapAsUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = PHONE)
class WKDialogUtilsTest {

    @Test
    fun aForcedUpdateStaysUpAfterOkOpensTheDownloadAddress() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme is set before setup because the activity and the AppCompat
        // AlertDialog need an AppCompat theme to inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        WKDialogUtils.getInstance().showNewVersionDialog(activity, AppVersion().apply {
            app_version = "2.0"
            is_force = 1
            download_url = "https://example.com/app.apk"
        })
        // ShadowDialog records the most recently shown dialog, which here is the one just opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog

        tapAsUser(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        // Idling the main looper runs any work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.isShowing)
        // Robolectric records the intent the activity tried to start, instead of launching it, and
        // nextStartedActivity reads it back.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://example.com/app.apk"), opened.data)
    }
}
