/*
 * Runs device management calls over the network: listing devices, deleting one, and switching the
 * device lock on or off. Listing returns the executor's result directly. Deleting and locking go
 * through executeCommonResponse, which turns a completed call whose status is not 200 into a
 * business error. The lock setting is sent through an injected function, so it can be replaced
 * just like the service and the executor.
 */
package com.chat.security.ui.device

import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutor
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.base.CommonResponse
import com.chat.security.entity.DeviceEntity
import com.google.gson.JsonObject

class NetworkDeviceManageRepository(
    private val service: DeviceManageService = RetrofitUtils.createService(DeviceManageService::class.java),
    private val lockSetting: suspend (JsonObject) -> CommonResponse = { set ->
        RetrofitUtils.createService(UserService::class.java).setting(set)
    },
    private val executor: ApiCallExecutor = ApiCallExecutors.default,
) : DeviceManageRepository {

    override suspend fun setDeviceLock(enabled: Boolean): ApiResult<Unit> {
        return executeCommonResponse {
            val data = JsonObject().apply {
                // Enabled is sent as 1 and disabled as 0 under the device_lock key.
                addProperty(DEVICE_LOCK_KEY, if (enabled) 1 else 0)
            }
            lockSetting(data)
        }
    }

    override suspend fun fetchDevices(): ApiResult<List<DeviceEntity>> {
        return executor.execute(service::getDeviceList)
    }

    override suspend fun deleteDevice(deviceId: String): ApiResult<Unit> {
        return executeCommonResponse { service.deleteDevice(deviceId) }
    }

    // A response whose status is not 200 becomes a business error carrying its message.
    private suspend fun executeCommonResponse(block: suspend () -> CommonResponse): ApiResult<Unit> {
        // Errors from the executor are passed through unchanged; only a successful call's status
        // is checked.
        return when (val result = executor.execute(block)) {
            is ApiResult.Success -> {
                val response = result.data
                if (response.status == 200) {
                    ApiResult.Success(Unit)
                } else {
                    // A null or blank message falls back to DEFAULT_OPERATION_ERROR.
                    ApiResult.Error(
                        ApiException.BusinessError(
                            response.msg?.takeIf { it.isNotBlank() } ?: DEFAULT_OPERATION_ERROR,
                        ),
                    )
                }
            }
            is ApiResult.Error -> result
        }
    }

    private companion object {
        const val DEVICE_LOCK_KEY = "device_lock"
        const val DEFAULT_OPERATION_ERROR = "操作失败"
    }
}
