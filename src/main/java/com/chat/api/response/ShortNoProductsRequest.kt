package com.chat.api.response

import com.google.gson.annotations.SerializedName

/**
 * 短号商品列表请求
 */
data class ShortNoProductsRequest(
    /**
     * 分页页码，默认 1
     */
    @SerializedName("page_index")
    val pageIndex: Int = 1,
    /**
     * 每页数据条数，默认 20
     */
    @SerializedName("page_size")
    val pageSize: Int = 20,
    /**
     * 关键词搜索（可选）
     */
    val keyword: String? = null,
    @SerializedName("product_id")
    val productId: String? = null
)
