/*
 * Shows a paged list of circle moments for one of two page types, News or My, and handles
 * filtering, consulting an author, reporting, deleting and image preview. The view model's
 * pageIndex LiveData drives onPageIndexChanged, which starts a fetch, and its status LiveData
 * drives onStatusChanged, which fills the adapter. On the News page the first fetch is held back
 * until filters are known; the flags filtersInitialized, hasAppliedInitialFilters and
 * isWaitingForInitialFilters and the pending filter fields coordinate this. refreshCoordinator is
 * told when each request starts and finishes, so that a filter change made during a request can be
 * replayed from page one. Events from LiveEventBus and calls to CircleSquareActivity keep sibling
 * fragments in step, and suppressNextSyncNotify stops a refresh that this fragment started itself
 * from being reported back to them.
 */
package com.chat.wkcircle.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.entity.circle.CircleGetFilterModel
import com.chat.api.entity.circle.CircleMomentListModel.CircleMomentItem
import com.chat.api.entity.media.MediaEntity
import com.chat.api.ext.toFullUrl
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.UserService
import com.chat.base.act.WKWebViewActivity
import com.chat.base.brand.BrandLinks
import com.chat.base.dialog.CircleReportDeleteDialog
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.global.GlobalConfig
import com.chat.base.kotlin.StatusConst.Status
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.ui.components.FilterImageView
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.WKDialogUtils
import com.chat.circle.R
import com.chat.circle.databinding.FragmentCircleMomnetNewsBinding
import com.chat.uikit.chat.kotlin.viewmodel.executeTempChatRequest
import com.chat.wkcircle.adapter.CircleSquareAdapter
import com.chat.wkcircle.base.CircleBaseFragment
import com.chat.wkcircle.ui.CircleConsultRecordActivity
import com.chat.wkcircle.ui.CircleSquareActivity
import com.chat.wkcircle.viewmodel.CircleConsultStartResult
import com.chat.wkcircle.viewmodel.CircleConsultStarter
import com.chat.wkcircle.viewmodel.SquareNewsViewModel
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.launch

/**
 * 本类用途：朋友圈
 */
class CircleMomentsNewsFragment : CircleBaseFragment<FragmentCircleMomnetNewsBinding, SquareNewsViewModel>() {
    /**
     * Uid of the author whose consult is being prepared. While it is set, further consult taps are
     * ignored, so only one prepare call runs at a time.
     */
    private var pendingConsultUid: String? = null

    companion object {
        const val TAG="CircleMomentsNewsFragment"
        const val News = "News"// 圈子动态
        const val My = "My"// 我的圈子
        /**
         * Puts only the page type into the arguments. For News this leaves both filter lists
         * empty, so initView leaves filtersInitialized false and the first page load waits until
         * filters arrive.
         */
        fun newInstance(pageType: String):CircleMomentsNewsFragment {
            val circleMomentsNewsFragment = CircleMomentsNewsFragment();
            val bundle = Bundle()
            bundle.putString(TAG, pageType)
            circleMomentsNewsFragment.arguments = bundle
            return circleMomentsNewsFragment
        }

        /**
         * Puts the page type and both filter lists into the arguments. The lists must really be
         * ArrayLists of Parcelable items, or the casts throw. initView joins them into the view
         * model's comma-separated filter strings.
         */
        fun newInstance(
            pageType: String,
            citys: List<CircleCityModel.ProvinceModel.CityModel>,
            circles: List<CircleGetFilterModel.Circle>
        ): CircleMomentsNewsFragment {
            val newFragment = CircleMomentsNewsFragment()
            val bundle = Bundle()
            bundle.putString(TAG, pageType)
            bundle.putParcelableArrayList(
                TAG_citys,
                citys as ArrayList<out Parcelable>
            )
            bundle.putParcelableArrayList(
                TAG_circles,
                circles as ArrayList<out Parcelable>
            )
            newFragment.arguments = bundle
            return newFragment
        }

        const val TAG_citys = "TAG_citys"
        const val TAG_circles = "TAG_circles"
        const val EVENT_FORBIDDEN_UPDATE="EVENT_FORBIDDEN_UPDATE"
    }

