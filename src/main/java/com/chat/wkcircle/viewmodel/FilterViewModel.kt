/*
 * Holds the city filter state for a circle screen. It fetches the full area tree from the circle
 * service, copies the selection flags in remoteCityList onto that tree, and persists the result
 * through CircleCityDataStore. After a successful fetch it collects the store's city flow and
 * rebuilds selectCityList from the selected cities each time a value arrives. setDataStore must be
 * called before any fetch, save or update, because the store is a lateinit field.
 */
package com.chat.wkcircle.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FilterViewModel : BaseViewModel() {
    val allCityData = MutableLiveData<CircleCityModel>()
    private lateinit var circleCityDataStore: CircleCityDataStore
    var remoteCityList = mutableListOf<CircleCityModel.ProvinceModel.CityModel>()

    var selectCityList = mutableListOf<CircleCityModel.ProvinceModel.CityModel>()

    /**
     * Handle to the running flow collector, kept so that a repeated fetch replaces it instead of
     * adding a second collector.
     */
    private var observeCityJob: Job? = null

    fun setDataStore(circleCityDataStore: CircleCityDataStore) {
        this.circleCityDataStore = circleCityDataStore
    }

    private fun observeCityData() {
        observeCityJob?.cancel()
        observeCityJob = viewModelScope.launch {
            // A null emission writes the current allCityData back to the store, so this relies on
            // getAreaAll having set allCityData first.
            circleCityDataStore.cityDataFlow.collect { cityData ->
                cityData?.let { item ->
                    selectCityList.clear()
                    item.list.forEach { provinceModel ->
                        provinceModel.children_area.forEach { cityModel ->
                            if (cityModel.isSelect) selectCityList.add(cityModel)
                        }
                    }
                    Log.d("选中的城市 CircleFilterVIewModel observeCityData--", selectCityList.toString())
                    status.value = StatusConst.Status.RefreshSuccess
                } ?: saveCityData(allCityData.value!!)
            }
        }
    }

    // 同步远程城市选择状态
    private fun syncRemoteCityToLocal(remoteList: MutableList<CircleCityModel.ProvinceModel.CityModel>,
                                      localData: CircleCityModel) {
        localData.list.forEach { province ->
            remoteList.forEach { remote ->
                if (province.code == remote.code) {
                    province.isSelect = remote.isSelect
                }
            }
            // A province counts as selected when any of its cities matches a remote code, whatever
            // that city's remote flag is. This overrides the value assigned from a matching
            // province code. Example: one remote city in province A with isSelect false still
            // leaves A selected.
            var isSelect = false
            province.children_area.forEach { city ->
                remoteList.forEach { remote ->
                    if (city.code == remote.code) {
                        city.isSelect = remote.isSelect
                        isSelect = true
                    }
                }
            }
            province.isSelect = isSelect
        }
        remoteList.forEach {
            localData.hot_list.forEach { item ->
                if (item.code == it.code) item.isSelect = it.isSelect
            }
        }
        // Clearing empties the caller's remoteCityList itself, since the list is passed by
        // reference, so later fetches have nothing to apply.
        if (remoteList.isNotEmpty()) {
            remoteList.clear()
        }

        saveCityData(localData)
    }


    fun clearCitys() {
        selectCityList.clear()
        allCityData.value?.list?.forEach {
            it.isSelect = false
            it.children_area.forEach { item ->
                item.isSelect = false
            }
        }
        allCityData.value?.hot_list?.forEach {
            it.isSelect = false
        }
        // allCityData must already be loaded; before a successful getAreaAll, !! throws.
        saveCityData(allCityData.value!!)
    }

    fun getAreaAll() {
        viewModelScope.launch(exceptionHandler) {
            when (val result = CircleServiceProvider.getService().getAreaAll().toApiResponse()) {
                is ApiResponse.Success -> {
                    val data = result.data
                    allCityData.value = data
                    // allCityData is set before the sync and before observation starts, so the
                    // collector's null branch has data to save.
                    syncRemoteCityToLocal(remoteCityList, data)
                    status.value = StatusConst.Status.Success
                    observeCityData()
                }
                is ApiResponse.Failure -> {
                    setFailedState(result.message)
                }
            }
        }
    }

    fun saveCityData(cityData: CircleCityModel) {
        viewModelScope.launch(exceptionHandler) {
            circleCityDataStore.saveCityData(cityData)
        }
    }

    /**
     * Errors from the store reach exceptionHandler and are not rethrown to the caller.
     */
    fun updateProvince(province: CircleCityModel.ProvinceModel) {
        viewModelScope.launch(exceptionHandler) {
            circleCityDataStore.updateProvince(province)
        }
    }
}
