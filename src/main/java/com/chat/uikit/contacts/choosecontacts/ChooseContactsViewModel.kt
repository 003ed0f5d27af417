/*
 * Sends a group-upgrade request and reports the outcome through exactly one callback: success, a
 * guide status code, or an error message. The Retrofit service is built lazily on first use. The
 * request runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.chat.uikit.contacts.choosecontacts

import androidx.lifecycle.viewModelScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.constants.VipGuideCode
import com.chat.base.kotlin.base.BaseViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/**
 * 选择人员页 ViewModel。
 */
class ChooseContactsViewModel : BaseViewModel() {

    // 创建群组服务。
    private fun createGroupService(): GroupService {
        return RetrofitUtils.createService(GroupService::class.java)
    }

    // 延迟创建群服务。
    private val groupService by lazy {
        // Built on first access, so no service exists until an upgrade is first requested.
        createGroupService()
    }

    // 升级群组，失败时提示错误，需要会员时展示引导。
    fun groupUpgrade(
        groupId: String,
        onShowGuide: (Int) -> Unit,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            // The request body is a JSON object with a single group_no field holding groupId.
            val body = JsonObject().apply {
                addProperty("group_no", groupId)
            }
            // 通过默认执行器包装网络请求结果。
            when (val result = ApiCallExecutors.default.execute { groupService.groupUpgrade(body) }) {
                is ApiResult.Success -> {
                    val response = result.data
                    val status = response.status
                    // Order matters: null and 200 are checked before the guide-code test, so 200
                    // always means success.
                    when {
                        status == null -> {
                            onError("网络异常")
                        }

                        status == 200 -> {
                            onSuccess()
                        }

                        // A guide status is passed to onShowGuide unchanged; any other non-200
                        // status becomes an error.
                        VipGuideCode.isGuideCode(status) -> {
                            onShowGuide(status)
                        }

                        else -> {
                            // A null or blank server message falls back to the default
                            // network-error text.
                            onError(response.msg?.ifBlank { "网络异常" } ?: "网络异常")
                        }
                    }
                }

                is ApiResult.Error -> {
                    val throwable = result.exception
                    // Exceptions without a usable message get the same fallback text.
                    onError(throwable.message?.ifBlank { "网络异常" } ?: "网络异常")
                }
            }
        }
    }
}
