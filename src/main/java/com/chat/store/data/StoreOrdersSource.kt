/*
 * Maps server order records into store-domain orders, and maps the order filter enum to the key
 * string sent to the server. toStoreOrder builds one StoreProduct for the purchased artwork. That
 * product is reused inside the receipt and supplies the order's product id and name. The order's
 * status is derived from two server fields. A record without a usable order id is dropped by
 * returning null, so a page of records can be mapped with mapNotNull.
 */
package com.chat.store.data

import com.chat.api.response.payment.MyOrder
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreOrder
import com.chat.store.domain.StoreOrderFilter
import com.chat.store.domain.StoreOrderReceipt
import com.chat.store.domain.StoreOrderStatus
import com.chat.store.domain.StorePaymentMethod
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreText

internal const val ORDER_PAGE_SIZE = 50

/**
 * The mapping is exhaustive over the four filters; PENDING is sent as "unpaid", the same status
 * group that toStoreOrder maps back to PENDING.
 */
internal fun StoreOrderFilter.toQueryKey(): String = when (this) {
    StoreOrderFilter.ALL -> "all"
    StoreOrderFilter.PENDING -> "unpaid"
    StoreOrderFilter.COMPLETED -> "completed"
    StoreOrderFilter.OTHER -> "other"
}

/**
 * Returns null only when orderId is null or blank; other missing fields fall back to an empty
 * string, "-", StoreImage.None or null, and a paidAt of 0 or below becomes null. resolveImageUrl
 * defaults to identity and is applied only to a non-blank image.
 */
internal fun MyOrder.toStoreOrder(resolveImageUrl: (String) -> String = { it }): StoreOrder? {
    val id = orderId?.takeIf { it.isNotBlank() } ?: return null
    val productImage = image
        ?.takeIf { it.isNotBlank() }
        ?.let { StoreImage.Remote(resolveImageUrl(it)) }
        ?: StoreImage.None
    // Price is fixed at 0 and purchaseAvailable at false; the order's totalAmount string is
    // carried unchanged as catalogPrice.
    val artwork = StoreProduct(
        id = productId.orEmpty(),
        name = StoreText.Remote(title.orEmpty()),
        description = StoreText.Remote(description.orEmpty()),
        price = 0L,
        image = productImage,
        subType = productSubType,
        imageValue = imageValue.orEmpty(),
        imageUnit = imageUnit.orEmpty(),
        imageTitle = imageTitle.orEmpty(),
        purchaseAvailable = false,
        currency = currency.orEmpty(),
        catalogPrice = totalAmount,
    )
    // The status group decides pending/completed; the detailed status covers the rest.
    val status = when {
        // statusGroup is checked first, so a record with group "completed" and detailed status
        // "refunded" becomes COMPLETED. Both spellings of canceled map to CANCELLED.
        statusGroup == "unpaid" -> StoreOrderStatus.PENDING
        statusGroup == "completed" -> StoreOrderStatus.COMPLETED
        status == "failed" -> StoreOrderStatus.FAILED
        status == "refunding" -> StoreOrderStatus.REFUNDING
        status == "refunded" -> StoreOrderStatus.REFUNDED
        status == "canceled" || status == "cancelled" -> StoreOrderStatus.CANCELLED
        else -> StoreOrderStatus.OTHER
    }
    // Here this.status is the server's raw detailed status string, not the mapped enum.
    // displayOrderNo falls back to the order id, and blank amounts display as "-".
    val receipt = StoreOrderReceipt(
        displayOrderNo = displayOrderNo?.takeIf { it.isNotBlank() } ?: id,
        status = this.status.orEmpty(),
        statusGroup = statusGroup.orEmpty(),
        statusText = statusText.orEmpty(),
        totalAmount = totalAmount?.takeIf { it.isNotBlank() } ?: "-",
        actualAmount = actualAmount?.takeIf { it.isNotBlank() } ?: "-",
        currency = currency.orEmpty(),
        obtainType = obtainType.orEmpty(),
        obtainTypeText = obtainTypeText.orEmpty(),
        giverShortNo = giverShortNo.orEmpty(),
        rightStatus = rightStatus,
        artwork = artwork,
    )
    // Server timestamps are in seconds; convert to milliseconds.
    return StoreOrder(
        id = id,
        productId = artwork.id,
        productName = artwork.name,
        amount = 0L,
        createdAt = createdAt * 1000L,
        status = status,
        paidAt = paidAt?.takeIf { it > 0L }?.let { it * 1000L },
        paymentMethod = StorePaymentMethod.ALIPAY_WECHAT,
        productImage = productImage,
        productDescription = description?.takeIf { it.isNotBlank() }?.let { StoreText.Remote(it) },
        receipt = receipt,
    )
}
