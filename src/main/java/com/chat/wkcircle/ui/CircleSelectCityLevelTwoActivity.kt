/*
 * Shows the cities of one province passed in through the intent and lets the user tick several of
 * them, under a cap shared with cities already ticked elsewhere. initView reads the extras,
 * attaches the adapter, gives the view model a data store and fills the list. Each tap flips one
 * city's isSelect and recomputes the province's isSelect. Back and confirm both save the province
 * through the view model before leaving. Back simply finishes. Confirm returns to
 * CircleFilterActivity with clear-top.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivitySelectcityLevelTwoBinding
import com.chat.wkcircle.adapter.SelectCityLevelTwoAdapter
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.flow.dataStore
import com.chat.wkcircle.viewmodel.CityLevelTwoViewModel
import kotlinx.coroutines.launch

class CircleSelectCityLevelTwoActivity :
    BaseActivity<ActivitySelectcityLevelTwoBinding, CityLevelTwoViewModel>() {

    companion object {
        const val TAG = "SelectCityLevelTwoActivity"
        const val TAG_Province = "TAG_Province"
        const val TAG_CheckedCount = "TAG_CheckedCount"
        /**
         * Both extras read in initView are put here. FLAG_ACTIVITY_NEW_TASK lets a non-activity
         * context start this screen.
         */
        fun start(context: Context, model: CircleCityModel.ProvinceModel, checkedCount: Int) {
            val starter = Intent(context, CircleSelectCityLevelTwoActivity::class.java)
            starter.putExtra(TAG_Province, model)
            starter.putExtra(TAG_CheckedCount, checkedCount)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }


    private lateinit var province: CircleCityModel.ProvinceModel
    /**
     * Number of cities ticked outside this province. It defaults to 0 when the extra is absent.
     */
    private var checkedCount: Int=0

    private val selectCityAdapter: SelectCityLevelTwoAdapter by lazy { createAdapter() }

    private fun createAdapter() = SelectCityLevelTwoAdapter()

    override fun initView() {
        // The !! throws if the activity is opened without the province extra.
        province = intent.getParcelableExtra(TAG_Province)!!
        checkedCount = intent.getIntExtra(TAG_CheckedCount, 0)
        binding.recyclerView.adapter = selectCityAdapter
        // The bottom padding of 60 is in raw pixels. With clipToPadding off, the last row can
        // scroll clear of the bottom edge.
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft, binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight, 60
        )
        binding.recyclerView.clipToPadding = false
        // The view model needs its data store before updateProvince runs in the back and confirm
        // handlers.
        viewModel.setDataStore(CircleCityDataStore(dataStore))
        selectCityAdapter.setList(province.children_area)
    }

    override fun initObserver() {
    }

    private fun onCityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = selectCityAdapter.getItem(position)
        // Cities already checked elsewhere count toward the limit of 9
        val allowMaxCount = 9 - checkedCount
        // Example: with checkedCount 7 the cap is 2. Once two cities are ticked, tapping an
        // unticked one shows the toast, while tapping a ticked one still unticks it. If
        // checkedCount is 9 or more, every new tick is refused.
        if (selectCityAdapter.data.count {
                it.isSelect
            } >= allowMaxCount && !item.isSelect) {
            toast(getString(R.string.circle_select_city_max))
            return
        }
        item.isSelect = !item.isSelect
        selectCityAdapter.notifyItemChanged(position)
        // The province counts as selected while at least one of its cities is ticked. This is the
        // flag saved by the back and confirm handlers.
        province.isSelect = selectCityAdapter.data.any { it.isSelect }
    }

    private fun onBackClick(view: View) {
        // finish runs only after updateProvince returns inside the coroutine, so the save comes
        // before the screen closes.
        lifecycleScope.launch {
            viewModel.updateProvince(province)
            finish()
        }
    }

    private fun onConfirmClick(view: View) {
        lifecycleScope.launch {
            viewModel.updateProvince(province)
            CircleFilterActivity.startClearTop(this@CircleSelectCityLevelTwoActivity, null)
        }
    }

    override fun initClick() {
        selectCityAdapter.setOnItemClickListener { adapter, view, position ->
            onCityItemClick(adapter,view,position)
        }
        titleBar.btnBack.click { onBackClick(it) }
        titleBar.rightBtn3.click { onConfirmClick(it) }
    }
}
