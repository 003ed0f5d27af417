/*
 * Shows the signed-in user's QR card, with avatar, name, sex icon, ID or special number and
 * badges, and lets the user copy the ID or save the card as an image. On setup it asks the user
 * service for the QR text, encodes it into a bitmap and loads the user's channel from the local
 * repository. Several flows and one LiveEventBus key keep the header current: each event updates
 * profileChannel or the stored user info, then calls renderHeader. renderHeader rebuilds every
 * header view from UserSpUtils.userInfo and profileChannel.
 */
package com.chat.uikit.user

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.flow.MyChannelFlowManager
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.UserService
import com.chat.api.sign.SignV2Cache
import com.chat.base.base.WKBaseActivity
import com.chat.base.entity.PopupMenuItem
import com.chat.base.ext.click
import com.chat.base.help.VipStateHelp
import com.chat.base.net.ResponseExceptionHandle
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ImageUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.bindChannelNumber
import com.chat.uikit.R
import com.chat.uikit.databinding.ActUserQrLayoutBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.zxing.util.CodeUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.view.View

class UserQrActivity : WKBaseActivity<ActUserQrLayoutBinding>() {

    private val userService = RetrofitUtils.createService(UserService::class.java)
    /**
     * Shared header state, set by refreshHeader from the repository and by flow events. While it
     * is null, renderHeader falls back to the values in UserSpUtils.
     */
    var profileChannel: WKChannel? = null

    override fun getViewBinding(): ActUserQrLayoutBinding {
        return ActUserQrLayoutBinding.inflate(layoutInflater)
    }

    override fun initPresenter() {
        lifecycleScope.launch {
            // Collected while at least CREATED, so avatar and own-channel updates also apply when
            // the page is stopped in the background.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                ChannelFlowManager.myAvatarRefreshFlow.collect { event ->
                    wkVBinding.avatarView.renderAvatar(event.channel)
                    renderHeader()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                MyChannelFlowManager.myChannelUpdateFlow.collect { event ->
                    val updatedShortNo = event.channel.getServerExtra(ChannelExtraKeys.shortNo)
                    // The new short number is written back to the persisted user info so the next
                    // UserQrHeaderState.fromEntity call sees it. An empty value keeps the stored
                    // number.
                    if (updatedShortNo.isNotEmpty()) {
                        val userInfo = UserSpUtils.userInfo
                        userInfo.short_no = updatedShortNo
                        UserSpUtils.userInfo = userInfo
                    }
                    profileChannel = event.channel
                    renderHeader()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends until cancelled, so the two flows need separate child
                // coroutines to be collected at the same time.
                launch {
                    SignV2Cache.cacheState.collect {
                        renderHeader()
                    }
                }
                launch {
                    // Unlike the flows above, both collectors here run only while the activity is
                    // at least STARTED.
                    ChannelFlowManager.channelRefreshFlow.collect { event ->
                        val channel = event.channel
                        // Only the current user's personal channel affects this page
                        if (channel.channelID == UserSpUtils.uid && channel.channelType == WKChannelType.PERSONAL) {
                            profileChannel = channel
                            renderHeader()
                        }
                    }
                }
            }
        }
        // The payload is cast to WKChannel, so any other type posted under this key throws
        // ClassCastException. The observer is tied to this activity's lifecycle.
        LiveEventBus.get<Any>("update_sign_list").observe(this) { payload ->
            onSignListUpdated(payload as WKChannel)
        }
    }

    override fun initView() {
        wkVBinding.appIdNumLeftTv.text =
            String.format(getString(R.string.app_idnum), getString(R.string.IDcard))
        wkVBinding.qrDescTv.text =
            String.format(getString(R.string.qr_desc), getString(R.string.app_name))

        wkVBinding.avatarView.setImageSize(50f)
        wkVBinding.avatarView.renderAvatar(UserSpUtils.uid, 1)

        lifecycleScope.launch {
            try {
                val qrModel = userService.userQr()
                // Null data is encoded as an empty string. The bitmap is 400 pixels and has no
                // logo.
                val qrImage = CodeUtils.createQRCode(qrModel.data.orEmpty(), 400, null)
                wkVBinding.qrIv.setImageBitmap(qrImage)
            } catch (throwable: Throwable) {
                val status = ResponseExceptionHandle.getInstance().handleException(throwable)
                // A failure only shows a toast when the handled status code is not 200.
                if (status.code != 200) {
                    showToast(status.message)
                }
            }
        }
        // Runs straight away with local data, before the QR request above has resumed.
        refreshHeader()
        wkVBinding.copyFay.click { copyAppIdNum(it) }
        wkVBinding.saveImage.click { saveQrImage(it) }
    }

