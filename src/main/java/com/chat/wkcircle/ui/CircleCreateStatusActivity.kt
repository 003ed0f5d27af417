/*
 * Shows the confirmation screen after a circle is created. Both the back arrow and the confirm
 * button post true on the event key the create screen observes, then finish.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleCreatStatusBinding

class CircleCreateStatusActivity : BaseActivity<ActivityCircleCreatStatusBinding,BaseViewModel>() {

    override fun initObserver() {

    }

    override fun initClick() {

    }

    private fun finishWithConfirm(view: View){
        getEvent<Boolean>("创建圈子成功点击确认")?.post(true)
        finish()
    }


    companion object{
        private const val TAG = "CircleCreateStatusActivity"
        fun start(context: Context){
            val intent = Intent(context,CircleCreateStatusActivity::class.java)
            // NEW_TASK allows start to be called with a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    override fun initView() {

        // If the title bar has no ivBack, no back handler is attached.
        titleBar.findViewById<ImageView>(R.id.ivBack)?.click {
            getEvent<Boolean>("创建圈子成功点击确认")?.post(true)
            finish()
        }

        binding.tvSure.click(action = this::finishWithConfirm)
    }
}
