package com.solsario.faychat

import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.chat.base.dialog.SeatShowQrCodeDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The group's QR code against the running server stand-in, on a phone's display: the QR icon in
 * the group detail's title bar opens the QR sheet, whose image holds the code the server hands out
 * for the group.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupQrWithServerJobTest {

    @Test
    fun theQrIconOfTheGroupsDetailShowsTheGroupsCode() {
        val me = registerOnServer()
        val loggedIn = loginThroughScreens(me)
        val (groupNo, _, detail) = openGroupDetail(loggedIn, me, registerOnServer())
        val bar = detail.findViewById<ViewGroup>(com.chat.base.R.id.titleBar)
        tapAsUser(bar.children.filterIsInstance<ImageView>().first { it.id != com.chat.base.R.id.backIv })

        // The sheet makes the code's picture off the main thread: the image holds a code once it decodes.
        var shown: String? = null
        loggedIn.screen.waitUntil {
            val sheet = detail.supportFragmentManager.findFragmentByTag("GroupQr") as SeatShowQrCodeDialog?
            val bitmap = (sheet?.dialog?.findViewById<ImageView>(com.chat.base.R.id.ivQrcode)?.drawable as? BitmapDrawable)?.bitmap
            shown = bitmap?.let {
                val pixels = IntArray(it.width * it.height).also { p -> it.getPixels(p, 0, it.width, 0, 0, it.width, it.height) }
                runCatching { MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(it.width, it.height, pixels)))).text }.getOrNull()
            }
            shown != null
        }
        assertEquals(me.call("GET", "groups/$groupNo/qrcode").asJsonObject["qrcode"].asString, shown)
    }
}
