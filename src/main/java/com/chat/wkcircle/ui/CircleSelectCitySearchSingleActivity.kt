/*
 * A single-select city search screen. The full city tree arrives as an intent extra and is handed
 * to the view model. Each edit of the search box is passed to viewModel.searchCity, and the view
 * model's searchList is shown whenever status reports RefreshSuccess. Tapping a row leaves only
 * that row selected. The title bar's right button posts the selected city on the "单选城市返回" event
 * key, which the city list screen also observes, and then closes this screen.
 */
package com.chat.wkcircle.ui

import com.chat.wkcircle.flow.dataStore
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.databinding.ActivitySelectcitySearchBinding
import com.chat.wkcircle.adapter.SelectCityLevelTwoAdapter
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.viewmodel.CitySearchViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 城市搜索页(单选)
 */
class CircleSelectCitySearchSingleActivity: BaseActivity<ActivitySelectcitySearchBinding, CitySearchViewModel>() {

    companion object {
        const val TAG = "SelectCitySearchActivity"
        const val TAG_AllCityData = "TAG_AllCityData"

        /**
         * The model travels as a parcelable extra under TAG_AllCityData, and initView reads it
         * back with a non-null assertion, so callers should launch through this method.
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
         */
        fun start(context: Context, AllCityData: CircleCityModel) {
            val intent = Intent(context, CircleSelectCitySearchSingleActivity::class.java)
            intent.putExtra(TAG_AllCityData, AllCityData)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val selectCityAdapter: SelectCityLevelTwoAdapter by lazy { createSelectCityAdapter() }
    private fun createSelectCityAdapter(): SelectCityLevelTwoAdapter {
        return SelectCityLevelTwoAdapter()
    }

    override fun initClick() {
        /**
         * 市区选择-单选
         */
        selectCityAdapter.setOnItemClickListener { adapter, view, position ->

            selectCityAdapter.data.forEach {
                // Clearing every flag before setting the tapped one keeps at most one row
                // selected.
                it.isSelect = false
            }
            selectCityAdapter.data[position].isSelect = true
            // A full refresh redraws both the row that lost the selection and the row that gained
            // it.
            selectCityAdapter.notifyDataSetChanged()
        }

        titleBar.rightBtn3.click {

            // If no row is selected, the button does nothing and the screen stays open.
            selectCityAdapter.data.firstOrNull { it.isSelect }?.let {
                LiveEventBus.get<Any>("单选城市返回").postAcrossProcess(it)
                finish()
            }
        }

    }

    override fun initObserver() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                viewModel.searchCity(editable.toString())
            }
        })

        viewModel.status.observe(this) {
            when(it){
                StatusConst.Status.RefreshSuccess -> { // 搜索完成
                    // searchList must be non-null whenever RefreshSuccess is emitted, or the
                    // assertion throws. toMutableList hands the adapter a new list rather than the
                    // view model's own.
                    selectCityAdapter.setList(viewModel.searchList.value!!.toMutableList())
                }
                else -> {}
            }
        }
    }

    override fun initView() {
        // This throws if the activity was started without the TAG_AllCityData extra.
        val allCityData=intent.getParcelableExtra<CircleCityModel>(TAG_AllCityData)!!
        viewModel.allCityList = allCityData

        binding.recyclerView.adapter = selectCityAdapter
        binding.recyclerView.apply {
            // The 60 px bottom padding, with clipToPadding off, lets the last rows scroll clear of
            // the bottom edge without being clipped.
            setPadding(paddingLeft, binding.recyclerView.paddingTop, paddingRight, 60)
            clipToPadding = false
        }

        // 自动弹出键盘
        binding.etSearch.post {
            // Posting defers focus and the keyboard request until the field is attached and laid
            // out.
            binding.etSearch.requestFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        }

        viewModel.setDataStore(CircleCityDataStore(dataStore))

        // This shows whatever searchList holds before any search has run.
        selectCityAdapter.setList(viewModel.searchList.value)
    }
}
