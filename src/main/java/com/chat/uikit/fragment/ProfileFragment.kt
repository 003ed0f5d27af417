/*
 * Builds the signed-in user's profile screen: name, membership header, ID or good number, badges,
 * a menu list, a coin card and a notice banner. initView fills the header from stored user info
 * with no channel. onViewCreated starts collectors tied to the view lifecycle. onResume loads the
 * user's own channel on an IO thread and passes it to applyChannel, which stores it in
 * profileChannel and redraws the header and badges. The version-check and price jobs are held in
 * fields, replaced on each start and cancelled when the view or fragment is destroyed.
 */
package com.chat.uikit.fragment

import com.google.gson.JsonObject
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.AppVersion
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.user.ChannelSignV2Presentation
import com.chat.api.entity.user.UserIdentityState
import com.chat.api.help.MediaUrlHelp
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.PaymentService
import com.chat.api.sign.SignV2Cache
import com.chat.base.act.WKWebViewActivity
import com.chat.base.base.WKBaseFragment
import com.chat.base.common.WKCommonModel
import com.chat.base.datastore.ChatListAdStore
import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.base.help.VipStateHelp
import com.chat.base.kotlin.StatusConst
import com.chat.base.provider.PersonalCenterProvider
import com.chat.base.provider.PersonalInfoMenu
import com.chat.base.provider.ProviderRegistry
import com.chat.base.router.RouterManager
import com.chat.base.storage.AppFileStore
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarMembership
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.WKDeviceUtils
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.base.views.bindChannelNumber
import com.chat.store.domain.StoreMainTab
import com.chat.store.domain.StoreRepository
import com.chat.store.ui.StoreActivity
import com.chat.uikit.R
import com.chat.uikit.chat.adapter.SimpleAdapter
import com.chat.uikit.databinding.FragMyLayoutBinding
import com.chat.uikit.dialog.UChatTrialEndedBottomSheetDialogFragment
import com.chat.uikit.kotlin.entity.GetNoticeRep
import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2
import com.chat.uikit.kotlin.viewmodel.MyViewModel
import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager
import com.chat.uikit.user.MyInfoActivity
import com.chat.uikit.user.UserQrActivity
import com.chat.wkvip.vipcenter.VipCenterActivity
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileFragment : WKBaseFragment<FragMyLayoutBinding>() {
    private var adapter: PersonalItemAdapter? = null
    /**
     * Scoped to the fragment through ViewModelProvider(this), so the same instance is reused when
     * only the view is recreated.
     */
    internal val viewModel: MyViewModel by lazy { ViewModelProvider(this)[MyViewModel::class.java] }

    val binding: FragMyLayoutBinding
        get() = wkVBinding
    /**
     * Last channel passed to applyChannel; refreshBadges and the STARTED refresh read it, and it
     * is null until the first channel arrives and again after onDestroyView.
     */
    private var profileChannel: WKChannel? = null
    /**
     * Text put on the clipboard by the copy button. refreshProfileInfo sets it from the resolved
     * ID, and onResume sets it from short_no on an IO thread, so whichever runs last wins.
     */
    internal var signalnumbers: String = ""
    private var appNewVersionJob: Job? = null
    private var uChatPriceJob: Job? = null
    internal var uChatUnlockPrice: String? = null
    internal var uChatUnlockDuration: String? = null
    /**
     * Reused by every updateNameText call so measuring glyphs allocates no new Rect.
     */
    private val nameGlyphBounds = Rect()
    /**
     * Resolved through a Hilt entry point on first access; requireContext means that first access
     * must happen while the fragment is attached.
     */
    internal val storeRepository: StoreRepository by lazy {
        EntryPointAccessors.fromApplication(
            requireContext().applicationContext,
            ProfileStoreEntryPoint::class.java
        ).storeRepository()
    }
    private companion object {
        /**
         * 72 × 60 × 60 × 1000 = 259,200,000 milliseconds.
         */
        const val SECURITY_MODE_BANNER_VISIBLE_THRESHOLD_MILLIS = 72L * 60L * 60L * 1000L
        /**
         * Fallback price and duration applied by loadUChatUnlockPrice when the request fails or
         * returns no nonblank value.
         */
        const val DEFAULT_UCHAT_UNLOCK_PRICE = "10"
        const val DEFAULT_UCHAT_UNLOCK_DURATION = "30天"
    }

    override fun getViewBinding(): FragMyLayoutBinding {
        return FragMyLayoutBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        // The adapter is created in initView; the !! throws if this runs before it exists.
        adapter!!.setOnItemClickListener { baseAdapter, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) {
                // A null item or a menu entry without a click handler makes the tap do nothing.
                val bean = baseAdapter.getItem(position) as PersonalInfoMenu?
                bean?.iPersonalInfoMenuClick?.onClick()
            }
        }
        SingleClickUtil.onSingleClick(wkVBinding.avatarView) {
            openMyInfo()
        }
        wkVBinding.qrIv.click {
            startActivity(Intent(activity, UserQrActivity::class.java))
        }
        wkVBinding.profileCoinCard.click {
            StoreActivity.start(requireContext(), StoreMainTab.STORE)
        }
        wkVBinding.profileMembershipCard.click {
            startActivity(Intent(requireContext(), VipCenterActivity::class.java))
        }
        wkVBinding.copyFay.click { onCopyClicked(it) }

        wkVBinding.securityVerifyLimitLayout.click(300L) {
            showTrialEndedDialog()
        }
        wkVBinding.ivClose.click { onCloseIconClick(it) }
    }

    @SuppressLint("SetTextI18n")
    override fun initPresenter() {
        wkVBinding.avatarView.setImageSize(68.21706f, 12f)
        // Pure scroll mode with refresh and load-more both off leaves the layout as a plain scroll
        // container.
        wkVBinding.refreshLayout.setEnablePureScrollMode(true)
        wkVBinding.refreshLayout.setEnableLoadMore(false)
        wkVBinding.refreshLayout.setEnableRefresh(false)

        Theme.setPressedBackground(wkVBinding.qrIv)

    }

    override fun initView() {
        // Fills the header from stored user info before any channel is loaded, so the identity
        // here resolves with no channel.
        updateNameText(UserSpUtils.userInfo.name)
        refreshProfileInfo(null)
        viewModel.userDataStore = ChatListAdStore(requireContext().applicationContext)

        wkVBinding.recyclerView.isNestedScrollingEnabled = false
        // A fresh, empty adapter for each view; setupMenu fills it right after initAdapter
        // attaches it.
        adapter = PersonalItemAdapter(ArrayList())
        initAdapter(wkVBinding.recyclerView, adapter)
        setupMenu()
        refreshBadges()
    }

    override fun setTitle(titleTv: TextView) {
    }

    internal fun updateNameText(value: String?) {
        // Returns quietly when the view is gone, for example when a coroutine resumes after
        // onDestroyView.
        val binding = wkVBinding ?: return
        val nameTv = binding.nameTv ?: return
        val text = value.orEmpty()
        nameTv.text = text

        // Baseline margin follows the top of the rendered glyphs
        val paint = nameTv.paint
        // getTextBounds reports the glyph top relative to the baseline, so it is negative for
        // normal text. A top of -42 px gives a baseline margin of 42 px. Empty text gives a top of
        // 0 and a margin of 0, and coerceAtLeast keeps the margin from ever going negative.
        paint.getTextBounds(text, 0, text.length, nameGlyphBounds)
        val params = nameTv.layoutParams as ConstraintLayout.LayoutParams
        params.baselineMargin = (-nameGlyphBounds.top).coerceAtLeast(0)
        // Reassigning the layout params is what makes the view apply the new margin.
        nameTv.layoutParams = params
    }

    private fun refreshProfileInfo(fallbackChannel: WKChannel?) {
        val binding = wkVBinding ?: return
        val userInfo = UserSpUtils.userInfo
        // Merges the stored user info with the channel when one is given; a null channel leaves
        // only the stored data.
        val identity = UserIdentityState.resolve(userInfo, fallbackChannel)
        VipStateHelp.setUserVipView(
            identity.vip,
            binding.nameTv,
            R.color.profile_name_default
        )

        // Seconds, the unit of the expiry values; expiresAtSeconds is multiplied by 1000 below to
        // build a Date.
        val nowSeconds = System.currentTimeMillis() / 1000L
        val headerState = ProfileHeaderState.create(
            identity.vip,
            identity.vipExpiry,
            identity.utalkExpiry,
            nowSeconds
        )
        val membershipType = headerState.membership
        // The tier image is hidden for NORMAL and cleared so no old drawable remains.
        binding.profileTierWatermark.visibility =
            if (membershipType == AvatarMembership.NORMAL) View.GONE else View.VISIBLE
        when (membershipType) {
            AvatarMembership.VIP -> binding.profileTierWatermark.setImageResource(com.chat.wkvip.R.drawable.vshiny)
            AvatarMembership.UTALK -> binding.profileTierWatermark.setImageResource(com.chat.wkvip.R.drawable.ushiny)
            AvatarMembership.NORMAL -> binding.profileTierWatermark.setImageDrawable(null)
        }

        // A second, card-specific watermark chosen from the same membership value.
        val watermark = when (headerState.membership) {
            AvatarMembership.VIP -> R.drawable.profile_membership_v
            AvatarMembership.UTALK -> R.drawable.profile_membership_u
            AvatarMembership.NORMAL -> null
        }
        binding.profileMembershipWatermark.visibility = if (watermark == null) View.GONE else View.VISIBLE
        if (watermark != null) {
            binding.profileMembershipWatermark.setImageResource(watermark)
        } else {
            binding.profileMembershipWatermark.setImageDrawable(null)
        }

        binding.profileMembershipAction.setText(
            if (headerState.showExpired) R.string.profile_renew else R.string.profile_open
        )

        // Checked in order: a positive expiry shows the formatted date, then an active membership
        // with no date, then expired, then not opened. For example, 1,700,000,000 seconds becomes
        // Date(1,700,000,000,000 ms) before formatting.
        binding.profileMembershipExpiry.text = when {
            headerState.expiresAtSeconds > 0L -> getString(
                    R.string.profile_expiry,
                    SimpleDateFormat(getString(R.string.profile_date_pattern), Locale.getDefault())
                        .format(Date(headerState.expiresAtSeconds * 1000L))
                )
            headerState.membership != AvatarMembership.NORMAL -> {
                getString(R.string.profile_membership_active)
            }
            headerState.showExpired -> {
                getString(R.string.profile_expired)
            }
            else -> getString(R.string.profile_not_open)
        }

        // Uses the channel's ID data when present, otherwise the identity's number.
        val idState = ChannelSignV2Presentation.resolve(
            fallbackChannel,
            identity.id.number
        ).id
        signalnumbers = idState.number
        // Exactly one of profileGoodNumber and nameFay is visible; the good-number view gets an
        // empty number when the ID is not a good number.
        binding.profileGoodNumber.visibility = if (idState.isGoodNumber) View.VISIBLE else View.GONE
        binding.profileGoodNumber.bindChannelNumber(
            if (idState.isGoodNumber) idState.number else "",
            SignV2Cache.getCachedSign("poshNum")
        )

        binding.nameFay.visibility = if (idState.isGoodNumber) View.GONE else View.VISIBLE
        binding.nameFay.text = getString(R.string.profile_user_id, idState.number)

        // refreshBadges reads profileChannel, not fallbackChannel. applyChannel sets the field
        // first, so both match there; from initView the field is still null.
        refreshBadges()
    }

    internal fun refreshBadges() {
        val binding = wkVBinding ?: return
        // With a null channel this resolves the badges for no channel.
        val presentation = ChannelSignV2Presentation.resolve(profileChannel)
        binding.llSvgLayout?.submit(
            presentation.badges,
            SignV2Cache.cacheState.value
        )
    }

    /**
     * Final order: the note entry at index 0, then provider items in registry order, then props,
     * store centre and VIP centre. With two provider items the list has 6 entries and VIP is at
     * index 5.
     */
    private fun setupMenu() {
        val profileAdapter = adapter ?: return
        val providers: List<PersonalCenterProvider> =
            ProviderRegistry.getProviders(PersonalCenterProvider::class.java)
        val list: MutableList<PersonalInfoMenu> = mutableListOf()
        providers.forEach { list.addAll(it.provide()) }
        val models: MutableList<PersonalInfoMenu> = list.toMutableList()
        models.add(PersonalInfoMenu(
            com.chat.store.R.drawable.ic_store_tab_props_selected,
            getString(com.chat.store.R.string.store_props),
            ::openStoreProps
        ))
        models.add(PersonalInfoMenu(
            com.chat.store.R.drawable.ic_store_tab_store,
            getString(com.chat.uikit.R.string.store_center),
            ::openStoreCenter
        ))
        models.add(PersonalInfoMenu(
            com.chat.uikit.R.drawable.ic_vip_crown2,
            getString(com.chat.uikit.R.string.vip_center),
            ::openVipCenter
        ))
        models.add(
            0,
            PersonalInfoMenu(
                R.drawable.ic_mine_note,
                getString(R.string.mine_note),
                ::openMyNote
            )
        )

        profileAdapter.setList(models)
    }

    private fun openMyNote() {
        RouterManager.openMyNote(requireContext())
    }

    private fun openStoreProps() {
        StoreActivity.start(requireContext(), StoreMainTab.PROPS)
    }

    private fun openStoreCenter() {
        StoreActivity.start(requireContext())
    }

    private fun openVipCenter() {
        startActivity(Intent(context, VipCenterActivity::class.java))
    }

    private fun openMyInfo() {
        startActivity(Intent(activity, MyInfoActivity::class.java))
    }

    /**
     * Integer division rounded up, never below 1. 90,000,000 / 86,400,000 gives (90,000,000 +
     * 86,399,999) / 86,400,000 = 2. A value of 0 gives 0, which is raised to 1.
     */
    private fun ceilDiv(value: Long, divisor: Long): Long {
        return ((value + divisor - 1) / divisor).coerceAtLeast(1L)
    }

    private fun formatRemainingTime(remainingMillis: Long): String {
        // Under one day it shows hours and minutes, with at least one minute: 5,430,000 ms is 90
        // minutes, shown as 1 h 30 min. From one day up it shows days rounded up: 86,400,001 ms is
        // 2 days.
        if (remainingMillis < 86400000L) {
            val totalMinutes = (remainingMillis / 60000L).coerceAtLeast(1L)
            return getString(
                R.string.mine_security_verify_remaining_hour_minute,
                totalMinutes / 60L,
                totalMinutes % 60L
            )
        }
        return getString(
            R.string.mine_security_verify_remaining_day,
            ceilDiv(remainingMillis, 86400000L)
        )
    }

    private fun onCopyClicked(view: View) {
        copySignalNumber()
    }
    private fun onCloseIconClick(view: View) {
        // Choosing close hides the banner only for now; a later successful notice load with items
        // makes it visible again through showBanner.
        showClosePopup(wkVBinding.ivClose) {
            lifecycleScope.launch {
                wkVBinding.rlBanner.visibility = View.GONE
            }
        }
    }
    private fun copySignalNumber() {
        val clipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies whatever signalnumbers holds at tap time, which is empty if no number has been
        // set yet.
        val clipData = ClipData.newPlainText("Label", signalnumbers)
        clipboardManager.setPrimaryClip(clipData)
        WKToastUtils.getInstance()
            .showToast(requireContext().getString(R.string.copyed))
    }

    private fun showClosePopup(anchor: View, onClose: () -> Unit) {
        val location = IntArray(2)
        // Window coordinates of the anchor's top-left corner, used to place the popup by hand.
        anchor.getLocationInWindow(location)
        val popupWindow = PopupWindow(requireContext())
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_close_pop, null)
        contentView.parent?.let { (it as ViewGroup).removeView(contentView) }
        popupWindow.contentView = contentView
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches and the back key dismiss the popup; the background is fully transparent.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // Measured with unspecified specs so its width is known before it is shown.
        contentView.measure(0, 0)
        val measuredWidth = contentView.measuredWidth
        // x puts the popup's right edge 10dp past the anchor's left edge, and y starts 3dp below
        // the anchor's vertical middle. Anchor x 900, width 300 and 10dp = 30 px give x = 630.
        popupWindow.showAtLocation(
            anchor,
            Gravity.NO_GRAVITY,
            location[0] - measuredWidth + 10.dp,
            location[1] + anchor.height / 2 + 3.dp
        )
        // The listener is attached after showing; it runs the callback first, then dismisses.
        contentView.findViewById<View>(R.id.tvClose).setOnClickListener {
            onClose()
            popupWindow.dismiss()
        }
    }

    /**
     * Only Success is handled, so other statuses leave the banner as it is. Only the my_banner
     * group feeds the banner, and a null notices object hides it.
     */
    private fun onNoticeStatusChanged(status: StatusConst.Status?) {
        if (status == StatusConst.Status.Success) {
            WKLoggerUtils.getInstance().d("获取公告成功")
            val rep = viewModel.notice
            val notices = rep?.notices
            if (notices != null) {
                val noticeList = arrayListOf<GetNoticeRep.Notices.NoticeModel>()
                if (notices.my_banner != null) {
                    noticeList.addAll(notices.my_banner?.notice_list!!)
                }
                showBanner(noticeList)
            }else{
                showBanner(arrayListOf())
            }
        }
    }

    /**
     * Only acts while the fragment is RESUMED and the menu contains an item whose text matches
     * R.string.currency. A version with a non-empty download_url sets the new-version flag;
     * anything else clears it. The row is redrawn only when the flag actually changes.
     */
    private fun updateNewVersionBadge(version: AppVersion?) {
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        val menuAdapter = adapter ?: return
        val index = menuAdapter.data.indexOfFirst { getString(R.string.currency) == it.text }
        if (index == -1) return
        val item = menuAdapter.data[index]
        if (version != null && !TextUtils.isEmpty(version.download_url)) {
            if (!item.isNewVersionIv) {
                item.setIsNewVersionIv(true)
                menuAdapter.notifyItemChanged(index)
            }
            return
        }
        if (item.isNewVersionIv) {
            item.setIsNewVersionIv(false)
            menuAdapter.notifyItemChanged(index)
        }
    }

    private fun observeProfileData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle starts the block on each entry to STARTED and cancels it on stop,
            // so the cache collector runs only while the screen is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SignV2Cache.cacheState.collect { refreshBadges() }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This block finishes at once, so in practice it refreshes the header each time
                // the view is started again.
                refreshProfileInfo(profileChannel)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateNameText(UserSpUtils.userInfo.name)
            }
        }

        // LiveData bound to the view lifecycle, so no callback arrives after the view is
        // destroyed.
        viewModel.status.observe(viewLifecycleOwner){onNoticeStatusChanged(it)}
    }

    private fun startSecurityModeCountdown() {
        // The manager is started before collecting; the flow is collected for as long as the view
        // is at least CREATED.
        ProfileSecurityModeCountdownTaskManager.start()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                ProfileSecurityModeCountdownTaskManager.countdownFlow.collect {
                    handleCountdownEvent(it)
                }
            }
        }
    }

    internal fun handleCountdownEvent(event: ProfileSecurityModeCountdownTaskManager.CountdownEvent?) {
        return
    }

    private fun loadUChatUnlockPrice() {
        // Cancels any earlier load so only the latest one writes the fields.
        uChatPriceJob?.cancel()
        uChatPriceJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Any exception from the request becomes null, which leads to the defaults below.
            val product = runCatching {
                NetworkRuntime.createService(PaymentService::class.java).getUserVerified(JsonObject())
            }.getOrNull()
            // A blank discountPrice falls back to price, and a blank result becomes null. Discount
            // "" with price "12" gives "12", discount "8" gives "8", and both blank gives the
            // default "10".
            val price = product?.discountPrice
                ?.let { if (it.isBlank()) product?.price else it }
                ?.takeIf(String::isNotBlank)
            val duration = product?.expireTime?.takeIf(String::isNotBlank)
            // The fields are written on the main thread.
            withContext(Dispatchers.Main) {
                uChatUnlockPrice = price ?: DEFAULT_UCHAT_UNLOCK_PRICE
                uChatUnlockDuration = duration ?: DEFAULT_UCHAT_UNLOCK_DURATION
            }
        }
    }

    private fun showTrialEndedDialog() {
        val fragmentManager = childFragmentManager
        // The tag check keeps a second tap from stacking another copy of the dialog.
        if (fragmentManager.findFragmentByTag("UChatTrialEndedBottomSheetDialogFragment") != null) return
        UChatTrialEndedBottomSheetDialogFragment.newInstance().show(fragmentManager, "UChatTrialEndedBottomSheetDialogFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeProfileData()
        startSecurityModeCountdown()
        loadUChatUnlockPrice()
        // Not wrapped in repeatOnLifecycle, so observeChannelUpdates runs until the view's scope
        // ends.
        viewLifecycleOwner.lifecycleScope.launch { observeChannelUpdates() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The view model is refreshed on every entry to STARTED.
                refreshViewModel()
            }
        }
        // The UCoin card shows the store's balance.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeStoreState() }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        handleCountdownEvent(ProfileSecurityModeCountdownTaskManager.getCountdownEvent())
        // The channel lookup runs on IO and its result is applied on the main thread, where
        // applyChannel updates the header, badges and avatar.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val myUserInfo = UserSpUtils.userInfo
            val name = myUserInfo.name
            signalnumbers = myUserInfo.short_no
            val uid = UserSpUtils.uid
            // Loads the user's own channel, using the uid with type 1.
            val refreshedChannel = ChannelRepository.getChannel(
                UserSpUtils.uid,
                1.toByte()
            )

            val path = AppFileStore.path(AppFileStore.Directory.AVATAR_CACHE) + "1_" + uid
            val cacheFile = File(path)
            val cachePath = if (cacheFile.exists()) path else MediaUrlHelp.getAvatarUrl(
                uid,
                1.toByte()
            )

            withContext(Dispatchers.Main) {
                updateNameText(name)
                applyChannel(refreshedChannel)
            }
        }
        // The version check runs on every resume; the previous job is cancelled first so only one
        // is active.
        appNewVersionJob?.cancel()
        appNewVersionJob = WKCommonModel.getInstance().getAppNewVersion(
            false,
            WKDeviceUtils.getInstance().getVersionName(requireContext())
        ) { version ->
            updateNewVersionBadge(version)
        }
    }

    /**
     * Cancels the jobs and releases view-bound objects before the binding goes away. With adapter
     * null, setupMenu and updateNewVersionBadge return early until a new adapter is created.
     */
    override fun onDestroyView() {
        appNewVersionJob?.cancel()
        appNewVersionJob = null
        uChatPriceJob?.cancel()
        uChatPriceJob = null
        wkVBinding?.let { binding ->
            binding.profileGoodNumber?.animationEnabled = false
            binding.llSvgLayout?.clearBadges()
            binding.recyclerView?.adapter = null
            binding.recyclerView?.layoutManager = null
        }
        adapter = null
        profileChannel = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancelling again is harmless and covers jobs that are still set when the fragment itself
        // is destroyed.
        appNewVersionJob?.cancel()
        appNewVersionJob = null
        uChatPriceJob?.cancel()
        uChatPriceJob = null
        super.onDestroy()
    }

    internal fun applyChannel(channel: WKChannel?) {
        // Set first so the refreshBadges call inside refreshProfileInfo sees this channel.
        profileChannel = channel
        ProfileSecurityModeCountdownTaskManager.applyChannel(channel)
        refreshProfileInfo(channel)
        // A null channel leaves the current avatar unchanged.
        if (channel != null) {
            wkVBinding.avatarView.renderAvatar(channel)
        }
    }

    private fun refreshViewModel() {
        viewModel.refresh()
    }

    /**
     * An empty list hides the banner. Otherwise the banner view is set up again on each call with
     * a new adapter. The interval comes from the first notice's rotation_time, or 5000 when it is
     * null.
     */
    private fun showBanner(noticeList: ArrayList<GetNoticeRep.Notices.NoticeModel>) {
        if (noticeList.isEmpty()) {
            wkVBinding.rlBanner.visibility = View.GONE
        } else {
            wkVBinding.rlBanner.visibility = View.VISIBLE

            val bannerAdapter = SimpleAdapter()

            wkVBinding.bannerView.setLifecycleRegistry(viewLifecycleOwner.lifecycle) // lifecycle owner
            wkVBinding.bannerView.setAdapter(bannerAdapter) // adapter
            wkVBinding.bannerView.create(noticeList) // data list
            wkVBinding.bannerView.setRoundCorner(12.dp)
            wkVBinding.bannerView.setInterval(noticeList[0].rotation_time ?: 5000)
            wkVBinding.bannerView.setIndicatorVisibility(4)
            // Inside this lambda, this is the fragment, passed on as mine.
            wkVBinding.bannerView.setOnPageClickListener { view, position ->
                onBannerItemClick(noticeList, this, view, position)
            }
        }
    }

    private fun onBannerItemClick(
        list: ArrayList<GetNoticeRep.Notices.NoticeModel>,
        mine: ProfileFragment,
        view: View,
        position: Int
    ) {
        val noticeModel = list[position]
        // Every tap records action (1, 1); a notice with a URL also records (2, 1) before the web
        // page opens.
        mine.viewModel.statisticsNotice(
            NoticeStatisticsReq2(
                listOf(noticeModel.notice_no),
                if (TextUtils.isEmpty(noticeModel.url)) {
                    listOf(NoticeStatisticsReq2.Action(1, 1L))
                } else {
                    listOf(NoticeStatisticsReq2.Action(1, 1L), NoticeStatisticsReq2.Action(2, 1L))
                }
            )
        )
        if (TextUtils.isEmpty(noticeModel.url)) return
        val intent = Intent(mine.activity, WKWebViewActivity::class.java)
        intent.putExtra("url", noticeModel.url)
        // Each flag is true only when the notice field equals 0.
        intent.putExtra("interceptDownload", noticeModel.download == 0)
        intent.putExtra("interceptLinkJump", noticeModel.skip_out == 0)
        mine.startActivity(intent)
    }
}
