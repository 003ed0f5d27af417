/*
 * Marks a request as sensitive when it carries an X-Safe-Key header, targets the user destroy or
 * update-password paths, or ends in one of the listed auth and binding endpoint names.
 */
package com.chat.api.net

import okhttp3.Request

/**
 * Only the final path segment is compared, case-sensitively, so /v1/user/BindPhone and
 * /v2/BindPhone both match but /v1/user/bindphone does not.
 */
private val SENSITIVE_API_PATH_SUFFIXES = setOf(
    "SendAuthCode",
    "VerifyPassword",
    "BindSafeCode",
    "UpdateSafeCode",
    "DeleteAuthMethod",
    "VerifyPhoneAuth",
    "VerifyEmailAuth",
    "VerifyRisk",
    "GetVerifyPhoneCode",
    "GetVerifyEmailCode",
    "VerifyPhoneCode",
    "VerifyEmailCode",
    "GetBindCode",
    "GetEmailBindCode",
    "BindPhone",
    "BindEmail",
)

internal fun Request.isSensitiveRequest(): Boolean =
    header("X-Safe-Key") != null ||
        url.encodedPath.startsWith("/v1/user/destroy/") ||
        url.encodedPath == "/v1/user/updatepassword" ||
        url.encodedPath.substringAfterLast('/') in SENSITIVE_API_PATH_SUFFIXES
