/*
 * Parcelable holder for a circle's sign-expiry reminder details, passable in an Intent or Bundle;
 * fields after expireTime default when omitted.
 */
package com.chat.wkcircle.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CircleSignExpiredReminder(
    val circleNo: String,
    val circleName: String,
    val circleCover: String,
    val expireTime: String,
    val legacyRemainingDays: Int = 0,
    val legacyExpireDate: String = "",
    val signType: String = "",
    val circleSignType: String = "circle:v1"
) : Parcelable
