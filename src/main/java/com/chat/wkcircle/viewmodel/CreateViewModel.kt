/*
 * Creates a circle from the form on screen. createCircle checks the name and description for
 * prohibited words on a background dispatcher, then switches to the main thread to show loading
 * and upload the chosen cover image. The upload callback builds the create request and calls the
 * circle service. The LiveData fields hold form state shared with the UI, and both circleCover and
 * circleType must be set before createCircle runs.
 */
package com.chat.wkcircle.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.ext.toPreviewPath
import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.UploadResult
import com.chat.api.request.CircleCreateReq
import com.chat.base.dialog.CircleSelectTypeDialog
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.global.OssFileType
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.R
import com.chat.uikit.message.MessageProhibitWordHelper
import com.chat.wkcircle.service.CircleServiceProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateViewModel : BaseViewModel() {

    ///是否能提交按钮
    val canCommit = MutableLiveData<Boolean>(false)

    /**
     * Local path of the chosen cover image, which createCircle reads as the file to upload.
     */
    val circleCover = MutableLiveData<String?>(null) //logo

    //圈子类型
    val circleType = MutableLiveData<CircleSelectTypeDialog.SelectTypeItem?>(null)

    //创建社区，上传图片，上传完成后传表单数据
    fun createCircle(context: Context, circleName: String, circleDesc: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // A prohibited word in either field stops creation before any upload starts.
            val wordCircleName = MessageProhibitWordHelper.findProhibitWord(circleName)
            val wordCircleDesc = MessageProhibitWordHelper.findProhibitWord(circleDesc)
            if (wordCircleName.isNotEmpty() || wordCircleDesc.isNotEmpty()) {
                setFailedState(context.getString(R.string.contain_prohibit_word))
                return@launch
            }

            withContext(Dispatchers.Main) {
                setLoadingState()
                // A null cover returns only from this block, so nothing is uploaded even though
                // loading has already been set.
                val path = circleCover.value ?: return@withContext
                uploadFile(context, path, circleName, circleDesc)
            }

        }

    }

    //上传Logo
    internal fun uploadFile(
        context: Context,
        path: String,
        circleName: String,
        circleDesc: String
    ) {
        // The upload is bound to viewModelScope, and only onResult is overridden, so every outcome
        // goes to handleUploadResult.
        OssManager.uploadSingleFileByLifecycleScope(context, this.viewModelScope, type = OssFileType.circlecover,
            file = File(path), callback = object : OssManager.OssUploadCallbackAdapter() {
                override fun onResult(result: UploadResult) {
                    handleUploadResult(result, circleName, circleDesc)
                }
            })
    }

    private fun handleUploadResult(
        result: UploadResult,
        circleName: String,
        circleDesc: String
    ) {
        if (result.isSuccess) {
            // The request's cover_path is the preview path of the uploaded file, not the local file
            // path.
            val coverLocalPath = result.path!!.toPreviewPath()
            // circleType must hold a selection here, because private_type reads its value with a
            // non-null assertion.
            val req = CircleCreateReq(
                cover_path = coverLocalPath,
                name = circleName,
                private_type = circleType.value!!.value,
                synopsis = circleDesc
            )
            // The service call runs in a new coroutine, and the base class's exceptionHandler
            // receives any exception it throws.
            viewModelScope.launch(exceptionHandler) {
                val response = CircleServiceProvider.getService().createCircle(req).toApiResponse()
                when (response) {
                    is ApiResponse.Success -> {
                        // A null server message falls back to a default success text, and
                        // postEvent then notifies observers separately from the success state.
                        setSuccessState(response.data.msg?: "创建成功")
                        postEvent("创建圈子成功")
                    }
                    is ApiResponse.Failure -> {
                        setFailedState(response.message)
                    }
                }
            }
        } else {
            setFailedState("上传图片失败")
        }
    }

}
