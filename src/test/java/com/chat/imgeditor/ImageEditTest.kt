/*
 * Follows the image-edit path through the registered modules. Installing the advanced and
 * image-editor specs and entering the APP scope makes EditMsgCapabilityManager.edit start
 * WKCropImageActivity for a result. UIKitChooseChatCapability turns a saved crop into a chat
 * chooser whose request is kept in ChooseChatRequestStore. One test checks a saved crop, a
 * cancelled crop and the rotate control in turn, all on the same host activity. exit leaves the
 * APP scope and removes the capability, so later tests start without them.
 */
package com.chat.imgeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.chat.advanced.registry.AdvancedModuleRegistrationSpec
import com.chat.base.act.CROP_IMAGE_ROTATE_TAG
import com.chat.base.act.WKCropImageActivity
import com.chat.base.base.BaseApp
import com.chat.base.capability.CapabilityRegistry
import com.chat.base.capability.choosechat.ChooseChatCapability
import com.chat.base.capability.choosechat.ChooseChatRequestStore
import com.chat.base.capability.editmsg.EditMsgCapabilityManager
import com.chat.base.capability.editmsg.EditMsgMenu
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.imgeditor.registry.ImageEditorModuleRegistrationSpec
import com.chat.uikit.ComposeTree
import com.chat.uikit.capability.UIKitChooseChatCapability
import com.chat.api.entity.message.content.WKImageContent
import com.solsario.faychat.allViews
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * A previewed picture's "edit" opens the crop screen; the picture it saves goes to the chat chooser,
 * and two turns on the crop screen turn the picture upside down.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ImageEditTest {

    @After
    fun exit() {
        ModuleRegistrationCenter.exit(RegistrationScope.APP)
        CapabilityRegistry.unregister(ChooseChatCapability::class.java)
    }

    @Test
    fun theCroppedPictureIsOfferedForForwardingAndACancelledEditSendsNothing() {
        val app = RuntimeEnvironment.getApplication()
        ModuleRegistrationCenter.install(AdvancedModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.install(ImageEditorModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(app))
        CapabilityRegistry.register(ChooseChatCapability::class.java, UIKitChooseChatCapability(app))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val edited = File(app.cacheDir, "edited.png")
        // A real 4x3 PNG is written, so the width and height of the resulting image content can be
        // compared with known pixels.
        edited.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        EditMsgCapabilityManager.edit(EditMsgMenu("/sdcard/picture.jpg", activity))
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(WKCropImageActivity::class.java.name, crop.component?.className)
        assertEquals("/sdcard/picture.jpg", crop.getStringExtra(WKCropImageActivity.EXTRA_PATH))
        // The crop screen itself is not run at this point; its result is supplied directly with
        // the path of the prepared PNG.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(WKCropImageActivity.EXTRA_PATH, edited.path))

        // The chooser is started through the application, not the host activity, so it is read
        // from the application's shadow.
        val chooser = shadowOf(app).nextStartedActivity
        assertTrue(chooser.getBooleanExtra("sendInChooser", false))
        // The chooser intent carries only a request id, and the message contents are looked up in
        // ChooseChatRequestStore by that id.
        val image = ChooseChatRequestStore.get(chooser.getStringExtra("chooseChatRequestId"))!!
            .request.messageContents!!.single() as WKImageContent
        assertEquals(edited.path, image.localPath)
        // 4 to 3 matches the PNG written above, so the dimensions come from the cropped file, not
        // from the original path.
        assertEquals(4 to 3, image.width to image.height)

        EditMsgCapabilityManager.edit(EditMsgMenu("/sdcard/picture.jpg", activity))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // The last screen started is still the crop screen: no chooser follows a cancelled edit.
        assertEquals(WKCropImageActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        EditMsgCapabilityManager.edit(EditMsgMenu(edited.path, activity))
        // This time the crop screen is really built from the started intent, pointing at the 4x3
        // PNG, so its rotate control can be pressed.
        val cropScreen = Robolectric.buildActivity(WKCropImageActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        val screen = ComposeTree(cropScreen)
        screen.clickTag(CROP_IMAGE_ROTATE_TAG)
        screen.clickTag(CROP_IMAGE_ROTATE_TAG)
        // Two quarter turns: the 4x3 picture is upside down, as wide as it was (on its side it would be 3x4).
        val cropped = allViews(cropScreen.window.decorView).firstNotNullOf { it as? CropImageView }.croppedImage!!
        assertEquals(4 to 3, cropped.width to cropped.height)
    }
}
