/*
 * Creates a UCoin payment order through the network payment service on the IO dispatcher, turning
 * a null response into an exception.
 */
package com.chat.store.data

import com.chat.api.net.NetworkRuntime
import com.chat.api.response.CreateUCoinOrderRequest
import com.chat.api.response.CreateUCoinOrderResponse
import com.chat.api.service.PaymentService
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ApiUCoinOrderSource @Inject constructor() : UCoinOrderSource {
    override suspend fun createOrder(request: CreateUCoinOrderRequest): CreateUCoinOrderResponse =
        withContext(Dispatchers.IO) {
            // Builds a new PaymentService for every order; a null result throws
            // IllegalStateException.
            checkNotNull(NetworkRuntime.createService(PaymentService::class.java).createUCoinOrder(request))
        }
}
