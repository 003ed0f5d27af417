/*
 * Holds a voucher code, status and message, each nullable and null by default.
 */
package com.chat.security.entity

class VoucherCodeResponse(
    val voucher_code: String?=null,
    val status:Int? =null,
    val msg:String?=null
)
