/*
 * Order-list query parameters: page_index 1, page_size 50 and status "all" by default.
 */
package com.chat.api.response.payment

import com.google.gson.annotations.SerializedName

data class MyOrdersRequest(
    @SerializedName("page_index")
    val pageIndex: Int = 1,
    @SerializedName("page_size")
    val pageSize: Int = 50,
    val status: String = "all"
)
