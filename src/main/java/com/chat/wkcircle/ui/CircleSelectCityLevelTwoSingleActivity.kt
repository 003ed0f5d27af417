/*
 * A single-choice variant of the city list for one province. Tapping a city clears every other
 * tick and ticks only that one. Confirm posts the chosen city on LiveEventBus across processes
 * under a fixed string key, then closes the screen. Whoever listens on that key receives the city,
 * and the selection is not saved through the view model.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.databinding.ActivitySelectcityLevelTwoBinding
import com.chat.wkcircle.adapter.SelectCityLevelTwoAdapter
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.flow.dataStore
import com.chat.wkcircle.viewmodel.CityLevelTwoViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CircleSelectCityLevelTwoSingleActivity :
    BaseActivity<ActivitySelectcityLevelTwoBinding, CityLevelTwoViewModel>() {

    companion object {
        const val TAG = "SelectCityLevelTwoActivity"
        const val TAG_Province = "TAG_Province"
        fun start(context: Context, model: CircleCityModel.ProvinceModel) {
            val starter = Intent(context, CircleSelectCityLevelTwoSingleActivity::class.java)
            starter.putExtra(TAG_Province, model)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }


    private lateinit var province: CircleCityModel.ProvinceModel

    private val selectCityAdapter: SelectCityLevelTwoAdapter by lazy { createAdapter() }

    private fun createAdapter() = SelectCityLevelTwoAdapter()

    override fun initView() {
        // The !! throws if the province extra is missing. start always supplies it.
        province = intent.getParcelableExtra(TAG_Province)!!
        binding.recyclerView.adapter = selectCityAdapter
        // The bottom padding is 60 raw pixels. With clipping off, the last city can scroll above
        // the bottom edge.
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft, binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight, 60
        )
        binding.recyclerView.clipToPadding = false
        viewModel.setDataStore(CircleCityDataStore(dataStore))
        selectCityAdapter.setList(province.children_area)
    }

    override fun initObserver() {
    }

    private fun onConfirmClick(view: View) {
        // With no city ticked, confirm does nothing and the screen stays open.
        val item = selectCityAdapter.data.firstOrNull { it.isSelect }
        if (item != null) {
            LiveEventBus.get<Any>("单选城市返回").postAcrossProcess(item)
            finish()
        }

    }

    private fun onSingleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clearing every item first keeps at most one city ticked after each tap.
        selectCityAdapter.data.forEach { it.isSelect = false }
        selectCityAdapter.data[position].isSelect = true
        val select = selectCityAdapter.data.any { it.isSelect }
        province.isSelect = select
        // A full refresh is used because the previously ticked row may sit anywhere in the list
        // and must be redrawn unticked.
        selectCityAdapter.notifyDataSetChanged()
    }


    override fun initClick() {
        selectCityAdapter.setOnItemClickListener { adapter, view, position ->
            onSingleItemClick(adapter,view,position)
        }
        titleBar.rightBtn3.click { onConfirmClick(it) }
    }
}
