/*
 * Keeps the region picker's data (provinces, their child areas and a hot list) as one JSON string
 * in a Preferences DataStore, and exposes it as a shared flow of decoded models. Each update
 * method decodes the stored JSON inside one edit call, changes selection or expansion flags, and
 * writes the whole model back. Entries in different lists that share a code are kept in step, so
 * the next flow value shows consistent selections.
 */
package com.chat.wkcircle.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.util.WKGsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * 地区弹窗数据
 */
class CircleCityDataStore(private val dataStore: DataStore<Preferences>, scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) {

    internal val CIRCLE_CITY_KEY = stringPreferencesKey("circle_city_data")
    private val SAVE_CITY_KEY = stringPreferencesKey("SAVE_CITY_KEY")

    /**
     * Emits null while the key is absent. Eager sharing with a replay of 1 starts reading at
     * construction, and each new collector gets the latest model at once.
     */
    val cityDataFlow = dataStore.data
        .map { preferences ->
            preferences[CIRCLE_CITY_KEY]?.let {
                WKGsonUtils.getInstance()
                    .fromJson<CircleCityModel>(it, CircleCityModel::class.java)
            }
        }
        .shareIn(
            scope, SharingStarted.Eagerly, 1
        )

    suspend fun clearCitys() {
        // Decoding and rewriting happen inside one edit, so the read-modify-write of the JSON is
        // atomic. When nothing is stored, the edit returns early and writes nothing.
        dataStore.edit { preferences ->
            val cityData =
                preferences[CIRCLE_CITY_KEY] ?: return@edit
            val cityModel = WKGsonUtils.getInstance()
                .fromJson<CircleCityModel>(cityData, CircleCityModel::class.java)!!
            cityModel.list.forEach { provinceModel ->
                provinceModel.isSelect = false
                provinceModel.children_area.forEach { cityModel ->
                    cityModel.isSelect = false
                }
            }
            cityModel.hot_list.forEach { hotModel ->
                hotModel.isSelect = false
            }
            preferences[CIRCLE_CITY_KEY] =
                WKGsonUtils.getInstance().toJson(cityModel)
        }
    }

    suspend fun saveCityData(cityModel: CircleCityModel?) {
        if (cityModel != null) {
            // A null model is ignored, so the stored data stays unchanged. The JSON is built
            // before the edit starts.
            val json = WKGsonUtils.getInstance().toJson(cityModel)
            dataStore.edit { preferences ->
                preferences[CIRCLE_CITY_KEY] = json
            }
        }
    }

    suspend fun updateHotCityData(hotModel: CircleCityModel.HotCityModel) {
        // Requires a model already stored under the key. One code may appear in the hot list, as a
        // province and as a child area, and every match takes the new isSelect.
        dataStore.edit { preferences ->
            val cityModel = WKGsonUtils.getInstance().fromJson(preferences[CIRCLE_CITY_KEY].toString()
                , CircleCityModel::class.java)!!
            cityModel.hot_list.find { find -> find.code == hotModel.code }?.isSelect = hotModel.isSelect
            cityModel.list.forEach { provinceModel ->
                if (provinceModel.code == hotModel.code) {
                    provinceModel.isSelect = hotModel.isSelect
                }
                provinceModel.children_area.find { find -> find.code == hotModel.code }?.isSelect = hotModel.isSelect
            }
            //存本地
            preferences[CIRCLE_CITY_KEY] = WKGsonUtils.getInstance().toJson(cityModel)
        }
    }

    suspend fun updateProvince(provinceModel: CircleCityModel.ProvinceModel) {

        // The caller's object is toggled before the edit, and that same instance is stored in
        // place of the province with the same code.
        provinceModel.isExpand = !provinceModel.isExpand
        dataStore.edit { preferences ->
            val cityModel = WKGsonUtils.getInstance().fromJson(preferences[CIRCLE_CITY_KEY].toString(),
                CircleCityModel::class.java)!!
            val index = cityModel.list.indexOfFirst { it.code == provinceModel.code }
            // With no matching province (index -1), the list is left as it is, but the hot-list
            // entry matching the province code is still updated.
            if (index != -1) {
                //更新省份数据
                (cityModel.list as MutableList)[index] = provinceModel
                //更新城市数据
                provinceModel.children_area.forEach { cityItem ->
                    cityModel.hot_list.find { it.code == cityItem.code }?.apply {
                        // A hot entry whose code matches any child area takes that child's
                        // selection.
                        isSelect = cityItem.isSelect
                    }
                }
            }
            //更新热门行政区
            cityModel.hot_list.find { find ->
                find.code == provinceModel.code
            }?.apply {
                isSelect = provinceModel.isSelect
            }
            //存本地
            preferences[CIRCLE_CITY_KEY] = WKGsonUtils.getInstance().toJson(cityModel)
        }
    }
}
