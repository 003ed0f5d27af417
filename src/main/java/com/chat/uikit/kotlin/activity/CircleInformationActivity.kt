/*
 * Shows how a user joined a circle and whom they invited. start puts the uid and circle id into
 * the intent, and initView asks the view model to load that pair. The view model's status LiveData
 * then drives handleStatus. On Success it reads userInformationModel to fill in the join mode, the
 * join time and the invite list; on Error it shows a toast.
 */
package com.chat.uikit.kotlin.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivityCircleinformationBinding
import com.chat.uikit.kotlin.adapter.CircleInformationAdapter
import com.chat.uikit.kotlin.viewmodel.UserDetailMoreViewModel

class CircleInformationActivity :
    BaseActivity<ActivityCircleinformationBinding, UserDetailMoreViewModel>() {
    /**
     * Both ids are read from the intent on first use; a missing extra becomes an empty string and
     * is still passed to the view model.
     */
    val uid: String by lazy { readUidExtra() }
    val circleid: String by lazy { readCircleidExtra() }

    private fun readUidExtra(): String =
        intent.getStringExtra(Key_uid) ?: ""

    private fun readCircleidExtra(): String =
        intent.getStringExtra(Key_circleid) ?: ""
    private val adapter by lazy { createAdapter() }
    private fun createAdapter() = CircleInformationAdapter()

    override fun initClick() {}
    @SuppressLint("StringFormatMatches")
    override fun initObserver() {
        viewModel.status.observe(this) { handleStatus(it) }
    }

    override fun initView() {
        viewModel.getInformationCircle(circleid,uid)
    }





    private fun handleStatus(status: StatusConst.Status?) = when (status) {
        StatusConst.Status.Success -> {
            viewModel.userInformationModel?.let { status ->
                binding.tvCircleMode.text = when (status.type) {
                    1 -> binding.root.context.getString(R.string.createring)
                    2 -> binding.root.context.getString(R.string.applyforentry)
                    3 -> binding.root.context.getString(R.string.circle_invitation)
                    else -> "未知模式"
                }
                binding.tvCircleModeTime.text = status.into_circle_time
                binding.circleinformationlist.layoutManager = LinearLayoutManager(this)
                binding.circleinformationlist.adapter = adapter
             adapter.setList(status.invite_members)
                // The total is written only for a non-empty list, so an empty list leaves the
                // layout's existing text in inalltxt.
                if(status.invite_members.size>0){
                    binding.inalltxt.text=String.format(getString(R.string.inalltxt),status.invite_members.size)
                }
            }
        }

        StatusConst.Status.Error -> toast(status.msg)
        else -> Unit
    }

    companion object {
        private const val TAG = "CircleInformationActivity"
        const val Key_uid = "Key_uid"
        /**
         * The key string differs from the constant's name; start and readCircleidExtra both use
         * this constant, so they stay matched.
         */
        const val Key_circleid = "Key_circle"
        fun start(context: Context, uid: String, circleid: String) {
            val intent = Intent(context, CircleInformationActivity::class.java).apply {
                putExtra(Key_uid, uid)
                putExtra(Key_circleid, circleid)
            }
            context.startActivity(intent)
        }

    }


}
