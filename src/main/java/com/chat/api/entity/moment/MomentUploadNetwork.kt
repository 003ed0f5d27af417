package com.chat.api.entity.moment

/*
{"url": ""}
 */
data class MomentUploadNetwork(val url: String? = null)
