/*
 * Holds the VIP and UChat product lists, each with its own selected product id, plus a flag for
 * the active list. Selections are kept as productIds: selectProduct returns a copy with the new
 * id, and indexOfSelected maps an id back to a position.
 */
package com.chat.wkvip.vipcenter.model

import com.chat.api.model.VipProductBean

internal data class MembershipProductsState(
    val isUChat: Boolean = false,
    val vipProducts: List<VipProductBean> = emptyList(),
    val uChatProducts: List<VipProductBean> = emptyList(),
    val vipSelectedId: String? = null,
    val uChatSelectedId: String? = null,
) {
    fun productsFor(isUChat: Boolean): List<VipProductBean> =
        if (isUChat) uChatProducts else vipProducts

    val selectedProduct: VipProductBean?
        get() {
            val list = productsFor(isUChat)
            val selectedIndex = indexOfSelected(isUChat)
            return list.getOrNull(selectedIndex)
        }

    fun selectProduct(isUChat: Boolean, index: Int): MembershipProductsState {
        val list = productsFor(isUChat)
        // An out-of-range index leaves the state unchanged.
        val product = list.getOrNull(index) ?: return this
        return if (isUChat) {
            copy(uChatSelectedId = product.productId)
        } else {
            copy(vipSelectedId = product.productId)
        }
    }

    fun indexOfSelected(isUChat: Boolean): Int {
        val list = productsFor(isUChat)
        val selectedId = if (isUChat) uChatSelectedId else vipSelectedId
        val selectedIndex = list.indexOfFirst { it.productId == selectedId }
        // If the id is not found, this falls back to the first defSelect product, then to 0. An
        // empty list gives -1, which selectedProduct turns into null.
        return when {
            selectedIndex >= 0 -> selectedIndex
            else -> {
                val defaultIndex = list.indexOfFirst { it.defSelect }
                if (defaultIndex >= 0) defaultIndex else if (list.isEmpty()) -1 else 0
            }
        }
    }
}
