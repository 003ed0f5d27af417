/*
 * Turns a successful network result into a Moments list by re-serializing each item through Gson,
 * then normalizes the list in place.
 */
package com.chat.moments.activities

import com.chat.api.entity.moment.MomentNetwork
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiResult
import com.chat.moments.entity.Moments
import com.chat.moments.service.MomentsListNormalizer

/**
 * 将网络层返回结果映射为 [Moments] 列表，并经 [MomentsListNormalizer] 规整。
 */
internal fun mapMomentItems(result: ApiResult<List<MomentNetwork>>): List<Moments> {
    // Callers must pass a Success; any other result fails this cast.
    return (result as ApiResult.Success<List<MomentNetwork>>).data
        .map { RetrofitUtils.gson.fromJson(RetrofitUtils.gson.toJson(it), Moments::class.java) }
        .toMutableList()
        .also(MomentsListNormalizer::normalize)
}