    /**
     * Custom views are released before the base class teardown runs.
     */
    override fun onDestroy() {
        wkVBinding.qrGoodNumber.release()
        wkVBinding.llSvgLayout.clearBadges()
        wkVBinding.avatarView.release()
        super.onDestroy()
    }

    override fun rightLayoutClick() {
        super.rightLayoutClick()
        val itemList = ArrayList<PopupMenuItem>()
        itemList.add(PopupMenuItem(getString(R.string.save_img), R.mipmap.msg_download, object : PopupMenuItem.IClick {
            override fun onClick() {
                val bmp = ImageUtils.loadBitmapFromView(wkVBinding.shadowLayout)
                ImageUtils.saveBitmap(this@UserQrActivity, bmp, true, object : ImageUtils.ISave {
                    override fun onResult(path: String?) {
                        showToast(R.string.saved_album)
                    }

                })
            }

        }))

        // The menu has one item, which saves the same snapshot of shadowLayout as the save button
        // does.
        WKDialogUtils.getInstance().showScreenPopup(findViewById<ImageView>(R.id.titleRightIv), itemList)
    }

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.my_qr)
    }

    private fun onSignListUpdated(updatedChannel: WKChannel) {
        lifecycleScope.launch {
            // After 500 ms the header is re-read from ChannelRepository. The channel from the
            // event is not used.
            delay(500)
            refreshHeader()
        }
    }

    private fun refreshHeader() {
        // Returns null when the channel is missing. In that case the avatar keeps what initView
        // drew, and renderHeader uses its fallbacks.
        profileChannel = ChannelRepository.getChannel(UserSpUtils.uid, 1)
        profileChannel?.let { wkVBinding.avatarView.renderAvatar(it) }
        renderHeader()
    }

    private fun renderHeader() {
        val myInfo = UserSpUtils.userInfo
        val headerState = UserQrHeaderState.fromEntity(myInfo, profileChannel)
        // A null or blank channel name falls back to the stored name.
        wkVBinding.nameTv.text = profileChannel?.channelName?.takeIf { it.isNotBlank() } ?: UserSpUtils.name
        VipStateHelp.setUserVipView(headerState.vip, wkVBinding.nameTv)
        wkVBinding.avatarView.setIdentityState(headerState.vip, headerState.utalkExpiry)

        // The server extra is used only when the key is present; otherwise the stored user sex is
        // used. The icon shows only for 0 or 1, and 1 picks the male icon. For example, 2 hides
        // the view.
        val sex = profileChannel
            ?.takeIf { it.hasServerExtra(ChannelExtraKeys.sex) }
            ?.getServerExtra(ChannelExtraKeys.sex) ?: myInfo.sex
        wkVBinding.sexIv.setViewVisible(sex == 0 || sex == 1)
        wkVBinding.sexIv.setImageResource(if (sex == 1) R.mipmap.icon_male else R.mipmap.icon_famale)

        wkVBinding.appIdNumTv.text = headerState.id.number
        // Only one of the two is visible, either the plain ID row or the special-number view. The
        // special-number view gets an empty string when the ID is not a special number.
        wkVBinding.appIdNumTv.setViewVisible(!headerState.id.isGoodNumber)
        wkVBinding.appIdNumLeftTv.setViewVisible(!headerState.id.isGoodNumber)
        wkVBinding.qrGoodNumber.setViewVisible(headerState.id.isGoodNumber)
        wkVBinding.qrGoodNumber.bindChannelNumber(
            if (headerState.id.isGoodNumber) headerState.id.number else "",
            SignV2Cache.getCachedSign("poshNum")
        )

        // Badges are drawn using the current value of the sign cache, and SignV2Cache.cacheState
        // changes also call renderHeader again.
        wkVBinding.llSvgLayout.submit(
            headerState.badges,
            SignV2Cache.cacheState.value
        )
    }

    private fun copyAppIdNum(v: View) {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager?
        cmb!!.setPrimaryClip(android.content.ClipData.newPlainText("Label", wkVBinding.appIdNumTv.text.toString()))
        WKToastUtils.getInstance().showToast(this.getString(R.string.copyed))
    }

    private fun saveQrImage(v: View) {
        // Captures shadowLayout as it is currently drawn, so the saved image includes the header
        // and QR code.
        ImageUtils.saveBitmap(
            this@UserQrActivity,
            ImageUtils.loadBitmapFromView(wkVBinding.shadowLayout),
            true,
            object : ImageUtils.ISave {
                override fun onResult(path: String?) {
                    showToast(R.string.saved_album)
                }
            }
        )
    }
}
