/*
 * Collects a filter of cities and circles and sends it back over the event bus. Cities arrive as
 * intent extras and are stored in the view model as the selected and remote lists, and initView
 * then asks the view model for all areas. The city adapter is filled only when the view model's
 * status reports a refresh success. Selected circles are kept in preferences and reloaded into
 * circleManage on every resume, so edits made in CircleSelectionActivity show up on return.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.util.Log
import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleFilterBinding
import com.chat.wkcircle.adapter.CircleCityAdapter
import com.chat.wkcircle.adapter.CircleSelectionHAdapter
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.flow.dataStore
import com.chat.wkcircle.util.CircleCityPrefUtil
import com.chat.wkcircle.util.CircleManageItemPrefUtil
import com.chat.wkcircle.util.CircleUtil
import com.chat.wkcircle.viewmodel.FilterViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CircleFilterActivity : BaseActivity<ActivityCircleFilterBinding, FilterViewModel>() {

     companion object {
        const val TAG = "CircleFilterActivity"
        const val TAG_citys = "TAG_citys"
        const val TAG_remote_citys = "TAG_remote_citys"

        /**
         * With SINGLE_TOP and CLEAR_TOP, an instance already on the stack is brought to the top
         * and gets the cities through onNewIntent. A null list adds no extra, so the current
         * selection stays as it is.
         */
        fun startClearTop(context: Context, citys:List<CircleCityModel.ProvinceModel.CityModel>?) {
            val intent = Intent(context, CircleFilterActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            citys?.let { intent.putParcelableArrayListExtra(TAG_citys, it as ArrayList<CircleCityModel.ProvinceModel.CityModel>) }
            context.startActivity( intent )
        }

        /**
         * Starts a fresh instance and passes the cities under TAG_remote_citys, which initView
         * stores as remoteCityList rather than as the selection.
         */
        fun start(context: Context,citys:List<CircleCityModel.ProvinceModel.CityModel>) {
            val intent = Intent(context, CircleFilterActivity::class.java).apply {
                putParcelableArrayListExtra(TAG_remote_citys, citys as ArrayList<CircleCityModel.ProvinceModel.CityModel>)
            }
            context.startActivity( intent )
        }
    }

    override fun initView() {
        // A missing extra falls back to an empty list, so the view model never gets a null list.
        val citys = intent.getParcelableArrayListExtra<CircleCityModel.ProvinceModel.CityModel>(TAG_citys) ?: arrayListOf()
        val cityRemote = intent.getParcelableArrayListExtra<CircleCityModel.ProvinceModel.CityModel>(TAG_remote_citys) ?: arrayListOf()
        viewModel.selectCityList = citys
        viewModel.remoteCityList = cityRemote
        binding.recyclerViewSelectCircle.adapter = selectedCirclesAdapter
        binding.recyclerViewCircleSelectCity.adapter = cityAdapter

        // Nothing is shown yet; onCityStatusChanged fills the city adapter once the status becomes
        // RefreshSuccess.
        viewModel.getAreaAll()
    }

    override fun initObserver() {
        viewModel.setDataStore(CircleCityDataStore(dataStore))
        viewModel.status.observe(this, ::onCityStatusChanged)
    }


    override fun initClick() {
        //点击选择城市 
        binding.llCircleSelectCity.click { SelectCity() }
        //点击选择圈子
        binding.llSelectCircle.click { selectcircle() }
        //清除选中城市
        binding.clearAll.click {
            CircleCityPrefUtil(this).clearCities()
            CircleManageItemPrefUtil.INSTANCE.clearSelectedItems(this)
            viewModel.clearCitys()
            cityAdapter.setList(viewModel.selectCityList)
            circleManage?.clear()
            selectedCirclesAdapter.setList(circleManage)
        }
        //保存并应用
        binding.saveCondition.click {
            // Disabled so that a second tap cannot post the result again before finish takes
            // effect.
            binding.saveCondition.isEnabled = false
            // For city codes A and B and selected circles S, data is "A,B" and the posted text is
            // "S@A,B". With nothing selected, it is just "@".
            val data = viewModel.selectCityList.joinToString(separator = ",") { it.code }
            // The lists are cleared only after data has been built from selectCityList.
            viewModel.remoteCityList.clear()
            viewModel.selectCityList.clear()
            val selectedCircles = if (circleManage != null) {
                CircleUtil.getJoinedString(circleManage!!) { item ->
                    item.circle_no
                }
            } else {
                ""
            }
            LiveEventBus.get<Any>("选择圈子和城市多选返回")
                .post("$selectedCircles@$data")
            Log.d("选中的城市 post--", data)
            finish()
        }

        cityAdapter.addChildClickViewIds(R.id.img_delete)
        cityAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_delete) {
                // Every province is scanned: a province whose own code matches, or that holds a
                // matching child, is recorded as the owner, and the matching entry is deselected.
                // Each province's isSelect is then recomputed as "any child still selected", which
                // overrides the direct deselect.
                var owner: CircleCityModel.ProvinceModel? = null
                viewModel.allCityData.value!!.list.forEach {
                    if (it.code == cityAdapter.getItem(position).code) {
                        it.isSelect = false
                        owner = it
                    }
                    it.children_area.forEach { model ->
                        if (model.code == cityAdapter.getItem(position).code) {
                            model.isSelect = false
                            owner = it
                        }
                    }
                    it.isSelect = it.children_area.any { it.isSelect }
                }
                // The same city can also appear in the hot list, so it is deselected there too.
                viewModel.allCityData.value!!.hot_list.forEach {
                    if (it.code == cityAdapter.getItem(position).code) {
                        it.isSelect = false
                    }
                }
                // Only the last province that matched is passed on; if none matched, no province
                // is updated.
                owner?.let { province -> viewModel.updateProvince(province) }
                viewModel.selectCityList.removeIf {
                    it.code == cityAdapter.getItem(position).code
                }
            }
        }
        selectedCirclesAdapter.addChildClickViewIds(R.id.img_delete)
        selectedCirclesAdapter.setOnItemChildClickListener { adapter, view, position ->
            val datas = selectedCirclesAdapter.getItem( position )
            if (view.id == R.id.img_delete) {
                // The shrunken list is saved back so that the reload in onResume does not restore
                // the removed circle.
                circleManage?.remove( datas )
                selectedCirclesAdapter.setList(circleManage)
                CircleManageItemPrefUtil.INSTANCE.saveSelectedItems(this, circleManage!!)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val citys = intent.getParcelableArrayListExtra<CircleCityModel.ProvinceModel.CityModel>(TAG_citys)
        Log.d("onNewIntent", "citys--" + citys)
        citys?.let {
            viewModel.selectCityList = it
            cityAdapter.setList(viewModel.selectCityList)
        }
    }

    
    private val cityAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CircleCityAdapter()
    }
    private val selectedCirclesAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CircleSelectionHAdapter()
    }
    

    private fun SelectCity() {
        CircleSelectCityActivity.start(this, false)
    }

    private var circleManage: ArrayList<CircleMyCircleListModel.CircleManageItem>? = null
    private fun selectcircle() {
        CircleSelectionActivity.start(this, false, "filter", circleManage)
    }

    /**
     * Statuses other than RefreshSuccess are ignored.
     */
    private fun onCityStatusChanged( it:StatusConst.Status?) {
        if (it == StatusConst.Status.RefreshSuccess) {
            cityAdapter.setList(viewModel.selectCityList)
            cityAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Preferences are the source of truth for circles; the result is copied into a new
        // ArrayList that the delete and clear handlers change locally.
        val items = CircleManageItemPrefUtil.INSTANCE.getSelectedItems(this)
        circleManage = ArrayList(items)
        selectedCirclesAdapter.setList(circleManage)
    }

}
