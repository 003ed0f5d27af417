package com.solsario.faychat

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chat.base.act.WKCropImageActivity
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.uikit.R
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A group's avatar against the running server stand-in, on a phone's display: in the detail of a
 * group the user made, the avatar's preview and its edit button open the picker; the picked picture
 * goes to the crop screen, and the cropped one becomes the group's avatar on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupAvatarWithServerJobTest {

    @Test
    fun theAvatarEditedFromTheGroupsDetailBecomesItsAvatarOnTheServer() {
        val me = registerOnServer()
        val loggedIn = loginThroughScreens(me)
        val (groupNo, _, detail) = openGroupDetail(loggedIn, me, registerOnServer())
        val screen = loggedIn.screen
        screen.waitUntil { ChannelMembersDbManager.getInstance().getMember(groupNo, 2, me.uid)?.role == 1 }
        tapAsUser(detail.findViewById(R.id.avatarView))
        var edit: View? = null
        screen.waitUntil { edit = ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.imgEditIv)?.takeIf { it.isShown }; edit != null }
        shadowOf(detail.application).grantPermissions(*MediaPermissionPolicy.imagePicker())
        Thread.sleep(500) // a user's pace: the app drops a tap within 500 ms of the one before (the chat's title)
        tapAsUser(edit!!)
        screen.waitUntil { shadowOf(detail).nextStartedActivity?.component?.className?.startsWith("com.luck.picture") == true }
        val picture = File(detail.cacheDir, "team.jpg").also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(picture.path, "image/jpeg")))
        val crop = generateSequence { shadowOf(detail).nextStartedActivityForResult }
            .first { it.intent.component?.className == WKCropImageActivity::class.java.name }
        assertEquals(picture.path, crop.intent.getStringExtra("path"))

        // Past the crop screen (here it stops at its missing NSFW model): its result, as it hands it back.
        val cropped = File(detail.cacheDir, "team-cropped.png").also { ImageIO.write(BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("path", cropped.path))
        screen.waitUntil { serverLog().contains("FILE stored avatar/group/$groupNo ") }
        val avatar = me.call("GET", "groups/$groupNo").asJsonObject["avatar"].asString
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:8090/v1/$avatar").build()).execute()
        assertTrue(cropped.readBytes().contentEquals(served.body!!.bytes()))
    }
}
