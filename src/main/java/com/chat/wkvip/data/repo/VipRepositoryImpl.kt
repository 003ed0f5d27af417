/*
 * Fetches membership rights and paid products from two remote services and hands each outcome to
 * callers as a Result rather than throwing. Every Result-returning method runs its call on the IO
 * dispatcher and wraps it in try/catch. A null response trips checkNotNull, and that exception or
 * any other caught one is turned into a failure through toApiException. The three group product
 * lists also treat a non-empty msg field as a server-side refusal. getUserBasicInfo is the
 * exception to this pattern: it returns an ApiResponse and lets errors reach the caller.
 */
package com.chat.wkvip.data.repo

import com.chat.api.model.UserBasicBean
import com.chat.api.model.VipProductBean
import com.chat.api.request.GetVipListRequest
import com.chat.api.response.VipRightsResponse
import com.chat.api.result.toApiException
import com.chat.api.service.PaymentService
import com.chat.api.service.VipApiService
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 会员仓库实现
 */
class VipRepositoryImpl @Inject constructor(
    private val api: VipApiService,
    private val paymentApi: PaymentService
) : VipRepository {

    override suspend fun getVipRights(): Result<VipRightsResponse> = withContext(Dispatchers.IO) {
        try {
            // The request body is an empty JsonObject. A null reply makes checkNotNull throw
            // IllegalStateException, which the catch below turns into a failed Result.
            val response = checkNotNull(api.getVipRights(JsonObject()))

            // The empty-list fallbacks only feed the log counts. The response is returned
            // untouched, so callers can still see null lists.
            val readVipRights = response.vipRightsList ?: emptyList()
            val readUTalkRights = response.uTalkRightsList ?: emptyList()
            Timber.d("获取会员权益成功: VIP=${readVipRights.size}, U聊=${readUTalkRights.size}")
            Result.success(response)
        } catch (e: Exception) {
            Timber.e(e, "获取VIP权益异常")
            Result.failure(e.toApiException())
        }
    }

    override suspend fun getVipProduct(): Result<VipProductBean> = withContext(Dispatchers.IO) {
        try {
            // The product is read through getUserVerified.
            val response = checkNotNull(paymentApi.getUserVerified(JsonObject()))

            // isBlank rejects both empty and whitespace-only ids. This failure is returned, not
            // thrown, so it skips toApiException and stays a plain Exception.
            if (response.productId.isBlank()) {
                return@withContext Result.failure(Exception("U聊产品不存在"))
            }

            Timber.d("获取U聊产品成功: ${response.productId}")
            Result.success(response)
        } catch (e: Exception) {
            Timber.e(e, "获取U聊产品异常")
            Result.failure(e.toApiException())
        }
    }

    override suspend fun getVipProductsByCategory(groupNo: String): Result<List<VipProductBean>> =
        withContext(Dispatchers.IO) {
            try {
                val request = JsonObject().apply { addProperty("group_no", groupNo) }
                val response = checkNotNull(paymentApi.getGroupUpgradeList(request))

                // Only a non-null, non-empty msg counts as an error, and the msg becomes the
                // failure's message. A null msg or "" falls through to the product list.
                if (response.msg?.isNotEmpty() == true) {
                    return@withContext Result.failure(Exception(response.msg))
                }

                // A missing product list becomes a successful empty list, not a failure.
                val readProducts = response.products ?: emptyList()
                Timber.d("普通群付费升级产品列表成功: ${readProducts.size}")
                Result.success(readProducts)
            } catch (e: Exception) {
                Timber.e(e, "普通群付费升级产品列表异常")
                Result.failure(e.toApiException())
            }
        }

    override suspend fun getVipProductsByChannel(groupNo: String): Result<List<VipProductBean>> =
        withContext(Dispatchers.IO) {
            try {
                val request = JsonObject().apply { addProperty("group_no", groupNo) }
                // This follows the same steps as getVipProductsByCategory, including the msg check
                // and the empty-list fallback. Only the service call differs.
                val response = checkNotNull(paymentApi.getGroupMemberEnlargeList(request))

                if (response.msg?.isNotEmpty() == true) {
                    return@withContext Result.failure(Exception(response.msg))
                }

                val readProducts = response.products ?: emptyList()
                Timber.d("高级群群成员扩容产品列表成功: ${readProducts.size}")
                Result.success(readProducts)
            } catch (e: Exception) {
                Timber.e(e, "高级群群成员扩容产品列表异常")
                Result.failure(e.toApiException())
            }
        }

    override suspend fun getVipList(vipLevel: Int): Result<List<VipProductBean>> =
        withContext(Dispatchers.IO) {
            try {
                // This method uses a typed request instead of a JsonObject. It has no msg check,
                // so a message in this response is never looked at.
                val request = GetVipListRequest(vipLevel)
                val response = checkNotNull(paymentApi.getVipList(request))

                val readProducts = response.products ?: emptyList()
                Timber.d("获取VIP产品列表成功: ${readProducts.size}")
                Result.success(readProducts)
            } catch (e: Exception) {
                Timber.e(e, "获取VIP产品列表异常")
                Result.failure(e.toApiException())
            }
        }

    override suspend fun getVipProductsByPlatform(groupNo: String): Result<List<VipProductBean>> =
        withContext(Dispatchers.IO) {
            try {
                val request = JsonObject().apply { addProperty("group_no", groupNo) }
                // This follows the same group_no request, msg check and empty-list fallback as the
                // other group product lists.
                val response = checkNotNull(paymentApi.getProGroupTimeEnlargeList(request))

                if (response.msg?.isNotEmpty() == true) {
                    return@withContext Result.failure(Exception(response.msg))
                }

                val readProducts = response.products ?: emptyList()
                Timber.d("高级群订阅时长产品列表成功: ${readProducts.size}")
                Result.success(readProducts)
            } catch (e: Exception) {
                Timber.e(e, "高级群订阅时长产品列表异常")
                Result.failure(e.toApiException())
            }
        }

    /**
     * There is no IO switch and no try here. A null reply throws IllegalStateException straight to
     * the caller, and the call runs on whatever dispatcher the caller uses.
     */
    override suspend fun getUserBasicInfo(groupNo: String): ApiResponse<UserBasicBean> = checkNotNull(api.getUserBasicInfo(groupNo)).toApiResponse()
}
