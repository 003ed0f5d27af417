/*
 * Shows the user's own short number and opens three add-friend routes: their QR code page, user
 * search, and the QR scanner. initView fills the number from stored user info. initPresenter then
 * keeps it updated from the channel update flow. The three handlers are registered in initListener
 * and take a View only so they fit the click callback.
 */
package com.chat.uikit.search

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.flow.MyChannelFlowManager
import com.chat.base.base.WKBaseActivity
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.scan.QRCodeScanningActivity
import com.chat.uikit.R
import com.chat.uikit.databinding.ActAddFriendsLayoutBinding
import com.chat.uikit.user.UserQrActivity
import kotlinx.coroutines.launch

class AddFriendsActivity : WKBaseActivity<ActAddFriendsLayoutBinding>() {
    override fun getViewBinding(): ActAddFriendsLayoutBinding {
       return ActAddFriendsLayoutBinding.inflate(layoutInflater)
    }

    private fun openUserQrPage(v:View){
        startActivity(Intent(this, UserQrActivity::class.java))
    }
    private fun openSearchUserPage(v:View){
        startActivity(Intent(this, SearchUserActivity::class.java))
    }
    private fun openScanPage(v:View){
        QRCodeScanningActivity.launch(this@AddFriendsActivity, null)
    }

    override fun initListener() {
        // Each view is bound to one handler by method reference, so the unused View parameter must
        // stay in the handler signatures.
        SingleClickUtil.onSingleClick(wkVBinding.qrIv, this::openUserQrPage)
        SingleClickUtil.onSingleClick(wkVBinding.searchLayout, this::openSearchUserPage)
        SingleClickUtil.onSingleClick(wkVBinding.scanLayout, this::openScanPage)
    }

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.add_friends)
    }

    override fun initPresenter() {
        lifecycleScope.launch {
            // Collection starts once the lifecycle reaches CREATED and is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                MyChannelFlowManager.myChannelUpdateFlow.collect { channelInfo ->
                    val shortNo = channelInfo.channel.getServerExtra(ChannelExtraKeys.shortNo)
                    // A blank value is skipped, so the number set in initView is not wiped by an
                    // update without a short number.
                    if (shortNo.isBlank()) return@collect
                    wkVBinding.identityTv.text = shortNo
                }
            }
        }

    }

    override fun initView() {
        Theme.setPressedBackground(wkVBinding.qrIv)
        // Fills the placeholder in my_app_id with the IDcard string.
        wkVBinding.searchTitleTv.text = String.format(getString(R.string.my_app_id), getString(R.string.IDcard))
        // Initial value from locally stored user info, shown before any flow update arrives.
        wkVBinding.identityTv.text = UserSpUtils.getUserInfo().short_no
    }

}
