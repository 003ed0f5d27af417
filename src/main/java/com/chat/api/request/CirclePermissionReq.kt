/*
 * Names one circle plus a list of sign names, and both are required.
 */
package com.chat.api.request

data class CirclePermissionReq(
    val circle_no: String,
    val sign_names: List<String>
)
