/*
 * Shows a searchable list of cities and lets the user toggle which ones are selected. The caller
 * passes in the full city model and a count of cities already checked. Typing in the search field
 * calls the view model's search. A RefreshSuccess status then reloads the adapter from the search
 * results. Each toggle is copied into the hot list and the province list of the shared model. Both
 * title-bar buttons call updateProvinces before leaving.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.circle.CircleCityModel
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivitySelectcitySearchBinding
import com.chat.wkcircle.adapter.SelectCityLevelTwoAdapter
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.flow.dataStore
import com.chat.wkcircle.viewmodel.CitySearchViewModel
import kotlinx.coroutines.launch

class CircleSelectCitySearchActivity :
    BaseActivity<ActivitySelectcitySearchBinding, CitySearchViewModel>() {
    companion object {
        const val TAG = "SelectCitySearchActivity"
        const val TAG_AllCityData = "TAG_AllCityData"
        const val TAG_CheckedCount = "TAG_CheckedCount"
        fun start(context: Context,checked:Int,cityData:CircleCityModel){
            context.startActivity(Intent(context, CircleSelectCitySearchActivity::class.java).apply {
                putExtra(TAG_CheckedCount, checked)
                putExtra(TAG_AllCityData, cityData)
                // Needed because the given context may not be an Activity, for example an
                // application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Cities already chosen before this screen opened; it is read from the intent in initView and
     * defaults to 0.
     */
    private var checkedCount = 0
    private val selectCityAdapter: SelectCityLevelTwoAdapter by lazy {
        createCityAdapter()
    }
    private fun createCityAdapter(): SelectCityLevelTwoAdapter {
        return SelectCityLevelTwoAdapter()
    }


    private fun onRightBtnClick(view: View){
        // updateProvinces runs first in the same coroutine, so navigation follows it rather than
        // racing it.
        lifecycleScope.launch {
           viewModel.updateProvinces()
           CircleFilterActivity.startClearTop(this@CircleSelectCitySearchActivity,null)
        }
    }
    private fun onSearchStatusChanged(status: StatusConst.Status?) {
        if(status == StatusConst.Status.RefreshSuccess){
            // The non-null assertion assumes searchList already holds a value whenever a
            // successful refresh is reported.
            selectCityAdapter?.setList(viewModel.searchList.value!!.toMutableList())
        }
    }

    private fun onCityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, index: Int) {
        val item = selectCityAdapter.getItem(index)
        // Counts only the selections among the rows shown now. For example, with checkedCount 7
        // and 2 rows selected, 9 blocks a new pick. Deselecting an already selected row is still
        // allowed.
        val selectCount = selectCityAdapter.data.filter { it.isSelect }.count()
        // At most 9 cities may be selected in total, including those already checked
        if(selectCount + checkedCount >= 9 && !item.isSelect){
            toast(getString(R.string.circle_select_city_max))
            return
        }
        item.isSelect = !item.isSelect
        selectCityAdapter.notifyItemChanged(index)
        // Mirrors the new state into the model's hot list by city code, so the other lists see the
        // same selection.
        viewModel.allCityList.hot_list.forEach {
            if(it.code == item.code){
                it.isSelect = item.isSelect
            }
        }
        viewModel.allCityList.list.forEach {
            // A province takes the clicked item's new state when its own code matches or when any
            // of its children matches.
            if(it.code == item.code || it.children_area.any { it.code == item.code }){
                it.isSelect = item.isSelect
            }
        }

    }

    private fun onBackClick(view: View) {
        lifecycleScope.launch {
            viewModel.updateProvinces()
            finish()
        }
    }
    override fun initClick() {
        selectCityAdapter?.setOnItemClickListener{ adapter, view, index ->
            onCityItemClick(adapter, view, index)
        }
        titleBar.btnBack.click {
            onBackClick(it)
        }
        titleBar.rightBtn3.click {
            onRightBtnClick(it)
        }
    }

    override fun initObserver() {
        binding.etSearch.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, clearing included, and always searches with the whole
                // current text.
                viewModel.searchCity(s.toString())
            }

        })
        viewModel.status.observe(this){
            onSearchStatusChanged(it)
        }
    }

    override fun initView() {
        checkedCount = intent.getIntExtra(TAG_CheckedCount,0)
        // start always supplies this extra, so the assertion only fails if the activity is
        // launched some other way.
        val cityData = intent.getParcelableExtra<CircleCityModel>(TAG_AllCityData)!!
        viewModel.allCityList = cityData

        binding.recyclerView.adapter = selectCityAdapter
        // A bottom padding of 60 pixels, together with clipToPadding set to false, lets the last
        // rows scroll clear of the bottom edge.
        binding.recyclerView.setPadding(binding.recyclerView.paddingLeft,binding.recyclerView.paddingTop,binding.recyclerView.paddingRight,60)
        binding.recyclerView.clipToPadding = false

        // Posting waits until the field is attached, so the focus and keyboard requests can take
        // effect.
        binding.etSearch.post {
            binding.etSearch.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        }

        viewModel.setDataStore(CircleCityDataStore(dataStore))
        // Fills the list with whatever searchList holds before the first search is typed.
        selectCityAdapter.setList(viewModel.searchList.value)
    }
}
