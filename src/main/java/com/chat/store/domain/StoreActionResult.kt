/*
 * Lists the outcomes of a store action as a sealed type, so a when over it must cover every case.
 */
package com.chat.store.domain

sealed interface StoreActionResult {
    /**
     * Both fields may be null, for example a success with no order id and no tab to show.
     */
    data class Success(val orderId: String? = null, val destination: StoreMainTab? = null) : StoreActionResult
    data object AlreadyProcessing : StoreActionResult
    data class ValidationError(val error: StoreValidationError) : StoreActionResult
    data class InsufficientBalance(val required: Long, val available: Long) : StoreActionResult
    data class Failure(val message: String) : StoreActionResult
    data object NotFound : StoreActionResult
}
