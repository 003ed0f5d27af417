/*
 * Runs the group avatar change flow: a media permission request, a single image pick, a crop in a
 * separate activity, Luban compression, an OSS upload, and finally a group service call that
 * records the uploaded path. beginAvatarSelection stores the group number first, because
 * compressAndUpload stops silently when none is set. The path moves from the picker into the crop
 * intent and returns through the "path" extra. It then becomes the compressed file, and the upload
 * yields a remote path. Callers learn the outcome only through onAvatarUpdated or onGuide, or
 * through a toast.
 */
package com.chat.groupmanage.ui

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.NetworkRuntime
import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.UpdateGroupAvatarRequest
import com.chat.api.oss.entity.UploadResult
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.act.WKCropImageActivity
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.requestMediaPermission
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.global.OssFileType
import com.chat.base.lifecycle.ForegroundReentryGuard
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.groupmanage.R
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * cropLauncher is registered in a property initializer, and registerForActivityResult must run
 * before the activity reaches STARTED. Construct this object during activity creation, not later.
 */
internal class GroupAvatarUpdateCoordinator(
    private val activity: FragmentActivity,
    private val onAvatarUpdated: (String) -> Unit,
    private val onGuide: (Int) -> Unit
) {
    /**
     * Set only by beginAvatarSelection. Calling pickAvatarImage directly, with no earlier
     * selection, leads to a crop that is never uploaded.
     */
    private var groupNo: String? = null
    /**
     * Created on first use, so the service is only built once an upload has succeeded.
     */
    private val groupService by lazy { createGroupService() }
    private val cropLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        WKLoggerUtils.getInstance().w(
            TAG,
            "group avatar crop result resultCode=${result.resultCode} hasData=${result.data != null} " +
                "path=${result.data?.getStringExtra("path").orEmpty()}"
        )
        // A cancelled crop or a missing result intent ends the flow after the log line, with no
        // user feedback.
        if (result.resultCode == android.app.Activity.RESULT_OK && result.data != null) {
            val path = result.data?.getStringExtra("path")
            if (path.isNullOrEmpty()) {
                WKLoggerUtils.getInstance().w(TAG, "group avatar crop result path is empty")
            } else {
                compressAndUpload(path)
            }
        }
    }

    fun pickAvatarImage() {
        GlideUtils.getInstance().chooseIMG(
            activity, 1, 1, true, ChooseMimeType.img, false, false,
            object : GlideUtils.ISelectBackAdapter {
                override fun onCancel() {}

                override fun onBack(result: List<ChooseResult>) {
                    // Only the first chosen item is used. An empty result list or an empty path
                    // ends the flow before cropping.
                    val avatarPath = result.firstOrNull()?.path
                    if (TextUtils.isEmpty(avatarPath)) return

                    val intent = Intent(activity, WKCropImageActivity::class.java)
                    intent.putExtra("path", avatarPath)
                    intent.putExtra("crop_mode", "avatar")
                    cropLauncher.launch(intent)
                }
            })
    }

    fun beginAvatarSelection(groupNo: String) {
        this.groupNo = groupNo
        // 进入权限申请与选图流程前，先暂停回前台检查。
        ForegroundReentryGuard.suspendForegroundReentryCheck()
        val description = String.format(
            activity.getString(R.string.file_permissions_des),
            activity.getString(R.string.app_name)
        )
        activity.requestMediaPermission(
            *MediaPermissionPolicy.imagePicker(),
            rationaleMessage = description
        ) { result ->
            if (result == PermissionRequestResult.Granted) {
                pickAvatarImage()
            }
        }
    }

    private fun compressAndUpload(avatarPath: String) {
        // The group number is captured here, so the callbacks below keep this value even if
        // beginAvatarSelection later stores another group.
        val currentGroupNo = groupNo ?: return
        Luban.with(activity).load(avatarPath).setCompressListener(object : OnCompressListener {
            override fun onStart() {
                WKLoggerUtils.getInstance().d(TAG, "group avatar luban compress start path=$avatarPath")
            }

            override fun onSuccess(index: Int, file: File?) {
                // A null compressed file ends the flow without any log or toast.
                val compressedFile = file ?: return
                OssManager.uploadSingleFileByLifecycleScope(
                    activity,
                    activity.lifecycleScope,
                    currentGroupNo,
                    2,
                    null,
                    null,
                    OssFileType.groupavatar,
                    compressedFile,
                    object : OssManager.OssUploadCallbackAdapter() {
                        override fun onResult(result: UploadResult) {
                            // A success flag with an empty path is handled like a failure. Nothing
                            // reaches the user; it is only logged.
                            if (!result.isSuccess || result.path.isNullOrEmpty()) {
                                WKLoggerUtils.getInstance().w(
                                    TAG,
                                    "group avatar upload failed remotePath=${result.path.orEmpty()}"
                                )
                                return
                            }
                            // The non-empty path check above guarantees the remote path here. The
                            // local, uncompressed crop path is passed on so the caller can show
                            // the image without downloading it.
                            updateAvatar(currentGroupNo, avatarPath, result.path!!)
                        }
                    }
                )
            }

            override fun onError(i: Int, e: Throwable?) {
                WKLoggerUtils.getInstance()
                    .e(TAG, "group avatar luban compress error index=$i error=${e?.message.orEmpty()}")
            }
        }).launch()
    }

    private fun updateAvatar(groupNo: String, localPath: String, remotePath: String) {
        activity.lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                groupService.updateGroupAvatar(UpdateGroupAvatarRequest(remotePath, groupNo))
            }
            when (result) {
                is ApiResult.Success -> {
                    // A missing status counts as 0 and is treated as success. For example, a null
                    // status becomes 0, which calls onAvatarUpdated with the local path. Statuses
                    // 20002 and 20004 go to onGuide. Any other status shows the server message as
                    // a toast, which may be empty.
                    when (result.data.status ?: 0) {
                        0, 200 -> onAvatarUpdated(localPath)
                        20002, 20004 -> onGuide(result.data.status ?: 0)
                        else -> WKToastUtils.getInstance().showToastNormal(result.data.msg.orEmpty())
                    }
                }

                is ApiResult.Error -> {
                    // Network or execution failures show the exception message, or an empty toast
                    // if there is none.
                    WKToastUtils.getInstance().showToastNormal(result.exception.message.orEmpty())
                }
            }
        }
    }

    private companion object {
        /**
         * Shared by every log line in the crop, compress and upload steps, so the whole flow can
         * be filtered by this tag.
         */
        const val TAG = "AvatarOssTrace"

        private fun createGroupService(): GroupService {
            return NetworkRuntime.createService(GroupService::class.java)
        }
    }
}
