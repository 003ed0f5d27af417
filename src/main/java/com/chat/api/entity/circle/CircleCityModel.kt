/*
 * Parcelable response model holding a count, a list of provinces that each nest their cities, and
 * a separate hot-city list; the isSelect and isExpand flags are var, so these objects can be
 * changed in place.
 */
package com.chat.api.entity.circle

import android.os.Parcelable
import com.chat.base.base.BaseResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class CircleCityModel (
    val count:Int,
    val list:List<ProvinceModel>,
    val hot_list:List<HotCityModel>,
)  : BaseResponse(), Parcelable {

    @Parcelize
    data class HotCityModel(
        val code:String,
        val name:String,
        var isSelect:Boolean,
    ) : Parcelable
    @Parcelize
    data class ProvinceModel(
     var children_area:List<CityModel>,
        val code:String,
        val name:String,
        var isSelect:Boolean,
        var isExpand:Boolean =false,
    ) : Parcelable{
        @Parcelize
        data class CityModel(
            val code:String,
            val name:String,
            var isSelect:Boolean,
        ) : Parcelable
    }
}
