/*
 * Loads a circle's sign permissions from the circle service into a local checkable list and sends
 * the checked names back on save. getPermissionSigns must run first, because it fills
 * permissionSigns and records the baseline that hasPermissionChanged compares against.
 * getPermissionSignItems hands out the same backing list, so edits to its items' checked field are
 * what the change check and the save both read. Results are reported through status or
 * setFailedState.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.request.CirclePermissionReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.wkcircle.entity.CirclePermissionSign
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.launch

class CirclePermissionViewModel : BaseViewModel() {
    /**
     * Must be set before either request, since both send it as the circle identifier.
     */
    var circleNo: String = ""
    private val permissionSigns = mutableListOf<CirclePermissionSign>()
    /**
     * Names checked at load time, used as the baseline for change detection.
     */
    private var initialCheckedNames: Set<String> = emptySet()

    /**
     * Only checked == 1 counts as checked; signs sharing a name collapse into one entry.
     */
    private fun getCheckedNames(): Set<String> {
        return permissionSigns.filter { it.checked == 1 }.map { it.name }.toSet()
    }

    fun getPermissionSigns() {
        viewModelScope.launch(exceptionHandler) {
            val responseResult = CircleServiceProvider.getService()
                .getCircle(circleNo)
                .toApiResponse()
            when (responseResult) {
                is ApiResponse.Success -> {
                    val detail = responseResult.data
                    permissionSigns.clear()
                    // A null sign_permissions gives an empty list; enable true maps to checked 1,
                    // false to 0.
                    permissionSigns.addAll((detail.sign_permissions ?: emptyList()).map {
                        CirclePermissionSign(
                            it.name,
                            it.display_name,
                            if (it.enable) 1 else 0,
                            it.type
                        )
                    })
                    // 重置基准值
                    initialCheckedNames = getCheckedNames()
                    status.value = StatusConst.Status.Success
                }

                is ApiResponse.Failure -> setFailedState(responseResult.message)
            }
        }
    }

    fun getPermissionSignItems(): List<CirclePermissionSign> {
        return permissionSigns
    }

    /**
     * 判断权限配置是否相比初始状态发生了变化
     */
    fun hasPermissionChanged(): Boolean {
        // Comparing sets ignores order, so checking a sign and then unchecking it again yields
        // false.
        return initialCheckedNames != getCheckedNames()
    }

    fun savePermissionSigns() {
        viewModelScope.launch(exceptionHandler) {
            // The request carries only the names of checked signs, not the unchecked ones.
            val permissions = getCheckedNames().toList()
            val responseResult = CircleServiceProvider.getService()
                .updateCirclePermission(CirclePermissionReq(circleNo, permissions))
                .toApiResponse()
            when (responseResult) {
                is ApiResponse.Success -> {
                    postEvent("圈子权限设置成功")
                    status.value = StatusConst.Status.CircleSettingSuccess
                }

                is ApiResponse.Failure -> setFailedState(responseResult.message)
            }
        }
    }
}