    /**
     * Defaults to News and is replaced in initView by the value stored under TAG.
     */
    var pageType = News

    /**
     * Height of the blank footer added below the list: 100dp, converted to pixels on first use.
     */
    private val bottomSpaceHeight by lazy { computeBottomSpaceHeight() }
    private fun computeBottomSpaceHeight(): Int = AndroidUtilities.dp(100f)
    private val userService: UserService by lazy { createUserService() }
    /**
     * Lazy, so the Retrofit service is created only on the first consult that needs a temp chat.
     * The starter's lambda posts {"to_uid": uid} to startTempChat through executeTempChatRequest.
     */
    private val consultStarter: CircleConsultStarter by lazy { createConsultStarter() }

    private fun createUserService(): UserService = RetrofitUtils.createService(UserService::class.java)

    private fun createConsultStarter(): CircleConsultStarter = CircleConsultStarter { toUid ->
        executeTempChatRequest { userService.startTempChat(JsonObject().apply { addProperty("to_uid", toUid) })!! }
    }

    var adapter : CircleSquareAdapter?= null
    var popupView: BasePopupView? =null
    /**
     * False until the first RefreshSuccess. The first load is never reported to the activity as a
     * refresh.
     */
    private var hasLoadedOnce = false
    /**
     * Set before any refresh this fragment starts because of its own or a peer's event. The next
     * RefreshSuccess then skips onMomentFragmentRefreshed, and the flag is cleared on that success
     * or on an error.
     */
    private var suppressNextSyncNotify = false
    private val refreshCoordinator = CircleMomentRefreshCoordinator()
    /**
     * City and circle filters received through updateFilters before the view existed. initView
     * applies them once through applyPendingFilters.
     */
    private var pendingFilterCityNos: String? = null
    private var pendingFilterCircleNos: String? = null
    /**
     * On the News page no fetch is started while this is false; onPageIndexChanged records the
     * request in isWaitingForInitialFilters instead.
     */
    private var filtersInitialized = false
    /**
     * Once true, applyFilters with notification reloads only when the filter strings actually
     * change.
     */
    private var hasAppliedInitialFilters = false
    /**
     * True when a page request arrived before filters were known. applyFilters or
     * onCitySelectionChanged then take over that pending load.
     */
    private var isWaitingForInitialFilters = false
    /**
     * Only the News page filters. Codes are joined with commas, so cities "110" and "120" become
     * "110,120". If the view exists the filters apply at once and may reload. Otherwise they are
     * stored and both flags are set, so the stored values count as the initial filters when
     * initView applies them without a reload.
     */
    fun updateFilters(
        selectedCities: List<CircleCityModel.ProvinceModel.CityModel>,
        selectedCircles: List<CircleGetFilterModel.Circle>
    ) {
        if (pageType != News) return
        val cityNos = selectedCities.joinToString(",") { it.code }
        val circleNos = selectedCircles.joinToString(",") { it.circle_no }
        if (isAdded && view != null) applyFilters(cityNos, circleNos, notifyOnScopeChange = true)
        else {
            pendingFilterCityNos = cityNos
            pendingFilterCircleNos = circleNos
            filtersInitialized = true
            hasAppliedInitialFilters = true
        }
    }

    /**
     * Always writes both strings into the view model. If notifyOnScopeChange is false it only
     * marks the initial filters as applied. Otherwise it returns when the filters were already
     * applied and nothing changed; if they were not yet applied, it continues even when unchanged.
     */
    private fun applyFilters(cityNos: String, circleNos: String, notifyOnScopeChange: Boolean) {
        filtersInitialized = true
        val scopeChanged = viewModel.filterCityNos != cityNos || viewModel.filterCircleNos != circleNos
        viewModel.filterCityNos = cityNos
        viewModel.filterCircleNos = circleNos
        if (!notifyOnScopeChange) {
            hasAppliedInitialFilters = true
            return
        }
        if (hasAppliedInitialFilters && !scopeChanged) return
        hasAppliedInitialFilters = true
        // Zeroing both ids makes the next load start from the newest moments under the new filter
        // scope.
        viewModel.maxId = 0
        viewModel.minId = 0
        suppressNextSyncNotify = true
        // If a first-page request was held back, fetch directly; there is no in-flight request for
        // the coordinator to track.
        if (isWaitingForInitialFilters) {
            isWaitingForInitialFilters = false
            fetchMomentList()
            return
        }
        // Only when the coordinator agrees does page 1 get set, which triggers a fetch through the
        // pageIndex observer. If it refuses, retryPendingFilterRefresh asks the coordinator again
        // when the running request finishes.
        if (refreshCoordinator.onFiltersChanged()) {
            binding.refreshLayout.setNoMoreData(false)
            viewModel.updatePageIndex(1)
        }
    }

