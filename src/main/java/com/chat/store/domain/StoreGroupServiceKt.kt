/*
 * Classifies a StoreProduct by subType and currency, and counts it as UCoin only when no
 * StoreGroupService matches its subType.
 */
package com.chat.store.domain

// MARK: - Subtype to Service mapping

fun StoreProduct.findServiceForProduct(): StoreGroupService? =
    StoreGroupService.entries.find { it.subType == subType }

// MARK: - UCoin helpers

fun StoreProduct.isUCoinProduct(): Boolean =
    (currency == "UCoin" || isUCoinRechargeProduct()) && findServiceForProduct() == null

/**
 * Both checks must hold, so subType ucoinRecharge with currency USD returns false.
 */
fun StoreProduct.isUCoinRechargeProduct(): Boolean =
    subType == "ucoinRecharge" && currency == "CNY"
