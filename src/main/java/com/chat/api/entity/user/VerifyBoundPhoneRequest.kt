/*
 * Request body holding only the verification code, serialized under the field name code.
 */
package com.chat.api.entity.user

data class VerifyBoundPhoneRequest(val code: String)
