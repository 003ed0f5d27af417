/*
 * Drives a VIP membership center screen. On creation it loads VIP and U-chat product prices at the
 * same time, loads the two rights lists, and reads the user's own channel to work out VIP status.
 * Product data and selection live in one MembershipProductsState flow, and every change goes
 * through updateProductsState. That method mirrors the selected product into selectedProduct and
 * writes the tab and selected ids to SavedStateHandle. VIP status starts from cached user info and
 * is replaced by channel data, including after payment through a forced channel sync. Failures
 * become toast strings on a shared flow, and each loading flag is cleared in a finally block.
 */
package com.chat.wkvip.vipcenter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.model.UserBasicBean
import com.chat.api.model.VipPrivilegeBean
import com.chat.api.model.VipProductBean
import com.chat.api.result.toApiFailure
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.wkvip.domain.model.VipState
import com.chat.wkvip.domain.model.VipStatus
import com.chat.wkvip.domain.usecase.GetUserVerifiedUseCase
import com.chat.wkvip.domain.usecase.GetVipListUseCase
import com.chat.wkvip.domain.usecase.GetVipRightsUseCase
import com.chat.wkvip.vipcenter.model.MembershipProductsState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * VIP会员中心ViewModel
 * 管理VIP中心界面的所有状态和业务逻辑
 */
