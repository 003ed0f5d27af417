/*
 * Pairs a list of circles with a list of cities in one BaseResponse.
 */
package com.chat.api.entity.circle

import android.os.Parcelable

import com.chat.base.base.BaseResponse

import kotlinx.parcelize.Parcelize

data class CircleGetFilterModel(
    val circles: List<Circle>,
    var citys: List<CircleCityModel.ProvinceModel.CityModel>,
) : BaseResponse() {

    /**
     * Parcelize generates Circle's Parcelable code, so it can go in a Bundle.
     */
    @Parcelize
    data class Circle(val name: String, val circle_no: String) : Parcelable
}
