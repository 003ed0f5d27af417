/*
 * Shows a circle's description text in a window whose layout is not limited to the screen bounds,
 * and closes when the close icon is tapped. start stores the text under the private TAG key, and
 * initView reads it back with that same key. NEW_TASK is added so that callers without an activity
 * context can launch it.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.circle.databinding.ActivityCircleintroductionBinding

class CircleIntrouductionActivity  : BaseActivity<ActivityCircleintroductionBinding, BaseViewModel>() {


    override fun initView() {
        // FLAG_LAYOUT_NO_LIMITS lets the content extend past the screen edges, for example under
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
        val description = intent.getStringExtra(TAG) 
        binding.circleIntroductionTxt.setText( description )
    }

    override fun initObserver() {

    }

    override fun initClick() {
        binding.iconFinash.setOnClickListener {
            finish()
        }
    }


    companion object {
        private const val TAG = "CircleIntrouductionActivity"
        fun start(context: Context, description: String ) {
            val intent = Intent(context, CircleIntrouductionActivity::class.java)
            intent.putExtra(TAG,description)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity( intent )
        }
    }
}
