/*
 * Forwards a chosen province to a CircleCityDataStore. setDataStore must be called before
 * updateProvince, or the lateinit store throws UninitializedPropertyAccessException.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.wkcircle.flow.CircleCityDataStore

class CityLevelTwoViewModel : BaseViewModel() {
    private lateinit var circleCityDataStore: CircleCityDataStore
    
    fun setDataStore(dataStore: CircleCityDataStore) {
        circleCityDataStore = dataStore
    }
    
    suspend fun updateProvince(province: CircleCityModel.ProvinceModel) {
        circleCityDataStore.updateProvince(province)
    }
}
