package com.chat.api.response

import com.google.gson.annotations.SerializedName

/**
 * UCoin 分组商品请求
 */
data class UCoinGroupProductRequest(
    /**
     * 分组唯一标识
     */
    @SerializedName("group_no")
    val groupNo: String
)
