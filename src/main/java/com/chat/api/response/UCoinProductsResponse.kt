package com.chat.api.response

import com.google.gson.annotations.JsonAdapter

// Parsed by a custom Gson deserializer.
@JsonAdapter(UCoinProductsDeserializer::class)
data class UCoinProductsResponse(
    val categories: List<UCoinProductCategory>? = null,
)
