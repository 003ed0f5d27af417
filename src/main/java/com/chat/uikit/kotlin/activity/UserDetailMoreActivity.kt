/*
 * Shows extra profile details for one channel: counts of mutual groups, mutual circles, joined
 * circles and friends, plus a source description and personal signature passed in through the
 * launching intent. The counts come from the view model's getMoreInfo, which runs once at startup
 * and again on each pull-to-refresh. Its status LiveData fills the UI and ends the refresh
 * spinner. A separate collector on channelRefreshFlow replaces the signature text when a refresh
 * for the same channel carries a non-empty signature.
 */
package com.chat.uikit.kotlin.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.flow.ChannelFlowManager
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.uikit.databinding.ActivityUserDetailMoreBinding
import com.chat.uikit.kotlin.viewmodel.UserDetailMoreViewModel
import kotlinx.coroutines.launch

class UserDetailMoreActivity : BaseActivity<ActivityUserDetailMoreBinding, UserDetailMoreViewModel>() {


    companion object {
        private const val TAG = "UserDetailMoreActivity"
        const val Key_ChannelId = "Key_ChannelId"
        const val Key_sourceDesc = "Key_sourceDesc"
        const val Key_personalSignature = "Key_personalSignature"

        /**
         * Stores the three strings as extras under the companion keys, which the lazy properties
         * below read back.
         */
        fun start(
            context: Context,
            channelId: String,
            sourceDesc: String,
            personalSignature: String
        ) {
            val intent = Intent(context, UserDetailMoreActivity::class.java).apply {
                putExtra(Key_ChannelId, channelId)
                putExtra(Key_sourceDesc, sourceDesc)
                putExtra(Key_personalSignature, personalSignature)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Read once, on first access; a missing extra falls back to an empty string, so the value is
     * never null.
     */
    val channelId: String by lazy {
        intent.getStringExtra(Key_ChannelId) ?: ""
    }

    val sourceDesc: String by lazy {
        intent.getStringExtra(Key_sourceDesc) ?: ""
    }


    val personalSignature: String by lazy {
        intent.getStringExtra(Key_personalSignature) ?: ""
    }


    override fun isShowTopPadding() = false
    override fun enableEdgeToEdge() = true


    override fun initClick() {
        binding.llGroup.click {
            // 共同群聊
            MutualGroupActivity.start(this, channelId)
        }

        binding.llCircle.click {
            // 共同圈子
            MutualCircleActivity.start(this, channelId)
        }

        binding.llJoinedCircle.click {
            // 加入的圈子
            JoinedCircleActivity.start(this, channelId)
        }
    }

    override fun initObserver() {
        viewModel.status.observe(this) { status ->
            binding.refreshLayout.finishRefresh()
            when (status) {
                StatusConst.Status.Success -> {
                    // userDetailMoreInfoModel is nullable, so a null model on Success renders as
                    // "null个".
                    binding.tvGroupCount.text = "${viewModel.userDetailMoreInfoModel?.groupCount}个"
                    binding.tvCircleCount.text =
                        "${viewModel.userDetailMoreInfoModel?.circleCount}个"
                    binding.tvJoinedCircleCount.text =
                        "${viewModel.userDetailMoreInfoModel?.joinedCircleCount}个"
                    binding.tvFriendCount.text =
                        "${viewModel.userDetailMoreInfoModel?.friendCount}个"

                    binding.tvVerCode.text = sourceDesc
                    // The source row is hidden when no description was passed in.
                    binding.llVerCode.visibility =
                        if ((sourceDesc.isEmpty())) View.GONE else View.VISIBLE

                    binding.tvPersonalSignature.text = personalSignature
                    // post waits until the TextView has been laid out, because layout is null
                    // before then. A signature that wraps to two or more lines aligns its
                    // container to the start; a single line aligns it to the end.
                    binding.tvPersonalSignature.post {
                        val layout = binding.tvPersonalSignature.layout
                        if (layout != null && layout.lineCount > 1) {
                            binding.llPersonalSignature2.gravity = Gravity.START
                        } else {
                            binding.llPersonalSignature2.gravity = Gravity.END
                        }
                    }
                }

                StatusConst.Status.Error -> {
                    toast(status.msg)
                }

                else -> {

                }
            }

        }

        lifecycleScope.launch {
            // CREATED keeps the collector running while the activity is in the background, until
            // it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                ChannelFlowManager.channelRefreshFlow.collect { channelInfo ->
                    if (channelId != channelInfo.channel.channelID) return@collect

                    // This local shadows the property, which keeps the intent value; a later
                    // Success status therefore writes the intent signature back over this text.
                    val personalSignature: String =
                        channelInfo.channel.getServerExtra(ChannelExtraKeys.signature) as? String ?: ""

                    // An empty or non-string extra leaves the current text unchanged.
                    if (personalSignature.isNotEmpty()) {
                        binding.tvPersonalSignature.text = personalSignature
                    }
                }
            }
        }
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getMoreInfo(channelId)
        }
        // Initial load; later loads come only from the refresh gesture.
        viewModel.getMoreInfo(channelId)
    }

}
