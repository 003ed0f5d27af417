/*
 * Holds the state of a circle edit screen and sends the edit, disband and detail requests for the
 * circle in circleManageItem. editCircle first checks the name and description for prohibited
 * words. It then either uploads a pending local cover through uploadFile, whose callback commits
 * the edit, or commits straight away with the last uploaded cover address. Results reach the
 * screen through postEvent on success and setFailedState on failure. circleManageItem must hold an
 * item before any request, since each request reads its circle_no with a non-null assertion.
 */
package com.chat.wkcircle.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.ext.toPreviewPath
import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.UploadResult
import com.chat.api.request.CircleBaseReq
import com.chat.api.request.CircleCreateReq
import com.chat.api.security.RiskActionGate
import com.chat.base.dialog.CircleSelectTypeDialog
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.global.OssFileType
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.message.MessageProhibitWordHelper
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class EditViewModel:BaseViewModel() {
    var circleCoverUrl: String? = null // 上传后的封面地址, 非图片本地地址
    val circleManageItem = MutableLiveData<CircleMyCircleListModel.CircleManageItem?>()
    val canCommit = MutableLiveData(false)
    val circleCoverLocal = MutableLiveData<String?>(null)
    val circleType = MutableLiveData<CircleSelectTypeDialog.SelectTypeItem?>(null)
    /**
     * Filled only by getCircleDetail from the member_count of the fetched circle.
     */
    val memberCount = MutableLiveData<Int>()

    fun commitEditCircle(circleCover:String? = null,circleName:String? = null,circleDesc:String? = null){
        // The type sent is the value of the selected circleType item, or null if none is selected.
        var editCircleReq = CircleCreateReq(circleManageItem.value?.circle_no!!,circleCover, circleName, circleType.value?.value,circleDesc)
        viewModelScope.launch(exceptionHandler) {
            val result = CircleServiceProvider.getService().updateCircle(editCircleReq).toApiResponse()
            when (result) {
                is ApiResponse.Success -> {
                    postEvent("更新圈子成功")
                }
                is ApiResponse.Failure -> setFailedState(result.message)
            }
        }
    }

    fun uploadFile(context: Context,path:String,circleName:String? = null,circleDesc:String? = null){
        OssManager.uploadSingleFileByLifecycleScope(context, viewModelScope, null, null, null, null, OssFileType.circlecover, File(path), object : OssManager.OssUploadCallbackAdapter() {
            override fun onResult(result: UploadResult) {
                // Clearing the local cover makes a later editCircle commit with circleCoverUrl
                // instead of uploading the same file again.
                circleCoverLocal.value = null
                // Stays null when the upload result carries no path, so the edit is then committed
                // without a cover address.
                circleCoverUrl = result.path?.toPreviewPath()
                commitEditCircle(circleCoverUrl,circleName,circleDesc)
            }
        })
    }

    fun disbandCircle(){
        viewModelScope.launch(exceptionHandler) {
            // The request runs inside the gate for this disband path, and the securityVersion the
            // gate supplies is passed on with the request.
            val result = RiskActionGate.runAuthorized("/v1/circle/disband") { securityVersion ->
                CircleServiceProvider.getService().disbandCircle(CircleBaseReq(circleManageItem.value?.circle_no!!), securityVersion)
            }.toApiResponse()
            when (result) {
                is ApiResponse.Success -> {
                    postEvent("解散圈子成功")
                }
                is ApiResponse.Failure -> setFailedState(result.message)
            }
        }
    }

    fun editCircle(context: Context,circleName:String? = null,circleDesc:String? = null){
        // The prohibited-word lookups run on the IO dispatcher, and the LiveData writes below
        // switch back to Main first.
        viewModelScope.launch(Dispatchers.IO) {
            val nameWord = MessageProhibitWordHelper.findProhibitWord(circleName)
            val descWord = MessageProhibitWordHelper.findProhibitWord(circleDesc)
            if (nameWord.isNotEmpty() || descWord.isNotEmpty()) {
                setFailedState(context.getString(com.chat.uikit.R.string.contain_prohibit_word))
                return@launch
            }
            withContext(Dispatchers.Main) {
                setLoadingState()
                status.value = StatusConst.Status.Loading
                // With a local cover chosen, the commit happens only after the upload callback.
                // Otherwise it commits at once with circleCoverUrl, which is still null if no
                // cover was uploaded.
                if (circleCoverLocal.value != null) {
                    if (circleCoverLocal.value != null){
                        viewModelScope.launch(exceptionHandler) {
                            // The path is read again inside the new coroutine, so nothing is
                            // uploaded if the local cover was cleared in the meantime.
                            val coverPath = circleCoverLocal.value ?: return@launch
                            uploadFile(context, coverPath, circleName, circleDesc)
                        }
                    }
                }else{
                    commitEditCircle(circleCoverUrl,circleName,circleDesc)
                }
            }
        }
    }

    fun getCircleDetail(){
        viewModelScope.launch(exceptionHandler) {
            val result = CircleServiceProvider.getService().getCircle(circleManageItem.value?.circle_no!!).toApiResponse()
            // postValue hands the member count to the main thread instead of setting it directly.
            when (result) {
                is ApiResponse.Success -> memberCount.postValue(result.data.member_count)
                is ApiResponse.Failure -> setFailedState(result.message)
            }
        }
    }

}
