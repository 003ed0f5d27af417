/*
 * Holds city-selection state for a screen. City data comes either from the flow in
 * CircleCityDataStore or from the loadCities call, and it ends up in allCityData and
 * selectCityList. setDataStore must be called before any method that touches the store, because
 * the lateinit field throws until it is set. observeCityData collects the stored flow, and when
 * the flow emits null it falls back to loadMissingCities, which fetches the data once, saves it
 * and applies it. Progress is reported through the inherited status value.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.base.BaseResponse
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.service.CircleServiceProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * loadCities defaults to the service's getAreaAll, and every network fetch in this class goes
 * through it.
 */
class CityViewModel(
    private val loadCities: suspend () -> CircleCityModel = {
        CircleServiceProvider.getService().getAreaAll()
    }
) : BaseViewModel() {

    // Handle of the running fetch, checked so that overlapping calls do not start a second
    // request.
    private var cityLoad: Job? = null
    // Handle of the store collector, so that a repeated observeCityData call is ignored while the
    // collector is active.
    private var cityObserver: Job? = null
    private lateinit var circleCityDataStore: CircleCityDataStore
    val allCityData: MutableLiveData<CircleCityModel> = MutableLiveData<CircleCityModel>()
    var selectCityList: MutableList<CircleCityModel.ProvinceModel.CityModel> = mutableListOf()
    // Set on the first emission from the store, and until then cityDataForSearch never starts a
    // fetch.
    private var cacheRead = false

    fun setDataStore(store: CircleCityDataStore) {
        circleCityDataStore = store
    }

    // Rebuilds selectCityList from scratch with every city flagged isSelect across all provinces.
    // Null provinces and null cities are skipped through orEmpty and the safe calls.
    private fun applyCityData(cityData: CircleCityModel) {
        allCityData.value = cityData
        selectCityList.clear()
        for (geography in cityData.list) {
            for (city in geography?.children_area.orEmpty()) {
                if (city?.isSelect == true) {
                    selectCityList.add(city)
                }
            }
        }
    }

    private fun loadMissingCities() {
        // Returns early when data is already present or a fetch is still active.
        if (allCityData.value != null)  return
        val job = cityLoad
        if (job != null && job.isActive) return
        cityLoad = viewModelScope.launch {
            setLoadingState()
            try {
                val response = loadCities().toApiResponse()
                // Data may have arrived from the store while the request was suspended, so that
                // data is kept instead of being overwritten.
                if (allCityData.value != null) {
                    status.value = StatusConst.Status.Success
                    return@launch
                }
                when (response) {
                    is ApiResponse.Success -> {
                        // The data is saved before it is applied, so the store's flow may emit it
                        // again and apply it a second time.
                        circleCityDataStore.saveCityData(response.data)
                        applyCityData(response.data)
                        status.value = StatusConst.Status.Success
                    }
                    is ApiResponse.Failure -> setFailedState(response.message)
                    ApiResponse.Error -> status.value = StatusConst.Status.Error
                }
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Exception) {
                setFailedState(throwable.message.orEmpty())
            }
        }
    }

    private fun observeCityData() {
        val job = cityObserver
        if (job?.isActive == true) return
        cityObserver = viewModelScope.launch(exceptionHandler) {
            circleCityDataStore.cityDataFlow.collect { response ->
                cacheRead = true
                if (response == null) {
                    loadMissingCities()
                } else {
                    applyCityData(response)
                    status.value = StatusConst.Status.RefreshSuccess
                }
            }
        }
    }

    // Returns the current value, which may be null. When the value is null after the store has
    // been read, this starts a fetch so that a later call can return data.
    fun cityDataForSearch(): CircleCityModel? {
        val result = allCityData.value
        if (result == null && cacheRead) loadMissingCities()
        return result
    }

    // isCache为true时从网络加载，否则监听本地存储的数据
    fun getAreaAll(isCache: Boolean) {
        // Unlike loadMissingCities, the network path neither saves to the store nor rebuilds
        // selectCityList, and an Error response leaves status unchanged.
        if (!isCache) {
            observeCityData()
        } else viewModelScope.launch(exceptionHandler) {
            val response = loadCities().toApiResponse()
            if (response is ApiResponse.Success) {
                allCityData.value = response.data
                status.value = StatusConst.Status.Success
            }
            if (response is ApiResponse.Failure) setFailedState(response.message)
        }
    }

    fun saveCityData(cityData: CircleCityModel?) {
        viewModelScope.launch(exceptionHandler) {
            circleCityDataStore.saveCityData(cityData)
        }
    }

    fun updateHotCityData(selectHot: CircleCityModel.HotCityModel) {
        viewModelScope.launch {
            circleCityDataStore.updateHotCityData(selectHot)
        }
    }

    //获取选中的城市，热门城市优先
    fun getCheckedCityModel(db: MutableList<CircleCityModel.HotCityModel>,provinces: MutableList<CircleCityModel.ProvinceModel>): CircleCityModel.ProvinceModel.CityModel? {
        // Hot cities take priority, and the first selected hot city is returned as a new CityModel
        // marked selected. Otherwise the first selected city inside a selected province wins. A
        // selected province with no selected city is passed over.
        for (i in db) {
            if (i.isSelect) {
                return CircleCityModel.ProvinceModel.CityModel(i.code, i.name, true)
            }
        }
        for (i in provinces) {
            if (i.isSelect) {
                for (n in i.children_area) {
                    if (n.isSelect) {
                        return n
                    }
                }
            }
        }
        return null
    }
    
    //获取选中地址的数量
    fun countSelectedCities(
        hotList: MutableList<CircleCityModel.HotCityModel>,
        provinces: MutableList<CircleCityModel.ProvinceModel>
    ): Int {
        // 使用Set存储选中城市的唯一标识，避免重复计数
        val selectedCityCodes = mutableSetOf<String>()
        
        // 遍历热门城市列表
        for (hotCity in hotList) {
            // Codes are collected in a set, so a city selected in both lists counts once. For
            // example, 2 hot cities plus 3 province cities sharing one code gives 4.
            if (hotCity.isSelect) {
                selectedCityCodes.add(hotCity.code)
            }
        }
        
        // 遍历省份列表中的城市
        for (province in provinces) {
            for (city in province.children_area) {
                if (city.isSelect) {
                    selectedCityCodes.add(city.code)
                }
            }
        }
        
        val originalCount = selectedCityCodes.size
        // The count is capped here, so 12 distinct selected codes return 9.
        val maxSelectionCount = 9
        
        // 不超过9条，超过9条都当作9条
        return if (originalCount > maxSelectionCount) maxSelectionCount else originalCount
    }
    
}
