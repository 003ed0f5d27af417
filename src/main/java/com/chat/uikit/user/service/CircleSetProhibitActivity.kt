/*
 * Lets the user pick one forbidden-time option for a circle member and submit it through
 * CircleService. initData loads the options from forbiddenTimes into the adapter. initView makes
 * the list single-select and shows the confirm button only once an item is checked.
 * rightButtonClick sends the request chosen by the isPublish mode, posts the checked item on a
 * LiveEventBus channel, then finishes. initData dereferences sureBtn with !!, so getRightBtnText
 * must already have stored it.
 */
package com.chat.uikit.user.service

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.circle.CircleProhibitReq
import com.chat.api.entity.circle.ForbiddenTime
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.api.service.CircleService
import com.chat.base.adapter.SetProhibitAdapter
import com.chat.base.base.WKBaseActivity
import com.chat.uikit.R
import com.chat.uikit.databinding.ActCircleSetProhibitLayoutBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class CircleSetProhibitActivity :
    WKBaseActivity<ActCircleSetProhibitLayoutBinding>() {

    /**
     * Mode switch that defaults to 0 when the extra is missing: 0 uses prohibitSend with type 1, 1
     * uses prohibitView with type 2, and any other value uses prohibitReview with type 5.
     */
    val isPublish by lazy { intent.getIntExtra(TAG_isPublish, 0) }
    val circleNo by lazy { intent.getStringExtra(TAG_circleNo) }
    val uid by lazy { intent.getStringExtra(TAG_uid) }
    /**
     * Captured from the base class in getRightBtnText; null until that call.
     */
    private var sureBtn: Button? = null
    /**
     * Stays empty until the request in initData returns, so the setList call in initView first
     * shows an empty list.
     */
    private var prohibit: List<ForbiddenTime> = emptyList()
    private val adapter by lazy { SetProhibitAdapter() }
    private val circleService: CircleService = RetrofitUtils.createService(CircleService::class.java)

    override fun initData() {
        // Hidden because nothing can be selected yet.
        sureBtn!!.visibility = View.GONE
        lifecycleScope.launch {
            try {
                // On failure the list keeps its current contents and only a toast with the mapped
                // message is shown.
                prohibit = circleService.forbiddenTimes()
                adapter.setList(prohibit)
            } catch (e: Exception) {
                showToast(e.toApiFailure().message)
            }
        }
    }

    override fun initView() {
        wkVBinding.recyclerView.adapter = adapter
        adapter.setList(prohibit)
        // Keeps single selection. Tapping the already checked row does nothing, so a choice can be
        // changed but not cleared. Otherwise the previously checked row is unchecked and redrawn
        // before the tapped row is checked.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getItem(position).isChecked) return@setOnItemClickListener
            for (i in adapter.data.indices) {
                if (adapter.data[i].isChecked) {
                    adapter.data[i].isChecked = false
                    adapter.notifyItemChanged(i)
                    // Stopping at the first match is enough because this handler never leaves more
                    // than one item checked.
                    break
                }
            }
            val data = adapter.data[position]
            data.isChecked = true
            // Always true at this point because the tapped item was just checked, so the button
            // becomes visible.
            val any = adapter.data.any { it.isChecked }
            sureBtn!!.visibility = if (any) View.VISIBLE else View.GONE
            adapter.notifyItemChanged(position)
        }
    }

    override fun getViewBinding(): ActCircleSetProhibitLayoutBinding {
        return ActCircleSetProhibitLayoutBinding.inflate(layoutInflater)
    }

    /*
    * 提交所选的禁止时间
    * */
    override fun rightButtonClick() {
        super.rightButtonClick()
        // A key of 0 counts as no selection and the click is ignored. An item whose key is 0 is
        // therefore treated the same as no selection. If the checked item has key 3, then 3 is
        // sent.
        var key = 0
        for (item in adapter.data) {
            if (item.isChecked) {
                key = item.key
                break
            }
        }
        if (key == 0) return
        if (isPublish == 0) {
            // The !! calls throw if the activity was started without these extras; start always
            // supplies both.
            val req = CircleProhibitReq(1, circleNo!!, key, uid!!)
            lifecycleScope.launch {
                try {
                    val resp = circleService.prohibitSend(req)
                    if (!resp.isSuccess()) {
                        showToast(resp.msg ?: getString(R.string.network_error_tips))
                        return@launch
                    }
                    // Posts the chosen ForbiddenTime object itself to listeners. finish runs only
                    // after a successful response, so on any failure the screen stays open with a
                    // toast.
                    LiveEventBus.get<Any>(TAG_EventPublish)
                        .post(adapter.data.find { it.isChecked }!!)
                    finish()
                } catch (e: Exception) {
                    showToast(e.toApiFailure().message)
                }
            }
        } else if (isPublish == 1) {
            // Same flow as the publish branch, but with type 2, prohibitView and the review event
            // channel.
            val req = CircleProhibitReq(2, circleNo!!, key, uid!!)
            lifecycleScope.launch {
                try {
                    val resp = circleService.prohibitView(req)
                    if (!resp.isSuccess()) {
                        showToast(resp.msg ?: getString(R.string.network_error_tips))
                        return@launch
                    }
                    LiveEventBus.get<Any>(TAG_EventReview)
                        .post(adapter.data.find { it.isChecked }!!)
                    finish()
                } catch (e: Exception) {
                    showToast(e.toApiFailure().message)
                }
            }
        } else {
            // Fallback for every other isPublish value: type 5, prohibitReview and the management
            // event channel.
            val req = CircleProhibitReq(5, circleNo!!, key, uid!!)
            lifecycleScope.launch {
                try {
                    val resp = circleService.prohibitReview(req)
                    if (!resp.isSuccess()) {
                        showToast(resp.msg ?: getString(R.string.network_error_tips))
                        return@launch
                    }
                    LiveEventBus.get<Any>(TAG_EventManagement)
                        .post(adapter.data.find { it.isChecked }!!)
                    finish()
                } catch (e: Exception) {
                    showToast(e.toApiFailure().message)
                }
            }
        }
    }

    override fun getRightBtnText(sureBtn: Button): String {
        this.sureBtn = sureBtn
        return getString(R.string.sure)
    }

    /**
     * A mode outside 0–2 leaves the title unchanged, even though rightButtonClick still submits it
     * through the last branch.
     */
    override fun setTitle(titleTv: TextView) {
        if (isPublish == 0) {
            titleTv.setText(R.string.publishCircleMomentSetTime)
        } else if (isPublish == 1) {
            titleTv.setText(R.string.reviewCircleMomentSetTime)
        } else if (isPublish == 2) {
            titleTv.setText(R.string.reviewCirclemanagementLayoutSetTime)
        }
    }

    companion object {
        const val TAG = "CircleSetProhibitActivity"
        const val TAG_isPublish = "isPublish"
        const val TAG_circleNo = "circleNo"
        const val TAG_uid = "uid"
        const val TAG_EventManagement = "TAG_EventManagement"
        const val TAG_EventPublish = "TAG_EventPublish"
        const val TAG_EventReview = "TAG_EventReview"
        /**
         * Builds the intent with the three extras read lazily above and starts the screen from the
         * given context.
         */
        fun start(context: Context, isPublish: Int, circleNo: String, uid: String) {
            val starter = Intent(context, CircleSetProhibitActivity::class.java)
            starter.putExtra(TAG_isPublish, isPublish)
            starter.putExtra(TAG_circleNo, circleNo)
            starter.putExtra(TAG_uid, uid)
            context.startActivity(starter)
        }
    }
}
