/*
 * All five fields are required non-null values with no defaults, including consult.
 */
package com.chat.api.request

data class CircleMomentAddReq(
    val circle_no: String,
    val area_code: String,
    val imgs: List<String>,
    val text: String,
    val consult: Int
)