    /**
     * Does nothing unless the city string was stored. A missing circle string becomes empty. The
     * fields are cleared before applying, so these values are used only once.
     */
    private fun applyPendingFilters() {
        val cityNos = pendingFilterCityNos ?: return
        val circleNos = pendingFilterCircleNos.orEmpty()
        pendingFilterCityNos = null
        pendingFilterCircleNos = null
        applyFilters(cityNos, circleNos, notifyOnScopeChange = false)
    }

    private fun createBottomSpaceView(): View {
        return View(requireContext()).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSpaceHeight)
        }
    }

    /**
     * The consult-success event is bound to the fragment's own lifecycle, so it can arrive while
     * no view exists; onMomentConsulted handles a null adapter. Every other observer is bound to
     * the view lifecycle, and the selection and permission events are observed only on the News
     * page.
     */
    override fun initObserver() {
        LiveEventBus.get("circle_moment_consult_success", String::class.java)
            .observe(this) { momentNo -> onMomentConsulted(momentNo) }
        viewModel.pageIndex.observe(viewLifecycleOwner, this::onPageIndexChanged)
        viewModel.status.observe(viewLifecycleOwner, this::onStatusChanged)
        if (pageType== News){
            LiveEventBus.get<Any>("选择圈子和城市多选返回").observe(viewLifecycleOwner) {
                onCitySelectionChanged(it as String)
            }
        }
        val publishEvent: Observable<Boolean>? = getEvent("发布圈子动态成功")
        publishEvent?.observe(viewLifecycleOwner) { onPublishSucceeded(it) }
        LiveEventBus.get<String>("退出圈子成功-圈子编号")
            .observe(viewLifecycleOwner) { onCircleExited(it) }
        if (pageType== News){
            val permissionEvent: Observable<Boolean>? = getEvent("圈子权限设置成功")
            permissionEvent?.observe(viewLifecycleOwner) {
                onPermissionSettingChanged(it)
            }
        }
    }


    override fun initClick() {

    }

    /**
     * For News, both flags become true only if the arguments carried at least one city or circle.
     * Otherwise the first fetch waits for updateFilters or the selection event. Any other page
     * type needs no filters.
     */
    override fun initView() {
        arguments?.let {
            pageType = it.getString(TAG, News)
            if (pageType == News) {
                val citys = it.getParcelableArrayList<CircleCityModel.ProvinceModel.CityModel>(TAG_citys) ?: arrayListOf()
                val circles = it.getParcelableArrayList<CircleGetFilterModel.Circle>(TAG_circles) ?: arrayListOf()
                viewModel.filterCityNos = citys.joinToString(",") { it.code }
                viewModel.filterCircleNos = circles.joinToString(",") { it.circle_no }
                hasAppliedInitialFilters = citys.isNotEmpty() || circles.isNotEmpty()
                filtersInitialized = citys.isNotEmpty() || circles.isNotEmpty()
            } else {
                filtersInitialized = true
            }
        }
        // With no arguments pageType keeps its current value, and on News the first fetch is still
        // made to wait for filters.
        if (arguments == null && pageType == News) {
            filtersInitialized = false
        }
        // Runs after argument parsing, so filters given through updateFilters before the view
        // existed override those from the arguments.
        applyPendingFilters()

        // The second argument tells the adapter whether this is the News page.
        adapter=CircleSquareAdapter(onCircleSquareItemClickListener,pageType== News)
        // 列表尾部加一段固定高度的空白
        adapter!!.addFooterView(createBottomSpaceView())
        binding.recyclerView.adapter=adapter
    }

    /**
     * An out-of-range position does nothing because of getOrNull. Opens the report web page with
     * the moment's author uid as a channel of type 1 and the moment number.
     */
    fun report(position: Int) {
        adapter?.data?.getOrNull(position)?.let { item ->
            val intent = Intent(requireContext(), WKWebViewActivity::class.java)
            intent.putExtra("channelType", 1.toByte())
            intent.putExtra("channelID", item.uid)
            intent.putExtra("momentNo", item.moment_no)
            intent.putExtra("source", "1")
            intent.putExtra("url", BrandLinks.reportUrl())
            startActivity(intent)
        }
    }

    /**
     * Asks for confirmation first. The row itself is removed only when the view model reports
     * DeleteMomentsSuccess.
     */
    fun delete(position: Int) {
        adapter?.let {
            it.data.getOrNull(position)?.let { item ->
                val hint = getString(R.string.circle_select_delete_moments)
                showDialog(hint) {
                    deleteMoment(item)
                }
            }
        }
    }

    /**
     * The coordinator must learn that a request started before it is sent, so that a filter change
     * made meanwhile can be replayed when onRequestFinished is called in onStatusChanged.
     */
    private fun fetchMomentList() {
        refreshCoordinator.onRequestStarted()
        viewModel.fetchMomentList(pageType)
    }

    private fun deleteMoment(item: CircleMomentItem) {
        viewModel.delete(item.moment_no)
    }

    /**
     * Ignored when there is no view. Resets paging and marks the coming success as self-started,
     * so a peer's refresh request is not echoed back to the activity. The refresh runs after a 200
     * ms delay.
     */
    fun refreshFromPeer() {
        if (!isAdded || view == null) return
        viewModel.maxId = 0
        viewModel.minId = 0
        suppressNextSyncNotify = true
        binding.refreshLayout.autoRefresh(200)
    }

    /**
     * Removes only the first row whose moment number matches; an unknown number leaves the list
     * untouched.
     */
    fun removeMomentFromPeer(momentNo: String) {
        val list = adapter?.data ?: return
        val index = list.indexOfFirst { it.moment_no == momentNo }
        if (index >= 0) adapter?.removeAt(index)
    }

    /**
     * The view model is updated even when the view is gone. The visible row is replaced with a
     * copy whose consultStatus is 2, so only that row changes.
     */
    private fun onMomentConsulted(momentNo: String) {
        viewModel.markConsulted(momentNo)
        val strongAdapter = adapter ?: return
        val index = strongAdapter.data.indexOfFirst { it.moment_no == momentNo }
        if (index >= 0) {
            strongAdapter.setData(index, strongAdapter.getItem(index).copy(consultStatus = 2))
        }
    }


    /**
     * 列表条目点击事件
     */
    private val onCircleSquareItemClickListener =object :CircleSquareAdapter.OnCircleSquareItemClickListener{
        // An avatar tap starts the same consult flow as the consult button.
        override fun avatarClick(item: CircleMomentItem, follow: Boolean) {
            openMomentConsult(item, follow)
        }

        override fun consultClick(item: CircleMomentItem, follow: Boolean) {
            openMomentConsult(item, follow)
        }

        override fun consultRecordClick(item: CircleMomentItem) {
            CircleConsultRecordActivity.start(requireContext(), item)
        }

        // Deleting is offered only when the moment's delete_permission equals DeleteMoments.Yes.
        // Reporting is offered only for moments posted by someone other than the current user. The
        // position is passed through so the dialog's callback can reach report or delete.
        override fun moreActionClick(view: View, item: CircleMomentItem, position: Int) {
            val circleApplyOpenDialog = getCircleReportDeleteDialog()
            val isCanDelete=item.delete_permission== CircleConst.DeleteMoments.Yes.type
            val isReport=item.uid != UserSpUtils.uid
            circleApplyOpenDialog.showBottomSheet(
                isCanDelete,
                isReport,
                "",
                position,
                childFragmentManager,
                "CircleReportDeleteDialog"
            )
        }

        // Pairs the i-th image with the i-th child of the image RecyclerView, so that list must
        // have at least as many laid-out children as the moment has images. position1 is the
        // tapped image's index.
        override fun onImagesClick(imageView: RecyclerView, item: CircleMomentItem, position: Int, position1: Int) {
            val imgs = item.imgs.toMutableList()
            val imageViews = ArrayList<FilterImageView>()
            for (i in 0 until item.imgs.size) { // 取出每个子项的图片控件
                val childViewHolder: View = imageView.getChildAt(i)
                imageViews.add(childViewHolder.findViewById<FilterImageView>(R.id.ivCircleSquareImage)!!)
            }
            showPreview(position1, imgs, imageViews.toMutableList())
        }

        // A single-image moment previews from index 0 with its only view.
        override fun onImageClick(imageView: ImageView, item: CircleMomentItem, position: Int) {
            showPreview(0, item.imgs.toMutableList(), mutableListOf(imageView))
        }

    }

    /**
     * 举报 / 删除弹窗
     */
    private var circleReportDeleteDialog:CircleReportDeleteDialog?=null
    /**
     * Each call builds a new dialog. The listener on the previous one is detached first, so an old
     * dialog can no longer trigger report or delete. The new one is kept so onDestroyView can
     * dismiss it.
     */
    private fun getCircleReportDeleteDialog():CircleReportDeleteDialog{
        circleReportDeleteDialog?.onSelectListener = null
        val circleReportDeleteDialog=CircleReportDeleteDialog()
        circleReportDeleteDialog.onSelectListener=object :CircleReportDeleteDialog.OnSelectListener{
            override fun onClick(isReport:Boolean, position: Int) {
                if (isReport)report(position)
                else delete(position)
            }
        }
        this.circleReportDeleteDialog = circleReportDeleteDialog
        return circleReportDeleteDialog
    }

    /**
     * The scan flag is set even when the tap is ignored. If the author's channel is stored locally
     * with follow == 1, the chat opens directly without preparing a temp chat.
     */
    private fun openMomentConsult(item: CircleMomentItem, follow: Boolean) {
        GlobalConfig.INSTANCE.setIsCircleScan(true)
        if (pendingConsultUid != null) return

        val savedChannel = ChannelRepository.getChannel(item.uid, 1.toByte())
        if (savedChannel?.follow == 1) {
            openMomentChat(item, follow, tempChatPrepared = false)
            return
        }

        pendingConsultUid = item.uid
        // Runs in the view lifecycle scope, so leaving the view cancels the prepare. The finally
        // block still clears the guard, but only if it still holds this uid.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                when (val result = consultStarter.prepare(item.uid)) {
                    // ReadyForChat opens the chat with the temp chat already prepared.
                    // QuotaExhausted opens the author's profile with a quota prompt instead.
                    // Failed shows its message only when it is non-blank.
                    CircleConsultStartResult.ReadyForChat -> openMomentChat(item, follow, tempChatPrepared = true)
                    CircleConsultStartResult.QuotaExhausted -> {
                        openMomentAuthor(
                            item = item,
                            follow = follow,
                            entryPrompt = getString(com.chat.uikit.R.string.circle_consult_temp_chat_quota_exhausted)
                        )
                    }
                    is CircleConsultStartResult.Failed -> {
                        result.message
                            ?.takeIf { it.isNotBlank() }
                            ?.let { WKToastUtils.getInstance().showToastNormal(it) }
                    }
                }
            } finally {
                if (pendingConsultUid == item.uid) pendingConsultUid = null
            }
        }
    }

    /**
     * Opens a chat with channel type 1 for the author. follow becomes shouldReportConsult, and the
     * circle and moment numbers go with it as context.
     */
    private fun openMomentChat(item: CircleMomentItem, follow: Boolean, tempChatPrepared: Boolean) {
        RouterManager.openChat(
            ChatViewMenu(requireActivity(), item.uid, 1.toByte(), 0L, true).apply {
                source = "circle_moment"
                circleNo = item.circle_no
                momentNo = item.moment_no
                shouldReportConsult = follow
                this.tempChatPrepared = tempChatPrepared
            }
        )
    }

    /**
     * Opens the author's profile in the moment's circle. entryPrompt is null unless a prompt is
     * passed, such as the quota-exhausted text from openMomentConsult.
     */
    private fun openMomentAuthor(
        item: CircleMomentItem,
        follow: Boolean,
        entryPrompt: String? = null
    ) {
        GlobalConfig.INSTANCE.setIsCircleScan(true)
        RouterManager.openUserDetail(
            UserDetailMenu(requireContext(), item.uid,"",item.circle_no,false).apply {
                source = "circle_moment"
                momentNo = item.moment_no
                shouldReportConsult = follow
                this.entryPrompt = entryPrompt
            }
        )
    }
    //图片预览
    fun showPreview(
        clickIndex: Int,
        imgs: List<Any>,
        imageViews: List<ImageView> = ArrayList()
    ) {
        // Image sizes come from a trailing "@WxH" in the full URL: ".../a.jpg@640x480" gives 640
        // and 480. A URL without that suffix falls back to 800x1200.
        val mediaList = imgs.map { image ->
            MediaEntity().apply {
                id = image.toString()
                middleUri = image.toString().toFullUrl()
                val (width, height) = Regex("@(\\d+)x(\\d+)$").find(middleUri)
                    ?.destructured?.let { (w, h) -> w.toInt() to h.toInt() }
                    ?: (800 to 1200)

                this.width = width
                this.height = height
                type = 2
                isExpired = false
                isOriginalImage = false
            }
        }
        val mediaViewConfig = MediaViewConfig(
        false, false, false,
        false, false, false, false,
        false, false, "circle",
        false, false, false)
        // imageViews must hold an entry at clickIndex; the default empty list would fail here.
        popupView = WKDialogUtils.getInstance().showMediaPopup(requireContext(),
            mediaList,
            imageViews[clickIndex],imageViews ,clickIndex, mediaViewConfig, null,
            object:WKDialogUtils.IImagePopupListener{
                override fun onShow() {
                }
                override fun onDismiss() {

                }

            })
    }

    /**
     * Any preview still open is closed whenever the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        popupView?.dismiss()
    }

    /**
     * The dialog's listener is detached before dismissing it, so no callback can reach this
     * fragment after its views are gone. The adapter is taken off the RecyclerView before the
     * reference is dropped.
     */
    override fun onDestroyView() {
        circleReportDeleteDialog?.onSelectListener = null
        circleReportDeleteDialog?.let { dialog ->
            if (dialog.isAdded) dialog.dismissAllowingStateLoss()
        }
        circleReportDeleteDialog = null
        popupView?.dismiss()
        popupView = null
        binding.recyclerView.adapter = null
        adapter = null
        super.onDestroyView()
    }

    private fun onStatusChanged(status: Status?) {
        // Each result branch first calls retryPendingFilterRefresh. If it starts a page-1 retry,
        // that result belongs to the old filters and is dropped. Deletion results skip it because
        // they never call onRequestStarted.
        when (status) {
            Status.RefreshSuccess -> {
                if (retryPendingFilterRefresh()) return
                // Computed before the flags are reset. The first load gives false; a later user
                // refresh gives true; a refresh marked by suppressNextSyncNotify gives false and
                // clears the mark.
                val notifyPeer = hasLoadedOnce && !suppressNextSyncNotify
                hasLoadedOnce = true
                suppressNextSyncNotify = false
                binding.refreshLayout.finishRefresh()
                adapter?.setList(viewModel.allData)
                binding.layoutEmpty.emptyView.setVisibility(if (!viewModel.allData.isEmpty()) View.GONE else View.VISIBLE)
                // Asks the activity for the unread count and sets its needGetUnreadCount flag.
                if (pageType== News){//刷新后获取未读数
                    (activity as CircleSquareActivity).getUnreadCount()
                    (activity as CircleSquareActivity).needGetUnreadCount=true
                }
                if (notifyPeer) {
                    (activity as? CircleSquareActivity)?.onMomentFragmentRefreshed(pageType)
                }
            }

            Status.LoadMoreSuccess -> {
                if (retryPendingFilterRefresh()) return
                binding.refreshLayout.finishLoadMore()
                adapter?.addData(viewModel.moreData)
            }

            // Both indicators are finished because the failed request may have been a refresh or a
            // load-more.
            Status.Error, Status.Failed -> {
                if (retryPendingFilterRefresh()) return
                suppressNextSyncNotify = false
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }

            // status.msg carries the deleted moment's number. The activity is told even when the
            // row is no longer listed, so sibling pages can remove it.
            Status.DeleteMomentsSuccess -> {
                val strongAdapter = adapter ?: return
                val momentNo = status.msg
                val index = strongAdapter.data.indexOfFirst { it.moment_no == momentNo }
                if (index >= 0) strongAdapter.removeAt(index)
                (activity as? CircleSquareActivity)?.onMomentDeleted(pageType, momentNo)
            }

            else -> {}
        }
    }

    /**
     * The coordinator is told about the finished request on every page type, but only News replays
     * a filter refresh from page 1. A true result tells the caller to ignore the result it
     * received.
     */
    private fun retryPendingFilterRefresh(): Boolean {
        val shouldRetry = refreshCoordinator.onRequestFinished()
        // 有待补的筛选刷新时，重新从第一页请求
        if (pageType == News && shouldRetry) {
            viewModel.maxId = 0
            viewModel.minId = 0
            binding.refreshLayout.setNoMoreData(false)
            viewModel.updatePageIndex(1)
            return true
        }
        return false
    }

    /**
     * Page 1 re-enables load-more. A News request that arrives before filters are known is only
     * recorded. For News the forbidden-update event is posted before fetching.
     */
    private fun onPageIndexChanged(pageIndex: Int?) {
        if (pageIndex == 1) binding.refreshLayout.setNoMoreData(false)
        if (pageType == News && !filtersInitialized) {
            isWaitingForInitialFilters = true
            return
        }
        if (pageType== News){
            LiveEventBus.get<Boolean>(EVENT_FORBIDDEN_UPDATE).post(true)
        }
        fetchMomentList()
    }

    /**
     * Sets the activity's needGetUnreadCount flag to false, resets paging and schedules a
     * self-started refresh.
     */
    private fun onPublishSucceeded(success: Boolean?) {
        (activity as CircleSquareActivity).needGetUnreadCount=false
        viewModel.maxId = 0
        viewModel.minId = 0
        suppressNextSyncNotify = true
        binding.refreshLayout.autoRefresh(200)
    }

    /**
     * Blank circle numbers are ignored. The list is redrawn at once without that circle's moments,
     * and then a full refresh runs.
     */
    private fun onCircleExited(circleNo: String) {
        if (circleNo.isBlank()) return
        viewModel.invalidateCircle(circleNo)
        adapter?.setList(viewModel.allData)
        binding.layoutEmpty.emptyView.setVisibility(if (viewModel.allData.isEmpty()) View.VISIBLE else View.GONE)
        refreshFromPeer()
    }

    /**
     * Resets paging and schedules a self-started refresh; the event's value is not used.
     */
    private fun onPermissionSettingChanged(unused: Boolean?) {
        viewModel.maxId = 0
        viewModel.minId = 0
        suppressNextSyncNotify = true
        binding.refreshLayout.autoRefresh(200)
    }

    /**
     * 事件总线
     */
    private fun onCitySelectionChanged(payload: String) {
        val split = payload.split("@")
        viewModel.filterCircleNos = split[0]
        viewModel.filterCityNos = split[1]
        filtersInitialized = true
        isWaitingForInitialFilters = false
        // An empty city string still yields one entry with code "", so "@" gives one blank city
        // model and filterImage false.
        val cityNos = viewModel.filterCityNos.split(",")
        val cityModelList: MutableList<CircleCityModel.ProvinceModel.CityModel> =
            ArrayList()
        for (cityNo in cityNos) {
            val cityModel = CircleCityModel.ProvinceModel.CityModel(cityNo, "", true)
            cityModelList.add(cityModel)
        }
        Log.d("选中的城市 CircleFilterVIewModel observeCityData--", cityModelList.toString())
        (requireActivity() as CircleSquareActivity).citys=cityModelList
        (requireActivity() as CircleSquareActivity).filterImage=(split[0].length > 0 || split[1].length > 0)
        viewModel.maxId = 0
        viewModel.minId = 0
        suppressNextSyncNotify = true
        binding.refreshLayout.autoRefresh(200)
    }


}
