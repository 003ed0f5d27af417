/*
 * Runs the user's avatar change from start to finish: media permission, picking one image, the
 * crop screen, Luban compression, OSS upload, and a server call that records the new avatar. Each
 * stage starts the next from its callback: requestImagePermission, openImagePicker,
 * launchCropWhenStarted, the cropLauncher result, compressAndUpload, updateAvatar and finally
 * onAvatarUpdated. The crop launcher is registered while the coordinator is being built, so the
 * coordinator has to be created before the activity reaches STARTED. A failed stage is only
 * logged; toasts appear only when the server rejects the update or the update call throws.
 */
package com.chat.uikit.user

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.obmeren.base.db.wkdb.manager.channel.AvatarKeyManager
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.AvatarUpdateRequest
import com.chat.api.oss.entity.UploadResult
import com.chat.api.service.UserService
import com.chat.base.act.WKCropImageActivity
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.requestMediaPermission
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.global.OssFileType
import com.chat.base.lifecycle.ForegroundReentryGuard
import com.chat.base.net.ResponseExceptionHandle
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import java.io.File
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MyAvatarUpdateCoordinator(
    private val activity: FragmentActivity,
    private val onAvatarUpdated: (String) -> Unit
) {

    private companion object {
        const val TAG = "AvatarOssTrace"
    }

    private val userService = RetrofitUtils.createService(UserService::class.java)

    /**
     * AndroidX throws if registerForActivityResult is called once the activity is STARTED or
     * later, which is why this is a field set up during construction and not a call made when
     * cropping starts.
     */
    private val cropLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        WKLoggerUtils.getInstance().w(
            TAG,
            "crop result resultCode=${result.resultCode} hasData=${result.data != null} path=${
                result.data?.getStringExtra("path").orEmpty()
            }"
        )
        // A cancelled crop, or a result with no data, ends the flow here with no log; only an OK
        // result with an empty path is logged.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val url = result.data?.getStringExtra("path")
            if (!url.isNullOrEmpty()) {
                compressAndUpload(url)
            } else {
                WKLoggerUtils.getInstance().w(TAG, "crop result path is empty")
            }
        }
    }

    /**
     * This is true only while the activity is neither finishing nor destroyed and is at least
     * STARTED; it is checked before any UI step is launched.
     */
    fun isActivityReady(): Boolean {
        return !activity.isFinishing &&
            !activity.isDestroyed &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun compressAndUpload(path: String) {
        Luban.with(activity).load(path).setCompressListener(object : OnCompressListener {
            override fun onStart() {
                WKLoggerUtils.getInstance().d(TAG, "luban compress start source=${fileInfo(path)}")
            }

            override fun onSuccess(i: Int, file: File?) {
                // A null compressed file ends the flow here with no log entry.
                if (file == null) return
                OssManager.uploadSingleFileByLifecycleScope(
                    activity,
                    activity.lifecycleScope,
                    null,
                    null,
                    null,
                    null,
                    OssFileType.useravatar,
                    file,
                    object : OssManager.OssUploadCallbackAdapter() {
                        override fun onResult(result: UploadResult) {
                            val remotePath = result.path
                            // The upload counts only if it reports success and also returns a
                            // non-empty remote path; a success with an empty path takes the
                            // failure branch.
                            if (result.isSuccess && !remotePath.isNullOrEmpty()) {
                                // The cropped local path is passed on rather than the compressed
                                // file, so onAvatarUpdated receives the crop output path.
                                updateAvatar(path, remotePath)
                            } else {
                                WKLoggerUtils.getInstance().w(
                                    TAG,
                                    "avatar upload failed remotePath=${remotePath.orEmpty()}"
                                )
                            }
                        }
                    }
                )
            }

            override fun onError(i: Int, e: Throwable?) {
                WKLoggerUtils.getInstance().e(
                    TAG,
                    "luban compress error index=$i source=${fileInfo(path)} error=${e?.message.orEmpty()}"
                )
            }
        }).launch()
    }

    private fun fileInfo(path: String): String {
        val file = File(path)
        return "file(path=${file.absolutePath}, exists=${file.exists()}, isFile=${file.isFile}, length=${file.length()})"
    }

    /** Opens the crop screen once the activity has reached at least the STARTED state. */
    private fun launchCropWhenStarted(path: String) {
        activity.lifecycleScope.launch {
            // whenStarted suspends until the lifecycle is at least STARTED, so a picker callback
            // that arrives while the activity is still stopped waits instead of launching too
            // early.
            activity.lifecycle.whenStarted {
                // Readiness is checked again because the activity may have begun finishing while
                // this block was waiting.
                if (!isActivityReady()) return@whenStarted
                try {
                    cropLauncher.launch(
                        Intent(activity, WKCropImageActivity::class.java).apply {
                            putExtra("path", path)
                            putExtra("crop_mode", "avatar")
                        }
                    )
                } catch (e: IllegalStateException) {
                    WKLoggerUtils.getInstance().w(TAG, "crop launch skipped: ${e.message.orEmpty()}")
                }
            }
        }
    }

    fun openImagePicker() {
        if (!isActivityReady()) return
        GlideUtils.getInstance().chooseIMG(
            activity,
            1,
            1,
            true,
            ChooseMimeType.img,
            false,
            false,
            object : GlideUtils.ISelectBackAdapter {
                override fun onBack(result: List<ChooseResult>) {
                    val url = result.firstOrNull()?.path
                    // A missing or empty first result stops the flow, and this check is what makes
                    // the non-null assertion below hold.
                    if (TextUtils.isEmpty(url)) return
                    launchCropWhenStarted(url!!)
                }

                override fun onCancel() {}
            }
        )
    }

    fun requestImagePermission() {
        ForegroundReentryGuard.suspendForegroundReentryCheck()
        val description = String.format(
            activity.getString(R.string.file_permissions_des),
            activity.getString(R.string.app_name)
        )
        activity.requestMediaPermission(
            *MediaPermissionPolicy.imagePicker(),
            rationaleMessage = description
        ) { result ->
            if (result == PermissionRequestResult.Granted && isActivityReady()) {
                openImagePicker()
            }
        }
    }

    private fun updateAvatar(localPath: String, remotePath: String) {
        activity.lifecycleScope.launch {
            try {
                val data = userService.updateAvatar(
                    AvatarUpdateRequest(remotePath)
                )
                // Only status 200 counts as success; any other status shows the server's msg as a
                // toast.
                if (data.status == 200) {
                    AvatarKeyManager.bumpChannelAvatarKey2(UserSpUtils.getUid(), 1, "MyAvatarUpdate")
                    // The caller gets the local file path, not remotePath, so it can show the new
                    // image straight away from disk.
                    onAvatarUpdated(localPath)
                } else {
                    WKToastUtils.getInstance().showToastNormal(data.msg)
                }
            } catch (e: Throwable) {
                // The raw exception is logged, while the user sees the message of the exception as
                // mapped by ResponseExceptionHandle.
                val throwable = ResponseExceptionHandle.getInstance().handleException(e)
                WKLoggerUtils.getInstance().e(TAG, e)
                WKToastUtils.getInstance().showToastNormal(throwable.message)
            }
        }
    }
}
