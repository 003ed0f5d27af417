/*
 * Searches and collects cities from the province tree in allCityList and saves that tree through a
 * CircleCityDataStore. Both are lateinit and must be assigned before any method reads them.
 * searchCity fills searchList in place and signals completion by setting status to RefreshSuccess.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.wkcircle.flow.CircleCityDataStore

class CitySearchViewModel() : BaseViewModel() {
    lateinit var allCityList : CircleCityModel
    private lateinit var circleCityDataStore: CircleCityDataStore
    val searchList = MutableLiveData<MutableList<CircleCityModel.ProvinceModel.CityModel>>(ArrayList())

    /**
     * Walks every province's children_area in order, returning the cities whose isSelect is true.
     */
    fun getSelectCity(): MutableList<CircleCityModel.ProvinceModel.CityModel> {
        val selectList = mutableListOf<CircleCityModel.ProvinceModel.CityModel>()
        allCityList.list.forEach { province ->
            province.children_area.forEach {
                if(it.isSelect){
                    selectList.add(it)
                }
            }
        }
        return selectList
    }

    fun setDataStore(dataStore: CircleCityDataStore) {
        circleCityDataStore = dataStore
    }
    
    suspend fun updateProvinces() {
        circleCityDataStore.saveCityData(allCityList)
    }

    fun searchCity(value: String) {
        // The list is edited in place without reassigning searchList.value, so observers of
        // searchList are not notified; the status update below is the signal.
        searchList.value!!.clear()
        // An empty query leaves the result empty. Otherwise, a case-sensitive substring match runs
        // over every city of every province.
        if (value.isNotEmpty()){
            allCityList.list.forEach { province ->
                province.children_area.forEach {
                    if(it.name.contains(value)){
                        searchList.value!!.add(it)
                    }
                }
            }
        }
        status.value = StatusConst.Status.RefreshSuccess
    }
}
