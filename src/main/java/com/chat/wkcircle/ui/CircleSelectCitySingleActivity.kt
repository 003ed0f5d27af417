/*
 * A province and city picker. initView puts a header holding a four-column grid of hot cities
 * above the province list, then calls getAreaAll(true). When status reports Success or
 * RefreshSuccess, both adapters are refilled from allCityData. Tapping a province opens the
 * level-two screen for that province, and tapping a hot city returns straight to
 * CirclePublishActivity. Any city posted on the "单选城市返回" key also closes this screen.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivitySelectcityBinding
import com.chat.wkcircle.adapter.HotSelectCityAdapter
import com.chat.wkcircle.adapter.SelectCityAdapter
import com.chat.wkcircle.viewmodel.CityViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 城市选择
 */
class CircleSelectCitySingleActivity : BaseActivity<ActivitySelectcityBinding, CityViewModel>() {

    companion object {
        const val TAG = "SelectCityActivity"

        fun start(context: Context) {
            val intent = Intent(context, CircleSelectCitySingleActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    private val selectCityAdapter: SelectCityAdapter by lazy { createCityAdapter() }
    private fun createCityAdapter(): SelectCityAdapter {
        return SelectCityAdapter()
    }

    private val hotSelectCityAdapter: HotSelectCityAdapter by lazy { createHotCityAdapter() }
    private fun createHotCityAdapter(): HotSelectCityAdapter {
        return HotSelectCityAdapter()
    }

    override fun initClick() {
        /**
         * 省份
         */
        selectCityAdapter.setOnItemClickListener { adapter, _, position ->
            val itemdata=selectCityAdapter.getItem(position)
            // The whole province item is passed, and the log line prints its children_area.
            CircleSelectCityLevelTwoSingleActivity.start(this,itemdata)
            Log.e(TAG,"item: ${ itemdata.children_area }")
        }
        /**
         * 热门城市
         */
        hotSelectCityAdapter.setOnItemClickListener { adapter, _, position ->
            val model=hotSelectCityAdapter.getItem(position)
            // The hot city's code and name are wrapped in a CityModel with the third argument set
            // to true, so it can be handed to the publish screen directly.
            val cityModel=CircleCityModel.ProvinceModel.CityModel(model.code,model.name,true)

            CirclePublishActivity.startClearTop(this,cityModel)
        }
        // The button is hidden here. updateButtonColor below only changes whether it is enabled,
        // not whether it is shown.
        titleBar.rightBtn3.visibility = View.GONE

        binding.llSearch.click {
            // Taps are ignored until allCityData has been loaded.
            viewModel.allCityData.value?.let {
                CircleSelectCitySearchSingleActivity.start(this@CircleSelectCitySingleActivity,
                it
                )
            }
        }
    }

    override fun initObserver() {
        /**
         * 单选被选中的市
         */
        LiveEventBus.get("单选城市返回",CircleCityModel.ProvinceModel.CityModel::class.java)
            .observe(this) {
                // The posted city is not read here. Any selection made in the search screen simply
                // unwinds this picker as well.
                finish()
            }

        viewModel.status.observe(this) {
            when (it) {
                StatusConst.Status.RefreshSuccess -> { // 刷新成功
                    hotSelectCityAdapter.setList(viewModel.allCityData.value?.hot_list)
                    selectCityAdapter.setList(viewModel.allCityData.value?.list)

                    // Example: no hot city is selected, but one province holds a child with
                    // isSelect set to true. The result is true, so the button is enabled.
                    val listResult = hotSelectCityAdapter.data.any {
                        it.isSelect }|| selectCityAdapter.data.any { it.children_area.any { it.isSelect } }
                    updateButtonColor(listResult)
                }

                // Success refills both lists but leaves the button's enabled state unchanged.
                StatusConst.Status.Success -> {
                    hotSelectCityAdapter.setList(viewModel.allCityData.value?.hot_list)
                    selectCityAdapter.setList(viewModel.allCityData.value?.list)
                }

                else -> {}
            }
        }
    }

    private  fun updateButtonColor(valid : Boolean){
        titleBar.setRightBtn3Enabled(valid)
    }

    override fun initView() {
        binding.recyclerView.adapter = selectCityAdapter
        binding.recyclerView.apply {
            setPadding(paddingLeft, binding.recyclerView.paddingTop, paddingRight, 60)
            clipToPadding = false
        }
        // 添加 HeaderView
        val headerView = layoutInflater.inflate(R.layout.item_selectcity_header, null)
        // The non-null assertion requires item_selectcity_header to contain headerRecyclerView.
        val headerRecyclerView = headerView.findViewById<RecyclerView>(R.id.headerRecyclerView)!!
        binding.run {
            headerRecyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this@CircleSelectCitySingleActivity, 4)
            headerRecyclerView.adapter =hotSelectCityAdapter
            // As the province list's header, the hot-city grid scrolls together with the
            // provinces.
            selectCityAdapter.addHeaderView(headerView)
        }

        // The result arrives through the status observer, which fills both adapters.
        viewModel.getAreaAll(true)
    }
}
