/*
 * Lets the user choose cities from a grid of hot cities and a list of provinces, keeping the
 * isSelect flags of matching cities in both adapters in step. initView places the hot-city grid as
 * a header of the province list, hands the view model a data store and asks it to load areas.
 * initObserver fills both adapters when the view model's status reports success. Tapping a hot
 * city toggles it, mirrors the change into the province list and refreshes the right title button.
 * Tapping a province or the search bar opens a follow-up screen with the current selected count,
 * and the right title button passes the view model's selected list to the filter screen.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivitySelectcityBinding
import com.chat.wkcircle.adapter.HotSelectCityAdapter
import com.chat.wkcircle.adapter.SelectCityAdapter
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.flow.dataStore
import com.chat.wkcircle.viewmodel.CityViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CircleSelectCityActivity : BaseActivity<ActivitySelectcityBinding, CityViewModel>() {
    companion object {
        const val TAG = "SelectCityActivity"

        /**
         * The flag is stored under the TAG key, and FLAG_ACTIVITY_NEW_TASK lets a context that is
         * not an activity start this screen.
         */
        fun start(context: Context, isSingle: Boolean) {
            val intent = Intent(context, CircleSelectCityActivity::class.java).apply {
                putExtra(TAG, isSingle)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val selectCityAdapter by lazy { SelectCityAdapter() }

    private val hotSelectCityAdapter by lazy { HotSelectCityAdapter() }

    /**
     * Closes this screen whenever a single-choice city result arrives on the event bus.
     */
    private val singleSelectCityObserver: (CircleCityModel.ProvinceModel.CityModel) -> Unit = { cityModel ->
       finish()
    }


    override fun initClick() {
        selectCityAdapter.setOnItemClickListener { adapter, view, position ->
            val selectCount = viewModel.countSelectedCities(hotSelectCityAdapter.data,selectCityAdapter.data)
            val selectLevelOneCount = selectCityAdapter.data[position].children_area.count { it.isSelect }
            // Example: if the count is 5 and 2 of this province's children are selected, 3 is
            // passed, which is the number of selections made outside this province.
            val selectLevelTwoCount = selectCount - selectLevelOneCount
            val provinceModel = selectCityAdapter.getItem(position)
            CircleSelectCityLevelTwoActivity.start(
                this@CircleSelectCityActivity,
                provinceModel,
                selectLevelTwoCount
            )
            Log.e(TAG,"item: ${provinceModel.children_area}")
        }

        hotSelectCityAdapter.setOnItemClickListener { adapter, view, i ->
            val cityModel = hotSelectCityAdapter.getItem(i)
            if (cityModel.isSelect) {
                cityModel.isSelect = false
                hotSelectCityAdapter.notifyItemChanged(i)

                // 同步到 selectCityAdapter
                selectCityAdapter.data.forEach { province ->
                    var provinceHasSelect = false
                    // Clears the matching city, then recomputes the province flag from all its
                    // children, so the province stays selected only while another child is still
                    // selected.
                    province.children_area.forEach { city ->
                        if (city.code == cityModel.code) {
                            city.isSelect = false
                        }
                        if (city.isSelect) {
                            provinceHasSelect = true
                        }
                    }
                    province.isSelect = provinceHasSelect
                }
                // A full refresh is used because any province row may have changed.
                selectCityAdapter.notifyDataSetChanged()
                // 检查热门城市和列表城市是否有任何选中
                updateButtonColor(hotSelectCityAdapter.data.any { it.isSelect } ||
                        selectCityAdapter.data.any { province ->
                            province.children_area.any { city -> city.isSelect }
                        })
            } else {

                // The count is checked before selecting, so with 8 selected a ninth is allowed,
                // while at 9 only a toast is shown and no flag changes.
                if (viewModel.countSelectedCities(hotSelectCityAdapter.data,
                        selectCityAdapter.data) < 9) {

                    // 标记选中
                    cityModel.isSelect = true
                    hotSelectCityAdapter.notifyItemChanged(i)

                    selectCityAdapter.data.forEach { province ->
                        province.children_area.forEach { city ->
                            if (city.code == cityModel.code) {
                                city.isSelect = true
                                // No recount is needed here, because the province now has at least
                                // one selected child.
                                province.isSelect = true
                            }
                        }
                    }
                    selectCityAdapter.notifyDataSetChanged()
                    // 检查热门城市和列表城市是否有任何选中
                    updateButtonColor(hotSelectCityAdapter.data.any { it.isSelect } ||
                            selectCityAdapter.data.any { province ->
                                province.children_area.any { city -> city.isSelect }
                            })
                } else {
                    toast(getString(R.string.circle_select_city_max))

                }
            }
            // Runs on every tap, including the rejected case where the city's flag was left
            // unchanged.
            viewModel.updateHotCityData(cityModel)
        }
        titleBar.rightBtn3.click {

            CircleFilterActivity.startClearTop(this,viewModel.selectCityList)
            finish()
        }

        binding.llSearch.click {
            // A null result means the area data is not available yet, so a loading toast is shown
            // and no screen opens.
            val allCities = viewModel.cityDataForSearch()
            if (allCities == null) {
                toast(getString(com.chat.base.R.string.loading))
                return@click
            } else {
                val selectCount = viewModel.countSelectedCities(hotSelectCityAdapter.data,selectCityAdapter.data)
                CircleSelectCitySearchActivity.start(this, selectCount, allCities)
            }
        }
    }

    override fun initObserver() {
        //单选城市监听返回
        LiveEventBus.get<CircleCityModel.ProvinceModel.CityModel>("单选城市返回").observe(this) {
            singleSelectCityObserver(it)
        }
        viewModel.status.observe(this) {
            when (it) {
                // On plain Success the lists are filled without touching the button.
                // RefreshSuccess also recomputes whether the button is enabled.
                StatusConst.Status.Success ->{
                    hotSelectCityAdapter.setList(viewModel.allCityData.value?.hot_list)
                    selectCityAdapter.setList(viewModel.allCityData.value?.list)
                }
                StatusConst.Status.RefreshSuccess -> {
                    hotSelectCityAdapter.setList(viewModel.allCityData.value?.hot_list)
                    selectCityAdapter.setList(viewModel.allCityData.value?.list)
                    // 检查热门城市和列表城市是否有任何选中
                    updateButtonColor(hotSelectCityAdapter.data.any { city -> city.isSelect } ||
                            selectCityAdapter.data.any { province ->
                                province.children_area.any { city -> city.isSelect }
                            })
                }
                else -> {}
            }
        }
    }

    override fun initView() {
        binding.apply {
            recyclerView.adapter = selectCityAdapter
            // The raw 60-pixel bottom padding, together with clipToPadding false, lets the last
            // row scroll above the bottom edge while the items still draw into the padding.
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                60
            )
            recyclerView.clipToPadding = false
            // The header is inflated without a parent. The !! throws if its layout lacks
            // headerRecyclerView.
            val headerView = layoutInflater.inflate(R.layout.item_selectcity_header, null)
            val headerRecyclerView =
                headerView.findViewById<RecyclerView>(R.id.headerRecyclerView)!!
            // 热门城市以四列网格展示
            headerRecyclerView.layoutManager = GridLayoutManager(this@CircleSelectCityActivity, 4)
            headerRecyclerView.adapter = hotSelectCityAdapter
            selectCityAdapter.addHeaderView(headerView)
            // The data store is set before getAreaAll, so it is in place when the load is
            // requested.
            viewModel.setDataStore(CircleCityDataStore(this@CircleSelectCityActivity.dataStore))
            viewModel.getAreaAll(false)
        }
    }
    /**
     * Despite its name, this changes the enabled state of the third right title button and does
     * not set a color.
     */
    private fun updateButtonColor(isEnabled: Boolean) {
        titleBar.setRightBtn3Enabled(isEnabled)
    }
}
