/*
 * Shows one circle's detail screen: blurred cover, name, synopsis and ID, the owner in the list
 * header, the other members in a paged list, and share and exit actions. Loading runs through the
 * refresh layout. A refresh sets the view model's page index to 1 and load-more raises it. The
 * pageIndex observer then requests members, and on page 1 also the circle detail. Members come
 * back through latestDataList: page 1 replaces the adapter list after moving the owner into the
 * header, and later pages are appended. A successful exit posts the list position on the KEY_EXIT
 * bus and closes the screen.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.CircleConst
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.ext.buildResizeUrl
import com.chat.api.ext.toFullUrl
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.choosechat.ChooseChatResultCallback
import com.chat.base.capability.choosechat.ChooseChatSender
import com.chat.base.ext.click
import com.chat.base.glide.GlideLoader
import com.chat.base.help.VipStateHelp
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.UserSpUtils
import com.chat.base.views.ChannelSignViews
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleDetailBinding
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor
import com.chat.wkcircle.adapter.CircleDetailAdapter
import com.chat.wkcircle.msg.WKCircleContent
import com.chat.wkcircle.viewmodel.DetailViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CircleDetailActivity : BaseActivity<ActivityCircleDetailBinding, DetailViewModel>() {

    /**
     * Falls back to an empty string when the extra is absent.
     */
    private val circleNo: String by lazy {
        intent.getStringExtra(TAG_circleNo) ?: ""
    }

    /**
     * The caller's list position, defaulting to 0. It goes through exitCircle and comes back on
     * the KEY_EXIT event.
     */
    private val position by lazy {
        intent.getIntExtra(TAG_POSITION, 0)
    }

    private val circleDetailAdapter by lazy { CircleDetailAdapter() }

    /**
     * Synopsis from the latest circle detail, set in initData and opened by the introduction row.
     * It stays empty until the detail loads.
     */
    private var circleintrouduction: String = ""

    override fun initClick() {
        binding.apply {
            ivBack.click { finish() }
            llShare.click {
                // The non-null assertion throws if share is tapped before circleManageItem has a
                // value.
                val data = viewModel.circleManageItem.value!!
                go2Share(data.circle_no, data.name, data.synopsis, data.cover_path, viewModel.circleMemberCount.toLong())
            }
        }

        // The safe call attaches nothing when the adapter has no header yet. The header view is
        // added in initView.
        circleDetailAdapter.headerLayout?.click {
            viewModel.ownerItem?.let {
                go2UserDetail(it)
            }
        }

        circleDetailAdapter.setOnItemClickListener { adapter,view,po->
            val data = circleDetailAdapter.getItem(po)
            go2UserDetail(data)
        }

        binding.llCircleIntrouduction.click {
            CircleIntrouductionActivity.start(this@CircleDetailActivity, circleintrouduction)
        }

        // Refresh and load-more only change the page index. The pageIndex observer does the actual
        // fetching.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.updatePageIndex(1)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.plusPageIndex()
        }

    }

    /**
     * The chooser can send the circle card itself through shareCirclesInChooser. Otherwise it
     * returns the picked channels, which go to shareCircles.
     */
    private fun go2Share(circleNo: String, name: String, synopsis: String, coverPath: String, memberCount: Long) {
        val messageContent = WKCircleContent().apply {
            this.circleNo = circleNo
            this.name = name
            this.synopsis = synopsis
            this.coverPath = coverPath
            this.memberCount = memberCount
            shareNo = ""
            myid = UserSpUtils.getUid()
        }
        ChooseChatCapabilityManager.showForward(
            ChooseChatRequest().apply {
                messageContents = listOf(messageContent)
                isShareCircle = true
                chooserSender = object : ChooseChatSender {
                    override suspend fun send(list: MutableList<WKChannel>): Int {
                        return viewModel.shareCirclesInChooser(messageContent, list)
                    }
                }
            }
        , ChooseChatResultCallback { result ->
            if (result.handledInChooser) return@ChooseChatResultCallback
            // A null selection counts as empty, so nothing is shared.
            val list: List<WKChannel> = result.selectedChannels ?: emptyList()
            if (list.isNotEmpty()) {
                viewModel.shareCircles(list)
            }
        })
    }

    /**
     * Prefers the circle number from the loaded detail and falls back to the intent extra.
     */
    private fun go2UserDetail(data: CircleMemberListModel.CircleMemberItem) {
        RouterManager.openUserDetail(
            UserDetailMenu(
                this@CircleDetailActivity,
                data.uid,
                "",
                viewModel.circleManageItem.value?.circle_no ?: circleNo,
                false,
                data.sign_list
            )
        )
    }

    override fun initObserver() {
        viewModel.apply {
            latestDataList.observe(this@CircleDetailActivity) { it ->
                if (it != null) {
                    // Page 1 is a fresh load that replaces the list. Any other page appends.
                    if (viewModel.pageIndex.value == 1) {
                        // Only the first owner-role member becomes the header. removeIf then
                        // strips every owner entry from the same list in place, so the owner never
                        // also appears as a row.
                        it.firstOrNull { it.circle_role == CircleConst.Role.OWNER.type }?.let {
                            ownerItem = it
                            initHeadView(it)
                        }
                        it.removeIf { it.circle_role == CircleConst.Role.OWNER.type }
                        circleDetailAdapter.setList(it)
                        // Ends the refresh animation after a 100 ms delay.
                        binding.refreshLayout.finishRefresh(100)
                    } else {
                        circleDetailAdapter.addData(it)
                        binding.refreshLayout.finishLoadMore()
                    }
                }
            }
            circleManageItem.observe(this@CircleDetailActivity) {
                if (it != null) {
                    initData(it)
                }
            }
            // Fires on every page change. On page 1 it clears the cached member list, re-arms
            // load-more and refetches the detail. For every value it then requests that page of
            // members.
            pageIndex.observe(this@CircleDetailActivity) {
                if (it != null && it == 1) {
                    viewModel.latestDataList.value?.clear()
                    binding.refreshLayout.setNoMoreData(false)
                    getCircleDetail(circleNo)
                }
                viewModel.getCircleMemberList(circleNo)
            }
            // A null value is handled like false and turns load-more off.
            hasMore.observe(this@CircleDetailActivity) {
                if (it == true) {
                    binding.refreshLayout.setEnableLoadMore(true)
                } else {
                    binding.refreshLayout.setEnableLoadMore(false)
                }
            }
            status.observe(this@CircleDetailActivity) {
                if (it == StatusConst.Status.ExitSuccess) {
                    ToastUtils.showToast(this@CircleDetailActivity, getString(R.string.circle_exst_confirm_success));
                    // Lists of the user's circles (mutual circles) read the list again.
                    LiveEventBus.get<Int>(KEY_EXIT).post(it.position ?: 0)
                    finish()
                } else if (it == StatusConst.Status.Failed) {
                    ToastUtils.showToast(this@CircleDetailActivity, it.msg);
                }
            }
        }
    }

    private fun initData(data: CircleMyCircleListModel.CircleManageItem) {

        binding.apply {

            // The blurred cover becomes the title background. If the image fails, it falls back to
            // the header drawable.
            GlideLoader.blur(
                this@CircleDetailActivity,
                data.cover_path.toFullUrl(),
                clCircleDetailTitle,
                errorBackgroundRes = R.drawable.bg_circle_detail_header
            )
            // Owners get no exit button. Nothing in this class makes it visible again.
            if (data.circle_role == CircleConst.Role.OWNER.type) {
                exitButton.visibility = View.GONE
            }

            // The cover URL is resized to the cover view's layout height and drawn with a corner
            // radius of 12.
            GlideLoader.round(
                this@CircleDetailActivity,
                data.cover_path.toFullUrl().buildResizeUrl(
                    ivCircleCover.layoutParams.height,
                ),
                ivCircleCover,
                12
            )

            tvCircleName.text = data.name

            circleintrouduction = data.synopsis
            tvCircleDesc.text =
                String.format(getString(R.string.circle_detail_desc), circleintrouduction)

            tvCircleNumber.text = String.format(
                getString(R.string.circleID),
                data.circle_no
            )
        }

    }

    private fun initHeadView(data: CircleMemberListModel.CircleMemberItem) {
        circleDetailAdapter.headerLayout?.apply {
            val ivAvatar = findViewById<AvatarView>(R.id.ivAvatar)!!
            val bannedimg = findViewById<ImageView>(R.id.bannedimg)!!
            // A member with non-zero status who is not destroyed gets a real avatar. Anyone else
            // gets the banned icon. For example, status 0 shows the banned image and hides the
            // avatar.
            if (data.status != 0 && data.is_destroy != 1) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Reads the cached channel with type byte 1 first, and only fetches and saves
                    // it when the cache has none.
                    var channel = ChannelRepository.getChannel(data.uid, 1.toByte())
                    if (channel == null)
                        channel = ChannelHelp.fetchChannelAndSave(
                            data.uid,
                            1.toByte(),
                            false,
                            "圈子详情，CircleDetailActivity"
                        )
                    // Views are touched back on the main thread. If the channel is still null, the
                    // avatar views keep their layout state.
                    withContext(Dispatchers.Main) {
                        channel?.let {
                            ivAvatar.renderRadiusAvatar(it, radius = 8)
                            ivAvatar.visibility = View.VISIBLE
                            bannedimg.visibility = View.INVISIBLE
                        }
                    }
                }
            } else {
                bannedimg.setImageResource(R.mipmap.icon_banned)
                ivAvatar.visibility = View.INVISIBLE
                bannedimg.visibility = View.VISIBLE
            }
            // The name, VIP styling and sign badges all go on the header's tvName view.
            findViewById<TextView>(R.id.tvName)!!.apply {
                text = data.name
                VipStateHelp.setUserVipView(data.vip, this,R.color.textPrimaryColor)
                showChannelSigns(data)

            }
        }

    }

    private fun showChannelSigns(data: CircleMemberListModel.CircleMemberItem) {
        // Looked up through the activity's view tree. The ID text is a sibling found through the
        // sign layout's parent.
        val signListLayout = findViewById<ViewGroup>(R.id.llSvgLayout)!!
        val userIdView = (signListLayout.parent as View).findViewById<TextView>(R.id.ivId)
        ChannelSignViews.bindUser(
            group = signListLayout,
            uid = data.uid,
            signs = data.sign_list_v2,
            shortNo = data.short_no,
            onIdStateChanged = { state ->
                userIdView.text = "ID：${state.number}"
                userIdView.visibility = if (state.isGoodNumber) View.GONE else View.VISIBLE
            },
        )
    }

    override fun initView() {
        // Lets the layout extend beyond the window's normal bounds, so the blurred header can sit
        // under the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        binding.apply {
            // Exit needs the loaded circle name. Before the detail arrives, the tap does nothing.
            exitButton.setOnClickListener {
                viewModel.circleManageItem.value?.name?.let {
                    showExitDialog(it, position)
                }
            }
            recyclerView.adapter = circleDetailAdapter
            // Inflated with no parent before it is registered as the adapter header.
            val headerView = layoutInflater.inflate(R.layout.head_layout_circle_detail, null)
            circleDetailAdapter.addHeaderView(headerView)
            // Waits until the lifecycle reaches at least CREATED, then triggers autoRefresh. The
            // refresh listener sets page 1, which starts the first load.
            lifecycleScope.launch {
                this@CircleDetailActivity.lifecycle.withCreated {
                    binding.refreshLayout.autoRefresh()
                }
            }
        }
    }

    private fun showExitDialog(name: String, position: Int) {
        val message = String.format(getString(R.string.circle_exst_confirm), name)
        // Confirming calls exitCircle with the intent position. The outcome arrives through the
        // status observer.
        CancelConfirmDialog(message, "") {
            viewModel.exitCircle(position)
        }.show(supportFragmentManager, "CancelConfirmDialog")
    }

    companion object {
        const val KEY_EXIT = "keyExit"
        const val TAG = "CircleDetailActivity"
        const val TAG_circleNo = "circleNo"
        const val TAG_POSITION = "position"

        /**
         * Returns without starting anything when opening circles is restricted. NEW_TASK allows a
         * non-activity context to launch the screen.
         */
        fun start(context: Context, data: String, position: Int) {
            if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(
                    context,
                    UChatFeatureRestrictionInterceptor.Feature.OPEN_CIRCLE
                )
            ) {
                return
            }
            val starter = Intent(context, CircleDetailActivity::class.java).apply {
                putExtra(TAG_circleNo, data)
                putExtra(TAG_POSITION, position)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }
}
