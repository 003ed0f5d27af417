/*
 * Publishes a circle moment from the publish screen. publishCircle screens the text for prohibited
 * words on the IO dispatcher. With no images it publishes at once; otherwise it uploads the image
 * files through OssManager and publishes only when the upload batch reports completion.
 * publishCircleMoment sends the request and reports the outcome through postEvent or
 * setFailedState. An image upload failure is raised once through imageUploadFailed.
 */
package com.chat.wkcircle.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.entity.circle.CircleImgEntity
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.ext.toPreviewPath
import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.UploadResult
import com.chat.api.request.CircleMomentAddReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.global.OssFileType
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.SingleLiveEvent
import com.chat.circle.R
import com.chat.uikit.message.MessageProhibitWordHelper
import com.chat.wkcircle.service.CircleServiceProvider
import com.chat.wkcircle.ui.CirclePublishActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PublishViewModel : BaseViewModel() {
    val canPublish = MutableLiveData(false)
    var circleItem: CircleMyCircleListModel.CircleManageItem? = null
    /**
     * A one-shot event carrying a localized upload error string, so an observer shows each failure
     * once rather than again on resubscription.
     */
    val imageUploadFailed: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * Starts with a single entry whose type is the Add ordinal of MomentFileType, used as the
     * add-image tile rather than a real image.
     */
    val imageList: MutableLiveData<List<CircleImgEntity>> =
        MutableLiveData(mutableListOf(CircleImgEntity("", CircleConst.MomentFileType.Add.ordinal)))
    var cityItem: CircleCityModel.ProvinceModel.CityModel? = null
    var consultEnabled = true


    //发布朋友圈
    private fun publishCircleMoment(
        text: String,
        circleNo: String,
        locationCode: String,
        list: List<String>,
        consultSwitch:Int
    ) {
        // Runs on viewModelScope with exceptionHandler, so a thrown call is routed there instead
        // of crashing, and the work is cancelled with the ViewModel.
        viewModelScope.launch(exceptionHandler) {
            val req = CircleMomentAddReq(
                circleNo,
                locationCode,
                list,
                text,
                consultSwitch
            )
            val response = CircleServiceProvider.getService()
                .addCircleMoment(req)
                .toApiResponse()
            // A Success posts the event text and a Failure sets the failed state with the server
            // message; any other response kind does nothing.
            if (response is ApiResponse.Success) {
                postEvent("发布圈子动态成功")
            }
            if (response is ApiResponse.Failure) {
                setFailedState(response.message)
            }
        }
    }

    private fun uploadFiles(context: Context, files:List<File>,text:String,circleNo:String,locationCode: String,isConsultEnabled:Boolean){
        // One batch per call, sized to the file count, collects the per-file results so the moment
        // is published once with all paths rather than once per file.
        val uploadBatch = CircleMomentUploadBatch(files.size)
        OssManager.uploadMultipleFile(
            context=context,
            channelID = null,
            type = OssFileType.circlemoment,
            files = files,
            scope = viewModelScope,
            callback = object : OssManager.OssUploadCallbackAdapter() {
                override fun onResult(result: UploadResult) {
                    when (
                        val update = uploadBatch.accept(result)
                    ) {
                        // The error string is resolved from the passed context, and the assignment
                        // is launched on viewModelScope so LiveData's value is set from its
                        // dispatcher rather than from the callback's thread.
                        CircleMomentUploadUpdate.Failed -> {
                            val error = context.getString(R.string.circle_moment_image_upload_failed)
                            viewModelScope.launch {
                                imageUploadFailed.value =
                                    error
                            }
                        }

                        // Results the batch ignores or that leave it waiting need no action.
                        CircleMomentUploadUpdate.Ignored,
                        CircleMomentUploadUpdate.Pending -> Unit

                        is CircleMomentUploadUpdate.Completed -> {
                            // Uploaded paths are converted with toPreviewPath before sending; the
                            // consult flag becomes 1 when enabled and 0 otherwise.
                            publishCircleMoment(
                                text = text,
                                circleNo = circleNo,
                                locationCode = locationCode,
                                list = update.paths.map { it.toPreviewPath() },
                                consultSwitch = if (isConsultEnabled) 1 else 0
                            )
                        }

                    }
                }
            }
        )
    }

    /**
     * 发布圈子动态
     */

    fun publishCircle(
        activity: CirclePublishActivity,
        text: String,
        selectedCircleItem: CircleMyCircleListModel.CircleManageItem,
        selectedCityItem: CircleCityModel.ProvinceModel.CityModel,
        images: List<CircleImgEntity>,
        isConsultEnabled:Boolean
    ) {

        // The prohibited-word lookup runs off the main thread, and a match stops the publish
        // before any upload or request is made.
        viewModelScope.launch(Dispatchers.IO) {
            val prohibitText= MessageProhibitWordHelper.findProhibitWord(text)
            if(prohibitText.isNotEmpty()){
                setFailedState(activity.getString(com.chat.uikit.R.string.contain_prohibit_word))
                return@launch
            }

            if (images.isNotEmpty()) {
                // The upload is started on the main dispatcher and returns without waiting for it;
                // publishing happens later from the upload callback.
                withContext(Dispatchers.Main) {
                    uploadFiles(
                        context = activity,
                        files=images.map { File(it.path) },
                        text = text,
                        circleNo=selectedCircleItem.circle_no,
                        locationCode = selectedCityItem.code,
                        isConsultEnabled
                    )
                }

            } else {
                // Without images the moment goes out directly with an empty path list; for
                // example, isConsultEnabled false sends consultSwitch 0.
                publishCircleMoment(
                    text,
                    selectedCircleItem.circle_no,
                    selectedCityItem.code,
                    emptyList(),
                    consultSwitch = when (isConsultEnabled) {
                        true -> 1
                        false -> 0
                    }
                )
            }
        }
    }
}
