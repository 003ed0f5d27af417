/*
 * Screen that receives a circle item through its intent extra and passes it to its activity-scoped
 * ShareViewModel. start writes the item under the key TAG, and onStart reads it back under that
 * same key. Because this happens in onStart, the view model's value is set again each time the
 * screen becomes visible.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.base.WKBaseActivity
import com.chat.base.ext.click
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleShareBinding
import com.chat.wkcircle.viewmodel.ShareViewModel

class CircleCircleShareActivity : WKBaseActivity<ActivityCircleShareBinding>() {
    private val viewModel by viewModels<ShareViewModel>()

    private fun initTitle() {
        wkVBinding.layoutTitle.titleCenterTv.text = getString(R.string.circle_select_contact)
    }

    override fun getViewBinding(): ActivityCircleShareBinding {
        return ActivityCircleShareBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // layout_title is this screen's own title bar: the common one is hidden.
        findViewById<View>(com.chat.base.R.id.titleBar).visibility = View.GONE
        initTitle()
    }

    override fun initListener() {
        wkVBinding.layoutTitle.backIv.click {
            finish()
        }
    }

    override fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // A null extra, which start allows, leaves the view model's current value unchanged.
        val shareItem = intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem>(TAG)
        if (shareItem != null) {
            viewModel.circleManageItem.value = shareItem
        }
    }
    companion object{
        /**
         * TAG is both the extra key written by start and the one read in onStart, so both sides
         * must keep using the same value.
         */
        const val TAG = "CircleShareActivity"
        fun start(context: Context, item: CircleMyCircleListModel.CircleManageItem?) {
            val intent = Intent(context, CircleCircleShareActivity::class.java)
            intent.putExtra(TAG, item)
            // NEW_TASK lets start be called from a context that is not an Activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
