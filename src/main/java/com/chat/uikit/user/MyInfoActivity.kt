/*
 * Shows the signed-in user's own profile and sends each row to its editor. bindProfile reads the
 * personal channel for the stored uid from the local ChannelRepository. It runs on every onResume,
 * so values changed on the name or signature pages show on return, and again through the avatar
 * coordinator's callback after an avatar change. The coordinator is built in initPresenter and
 * drives the avatar flow that starts from the head row's click.
 */
package com.chat.uikit.user

import android.content.Intent
import android.widget.TextView
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.base.WKBaseActivity
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.ActMyInfoLayoutBinding
import com.chat.uikit.utils.renderAvatar
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository

/**
 * 个人信息
 * The signed-in user's own profile: avatar, name, ID, signature and QR code, each opening its
 * editor.
 */
class MyInfoActivity : WKBaseActivity<ActMyInfoLayoutBinding>() {

    private lateinit var avatarUpdateCoordinator: MyAvatarUpdateCoordinator

    override fun getViewBinding(): ActMyInfoLayoutBinding = ActMyInfoLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = ""
    }

    override fun initPresenter() {
        // Registered here, before the activity is started, as the coordinator requires.
        avatarUpdateCoordinator = MyAvatarUpdateCoordinator(this) { bindProfile() }
    }

    override fun initView() {
        // The refresh layout is kept only for its elastic scrolling, with both refresh and
        // load-more switched off.
        wkVBinding.refreshLayout.setEnablePureScrollMode(true)
        wkVBinding.refreshLayout.setEnableLoadMore(false)
        wkVBinding.refreshLayout.setEnableRefresh(false)
        wkVBinding.avatarView.setSize(50f)
    }

    override fun initListener() {
        // A tap on the avatar only asks for image permission, and the coordinator carries the flow
        // on from there.
        wkVBinding.headLayout.setOnClickListener { avatarUpdateCoordinator.requestImagePermission() }
        wkVBinding.nameLayout.setOnClickListener {
            startActivity(UpdateUserInfoActivity.newIntent(this, UserInfoEditMode.NAME, UserSpUtils.getName()))
        }
        wkVBinding.llPersonalSignature.setOnClickListener {
            PersonalSignatureActivity.start(this, UserSpUtils.getUid())
        }
        wkVBinding.qrLayout.setOnClickListener {
            startActivity(Intent(this, UserQrActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        bindProfile()
    }

    /**
     * The name falls back from a non-empty channel name to the name stored in UserSpUtils. If
     * there is no channel row, only the name is set and the other fields keep whatever they showed
     * before.
     */
    private fun bindProfile() {
        val channel = ChannelRepository.getChannel(UserSpUtils.getUid(), WKChannelType.PERSONAL)
        wkVBinding.nameTv.text = channel?.channelName?.takeIf { it.isNotEmpty() } ?: UserSpUtils.getName()
        if (channel == null) return
        wkVBinding.avatarView.renderAvatar(channel)
        wkVBinding.idLeftTv.text = getString(R.string.my_app_id, getString(R.string.IDcard))
        wkVBinding.identityTv.text = channel.getServerExtra(ChannelExtraKeys.shortNo).orEmpty()
        // The channel's own signature wins when non-empty. Otherwise the server extra is used, and
        // an empty string if that is missing too.
        wkVBinding.tvPersonalSignature.text = channel.signature.takeIf { it.isNotEmpty() }
            ?: channel.getServerExtra(ChannelExtraKeys.signature).orEmpty()
    }
}