@HiltViewModel
class VipCenterViewModel @Inject constructor(
    private val getVipList: GetVipListUseCase,
    private val getVipRights: GetVipRightsUseCase,
    private val getUserVerified: GetUserVerifiedUseCase,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * The tab is restored from STATE_U_CHAT_TAB first and falls back to STATE_SELECT_U_CHAT, so a
     * caller's starting value for STATE_SELECT_U_CHAT counts only until the ViewModel has saved
     * its own tab key.
     */
    private companion object {
        const val PAYMENT_REFRESH_SOURCE = "refreshMembershipAfterPayment"
        const val STATE_U_CHAT_TAB = "membership_u_chat_tab"
        const val STATE_SELECT_U_CHAT = "select_u_chat"
        const val STATE_VIP_PRODUCT = "membership_vip_product"
        const val STATE_U_CHAT_PRODUCT = "membership_u_chat_product"
    }

    // ==================== 状态流 ====================

    private val initialUChatTab = savedStateHandle.get<Boolean>(STATE_U_CHAT_TAB)
        ?: savedStateHandle.get<Boolean>(STATE_SELECT_U_CHAT)
        ?: false

    // 会员商品数据与选中态的唯一来源。
    private val _productsState = MutableStateFlow(
        MembershipProductsState(
            isUChat = initialUChatTab,
            vipSelectedId = savedStateHandle[STATE_VIP_PRODUCT],
            uChatSelectedId = savedStateHandle[STATE_U_CHAT_PRODUCT]
        )
    )
    /**
     * Only updateProductsState writes the backing flow, which keeps selectedProduct and the saved
     * ids in step with it.
     */
    internal val productsState: StateFlow<MembershipProductsState> = _productsState.asStateFlow()

    // 当前选中的产品
    private val _selectedProduct = MutableStateFlow<VipProductBean?>(null)
    /**
     * Copied from MembershipProductsState.selectedProduct on each update, so it stays null at
     * startup, even when a saved selection id exists, until the first state update after prices
     * load.
     */
    val selectedProduct: StateFlow<VipProductBean?> = _selectedProduct.asStateFlow()

    // VIP权益列表
    private val _vipPrivilegeList = MutableStateFlow<List<VipPrivilegeBean>>(emptyList())
    val vipPrivilegeList: StateFlow<List<VipPrivilegeBean>> = _vipPrivilegeList.asStateFlow()

    // U聊权益列表
    private val _uChatPrivilegeList = MutableStateFlow<List<VipPrivilegeBean>>(emptyList())
    val uChatPrivilegeList: StateFlow<List<VipPrivilegeBean>> = _uChatPrivilegeList.asStateFlow()

    // 加载状态
    private val _isLoading = MutableStateFlow(false)
    /**
     * Set by both loadVipRights and refreshVipStatusAfterPayment, and each of them clears it in
     * its own finally block.
     */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 商品价格独立加载；只阻塞下方商品列表，保留已加载的权益和当前会员状态。
    private val _isProductsLoading = MutableStateFlow(true)
    /**
     * Starts as true so the product list shows as loading before the launched price coroutine gets
     * to run.
     */
    val isProductsLoading: StateFlow<Boolean> = _isProductsLoading.asStateFlow()

    // Toast消息
    private val _toastMessage = MutableSharedFlow<String>()
    /**
     * Has no replay buffer, so a message emitted while nothing is collecting is dropped rather
     * than delivered later.
     */
    val toastMessage: SharedFlow<String> = _toastMessage.asSharedFlow()

    // VIP状态（从Me的channel数据获取）
    private val _vipStatus = MutableStateFlow(createVipStatusFromUser())
    /**
     * Seeded from cached user info so the screen has a status before any channel data is applied.
     */
    val vipStatus: StateFlow<VipStatus> = _vipStatus.asStateFlow()

    /**
     * Both loaders launch coroutines and return at once, while applyChannelVipStatus runs
     * synchronously with the repository channel. If that lookup gives null, the user-info status
     * stays.
     */
    init {
        loadPriceData()
        loadVipRights()
        applyChannelVipStatus()
    }

    /**
     * Only the tab flag changes and both selected ids are kept, so switching back to a tab
     * restores its earlier pick.
     */
    fun setUChatTabSelected(isUChat: Boolean) {
        val current = productsState.value
        updateProductsState(current.copy(isUChat = isUChat))
    }

    /**
     * selectedProduct is written before productsState, so a collector reacting to the new state
     * already sees the matching product.
     */
    private fun updateProductsState(state: MembershipProductsState) {
        _selectedProduct.value = state.selectedProduct
        _productsState.value = state
        savedStateHandle[STATE_U_CHAT_TAB] = state.isUChat
        savedStateHandle[STATE_VIP_PRODUCT] = state.vipSelectedId
        savedStateHandle[STATE_U_CHAT_PRODUCT] = state.uChatSelectedId
    }

    /**
     * 从用户信息创建初始VIP状态
     */
    private fun createVipStatusFromUser(): VipStatus {
        // Cached user info must have uid, short_no and name, otherwise the !! checks throw during
        // ViewModel construction.
        val userInfo = UserSpUtils.getUserInfo()
        return VipStatus(
            expireAt = userInfo.vip_expire,
            vipLevel = userInfo.vip,
            userBasicBean = UserBasicBean(
                uid = userInfo.uid!!,
                shortNo = userInfo.short_no!!,
                name = userInfo.name!!
            ),
            wkChannel = null,
            state = resolveVipState(userInfo.vip, userInfo.vip_expire)
        )
    }

    /**
     * Expiry is in epoch seconds. For example, with vip=1, expire=2000 and now=1500 seconds, the
     * state is NotExpired(expireAtMillis=2000000). An expire equal to now, or a null expire, gives
     * Expired, and vip null or 0 gives NotOpened whatever the expiry.
     */
    private fun resolveVipState(vip: Int?, expire: Long?): VipState {
        if ((vip ?: 0) == 0) return VipState.NotOpened
        val expireSeconds = expire ?: 0L
        return if (expireSeconds > System.currentTimeMillis() / 1000L) {
            VipState.NotExpired(expireAtMillis = expireSeconds * 1000L)
        } else {
            VipState.Expired
        }
    }

    /**
     * Lets callers pass a channel they already hold without relying on the default repository
     * lookup.
     */
    fun applyChannel(channel: WKChannel) = applyChannelVipStatus(channel)

    // 默认读取当前用户自己的个人频道（频道类型 1）
    fun applyChannelVipStatus(
        channel: WKChannel? = ChannelRepository.getChannel(UserSpUtils.getUid(), 1)
    ) {
        // A missing channel leaves the current status untouched.
        if (channel == null) return
        val vip = channel.vip
        val vipExpire = channel.vipExpire
        // An empty or null username falls back to channelName, and the name becomes "" when both
        // are null.
        val username = channel.username.takeIf { !it.isNullOrEmpty() } ?: channel.channelName
        // The short number comes from the channel's server extra when it is non-blank, otherwise
        // from cached user info, and the !! below requires one of them to be non-null.
        val shortNo = channel.getServerExtra<String>(ChannelExtraKeys.shortNo).takeIf { it.isNotBlank() }
            ?: UserSpUtils.getUserInfo().short_no
        _vipStatus.value = VipStatus(
            expireAt = vipExpire,
            vipLevel = vip,
            userBasicBean = UserBasicBean(
                uid = channel.channelID,
                shortNo = shortNo!!,
                name = username ?: ""
            ),
            wkChannel = channel,
            state = resolveVipState(vip, vipExpire)
        )
    }

    /**
     * 加载VIP价格数据
     * 同时请求 VIP价格列表 和 U聊产品
     * 使用 async 并发请求，U聊失败不影响VIP加载
     */
    private fun loadPriceData() {
        viewModelScope.launch {
            _isProductsLoading.value = true
            try {
                // 并发请求VIP价格列表和U聊产品
                val (vipResult, uChatResult) = coroutineScope {
                    // coroutineScope waits for both requests. If either one throws instead of
                    // returning a failed Result, the other is cancelled and the exception reaches
                    // the generic catch below.
                    val vipDeferred = async { getVipList() }
                    val uChatDeferred = async { getUserVerified() }

                    // 等待两个请求完成
                    val vipResult = vipDeferred.await()
                    val uChatResult = uChatDeferred.await()
                    vipResult to uChatResult
                }

                // 处理VIP价格列表
                val vipProducts = vipResult.getOrElse { throwable ->
                    val message = throwable.message ?: "加载价格数据失败"
                    // IOException is shown as a network message, and any other failure shows its
                    // own message. Either way the VIP list becomes empty.
                    _toastMessage.emit(if (throwable is IOException) "网络异常" else message)
                    Timber.d("VIP价格数据加载失败: ${throwable.message}")
                    emptyList()
                }

                // 处理U聊产品（失败不影响VIP）
                uChatResult.onFailure { throwable ->
                    Timber.w(throwable, "U聊产品加载失败，不展示U聊选项")
                }
                // The U-chat use case yields a single product, which is wrapped in a one-element
                // list only when its productId is non-blank. Otherwise the list is empty and no
                // U-chat option is offered.
                val uChatProducts = uChatResult.getOrNull()
                    ?.takeIf { !it.productId.isNullOrBlank() }
                    ?.let(::listOf)
                    .orEmpty()

                // The state is copied at this point rather than before the requests, so a tab or
                // selection changed while loading is kept.
                updateProductsState(
                    productsState.value.copy(
                        vipProducts = vipProducts,
                        uChatProducts = uChatProducts
                    )
                )

            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing viewModelScope is not reported to the
                // user as a load error.
                throw e
            } catch (e: Exception) {
                val message = e.message ?: "加载价格数据异常"
                _toastMessage.emit(message)
                Timber.e(e, "VIP价格数据加载异常")
            } finally {
                // Runs on success, failure and cancellation, so the product list never stays in
                // loading.
                _isProductsLoading.value = false
            }
        }
    }

    /**
     * 加载VIP权益数据
     * 调用 getVipRights 获取权益列表
     */
    private fun loadVipRights() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // The result is a Result. On success both rights lists are replaced, with null
                // lists stored as empty.
                val result = getVipRights()
                if (result.isSuccess) {
                    val vipRightsData = result.getOrThrow()

                    // 直接使用Floor权益数据
                    _vipPrivilegeList.value = vipRightsData.vipRightsList ?: emptyList()

                    // 解析U-chat权益列表
                    _uChatPrivilegeList.value = vipRightsData.uTalkRightsList ?: emptyList()

                    Timber.d("会员权益加载成功: VIP=${vipRightsData.vipRightsList?.size ?: 0}, U聊=${vipRightsData.uTalkRightsList?.size ?: 0}")
                }
                // On success this gives null and nothing is emitted. On failure the existing lists
                // are left as they were.
                result.exceptionOrNull()?.let { throwable ->
                    val message = throwable.message ?: "加载VIP权益失败"
                    _toastMessage.emit(if (throwable is IOException) "网络异常" else message)
                    Timber.d("VIP权益加载失败: ${throwable.message}")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val message = e.message ?: "加载VIP权益异常"
                _toastMessage.emit(message)
                Timber.e(e, "VIP权益加载异常")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 选择产品Tab
     * @param isUChatSelected 是否选择U聊Tab
     * @param index 产品索引
     */
    fun selectProductTab(isUChatSelected: Boolean, index: Int) {
        // MembershipProductsState.selectProduct works out the new selection, and the shared update
        // path then syncs selectedProduct and the saved ids.
        updateProductsState(productsState.value.selectProduct(isUChatSelected, index))
    }

    /**
     * 购买成功后刷新自己的频道详情
     * 1. 同步自己的频道数据
     * 2. 更新显示状态
     * 3. 失败时提示
     */
    fun refreshVipStatusAfterPayment() {
        // Runs under the base exceptionHandler. syncMyChannel receives the source tag and true,
        // and a null result is turned into an IllegalStateException by error(), which the catch
        // below shows as a toast.
        viewModelScope.launch(exceptionHandler) {
            _isLoading.value = true
            try {
                val deferredChannel = MyChannelSyncManager.syncMyChannel(PAYMENT_REFRESH_SOURCE, true)
                    ?: error("频道不存在")

                // Reuses the startup mapping, so the post-payment status is computed exactly like
                // the initial channel status.
                applyChannelVipStatus(deferredChannel)

                Timber.d("支付后频道状态已更新: vip=${deferredChannel.vip}, vipExpire=${deferredChannel.vipExpire}, utalkExpired=${deferredChannel.utalkExpired}")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // IOException gets a retry hint, and every other exception is mapped through
                // toApiFailure for its user-facing message.
                val message = when (e) {
                    is IOException -> "网络异常，请稍后重试"
                    else -> e.toApiFailure().message
                }
                _toastMessage.emit(message)
                Timber.e(e, "支付后刷新自己的频道详情失败")
            } finally {
                // Cleared whether the sync succeeds, fails or is cancelled.
                _isLoading.value = false
            }
        }
    }
}
