package com.chat.imgeditor

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.chat.base.act.WKCropImageActivity
import com.chat.base.capability.editimage.EditImageCapability
import com.chat.base.capability.editimage.EditImgMenu
import java.util.concurrent.atomic.AtomicInteger

/**
 * The image editor behind EditImageCapability: the picture opens in the crop screen
 * (WKCropImageActivity: free crop and rotate), and the path of the picture it saves comes back
 * through the menu's callback. A cancelled edit calls nothing back.
 */
class ImageEditorCapability : EditImageCapability {
    private val requestCount = AtomicInteger()

    override fun edit(menu: EditImgMenu) {
        // The result comes back through the activity's result registry, so the menu's context
        // must be an activity that has one.
        val activity = menu.context as? ComponentActivity ?: return
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "wkimgeditor#${requestCount.incrementAndGet()}",
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            launcher?.unregister()
            if (result.resultCode == Activity.RESULT_OK) {
                menu.iBack.onBack(result.data?.getStringExtra(WKCropImageActivity.EXTRA_PATH))
            }
        }
        launcher.launch(
            Intent(activity, WKCropImageActivity::class.java)
                .putExtra(WKCropImageActivity.EXTRA_PATH, menu.path)
        )
    }
}
