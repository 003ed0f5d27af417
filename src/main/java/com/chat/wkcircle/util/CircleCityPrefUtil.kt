/*
 * Keeps a per-user list of city name and code pairs as one JSON array. It lives in the preferences
 * file "circle_city_prefs" plus the uid, under the key "cities" plus the uid. Each change reads
 * the whole list, edits it in memory and rewrites it, with no locking between callers.
 */
package com.chat.wkcircle.util

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.internal.StabilityInferred

import com.chat.api.entity.circle.CircleCityEntity
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils

import com.google.gson.reflect.TypeToken

@StabilityInferred(parameters = 0)
class CircleCityPrefUtil(private val context: Context) {

    /**
     * The file name uses the uid read at construction, while every key is rebuilt from the uid at
     * the time of each call.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("circle_city_prefs" + UserSpUtils.getUid(), Context.MODE_PRIVATE)
    private val gson: WKGsonUtils = WKGsonUtils.getInstance()

    companion object {
        private const val KEY_CITIES = "cities"
    }

    // 保存城市列表到 SharedPreferences
    private fun saveCities(cities: ArrayList<CircleCityEntity>) {
        val json = gson.toJson(cities)
        sharedPreferences.edit().putString(KEY_CITIES + UserSpUtils.getUid(), json).apply()
    }

    // 添加城市
    fun addCity(cityName: String, cityCode:String) {
        val cities = getCities()
        // No duplicate check: adding the same pair twice stores two entries.
        cities.add(
            CircleCityEntity().apply {
                cityname = cityName
                code = cityCode
            }
        )
        saveCities(cities)
    }

    // 清空城市列表
    fun clearCities() {
        sharedPreferences.edit().remove(KEY_CITIES + UserSpUtils.getUid()).apply()
    }

    // 获取城市列表
    fun getCities(): ArrayList<CircleCityEntity> {
        val json = sharedPreferences.getString(KEY_CITIES + UserSpUtils.getUid(), null)
        return if (json != null) {
            val type = object : TypeToken<ArrayList<CircleCityEntity>>() {}.type
            // The !! throws if the stored string parses to null, for example the literal text
            // "null".
            gson.fromJson(json, type)!!
        } else {
            ArrayList()
        }
    }

    // 删除指定的城市
    fun removeCity(cityName: String,cityCode:String) {
        val cities = getCities()
        val iterator = cities.iterator()
        while (iterator.hasNext()) {
          val item =  iterator.next()
            if (item.cityname == cityName && item.code==cityCode) {
                iterator.remove()
                // Only the first matching entry is removed. The list is saved even when nothing
                // matched.
                break
            }
        }
        saveCities(cities)
    }
}
