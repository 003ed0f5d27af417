/*
 * Loads the groups the user has joined and publishes them, with a highlighted "used/total" count,
 * through LiveData for the UI. The search methods launch coroutines that fetch on the IO
 * dispatcher. On success they post the list and rebuild the count, and on failure they post null
 * and set the failure state. The keyed searches share searchJob, so starting one cancels the other
 * while it is still pending. A separate group-capacity purchase flow goes from onClickNewGroup to
 * the product list, then onPlay creates an order and payCreateOrder pays it, ending with a
 * RefreshData state.
 */
package com.chat.uikit.viewmodel

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.net.NetworkRuntime
import com.chat.api.request.MockOrderPayReq
import com.chat.api.request.PayCreateOrderReq
import com.chat.api.response.JoinedGroupResponse
import com.chat.api.response.payment.PayCreateOrderResponse
import com.chat.api.service.GroupService
import com.chat.api.service.PaymentService
import com.chat.base.base.BaseApp
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import com.chat.uikit.state.JoinedGroupsState
import com.chat.wkvip.dialog.PaidPackageDialog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 已加入的群聊列表 ViewModel
 *
 * 通过 [groupService] 管理群聊列表数据，并提供搜索功能。
 *
 * 支持分页加载、搜索过滤和数据刷新。
 *
 */
class JoinedGroupsViewModel : BaseViewModel() {

    // 用户信息
    val userInfo: UserInfoEntity by lazy { UserSpUtils.userInfo }

    /**
     * Created on first use. loadGroupProducts, onPlay and payCreateOrder all share this one
     * instance.
     */
    val paymentService by lazy { NetworkRuntime.createService(PaymentService::class.java) }

    // 群聊列表数据
    private val _groupList = MutableLiveData<List<GroupInfo>?>()

    /**
     * Holds the "search_count/count" text that updateGroupCount builds from the latest successful
     * page.
     */
    private val _groupCount = MutableLiveData<SpannableString>()
    /**
     * Receives the capacity products that loadGroupProducts converts. A missing or empty product
     * list sets the failure state and posts nothing here.
     */
    private var _groupExtData = MutableLiveData<List<PaidPackageDialog.PaidPackageModel>?>()

    // 状态变化
    private val _viewState = MutableLiveData<JoinedGroupsState>()
    /**
     * The UI reacts to one-off states such as OpenVipSteer and RefreshData, as well as to failures
     * from setFailedState.
     */
    val viewState: LiveData<JoinedGroupsState> = _viewState

    // 搜索任务，用于取消之前的搜索请求
    private var searchJob: Job? = null

    /**
     * Both counters are overwritten with every successful response that passes through
     * updateGroupCount.
     */
    private var usedCount = 0
    private var totalCount = 0

    /**
     * 群聊列表 LiveData，供 UI 观察
     */
    val groupList: LiveData<List<GroupInfo>?> = _groupList

    /**
     * 群聊数量 LiveData，供 UI 观察
     */
    val groupCount: LiveData<SpannableString> = _groupCount

    /**
     * 群聊列表拓展 LiveData，供 UI 观察
     */
    val groupExtData: LiveData<List<PaidPackageDialog.PaidPackageModel>?> = _groupExtData

    /**
     * 加载分页群聊数据
     *
     * @param page 页码
     * @param limit 每页记录数
     */
    fun searchGroupsPage(page: Int, limit: Int) {
        // This is not debounced. It cancels searchJob, so a pending keyed search cannot finish
        // afterwards and overwrite this result.
        searchJob?.cancel()
        viewModelScope.launch(exceptionHandler) {
            // An empty search key asks the server for the unfiltered page.
            performSearchMine("", page, limit) // 数据加载
        }
    }

    /**
     * 根据搜索关键词加载群聊
     *
     * 使用防抖机制，延迟 500ms 后触发搜索，新搜索会取消之前的搜索任务。
     *
     * @param searchKey 搜索关键词（群名称或群ID）
     */
    fun searchGroupsPageByKey(searchKey: String, page: Int, limit: Int) {
        // Cancelling during the delay below drops the earlier request before it reaches the
        // network.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(exceptionHandler) {
            // Acts as the 500 ms debounce window. Each call within that window restarts the wait,
            // so only the last key typed is sent.
            delay(500)

            performSearchMine(searchKey, page, limit) // 数据加载
        }
    }

    /**
     * 更新群聊数量
     *
     * @param data 响应
     */
    private fun updateGroupCount(data: JoinedGroupResponse) {
        totalCount = data.count
        usedCount = data.search_count

        // For example, search_count 12 and count 20 give "12/20" with splitIndex 2.
        val groups = "${data.search_count}/${data.count}"
        val spannable = SpannableString(groups)

        // 找到分隔符"/"的位置
        val splitIndex = groups.indexOf("/")
        // When capacity has been expanded, the total after the slash gets the main colour. In
        // "12/20" that is the span from 3 to 5, which covers "20".
        if (data.is_expanded && splitIndex != -1) {
            // 验证范围有效性
            if (splitIndex + 1 < groups.length) {
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            BaseApp.context, R.color.color_main
                        )
                    ),
                    splitIndex + 1, groups.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // When usage exceeds the limit, the used part is drawn in red. For "25/20" that is the
        // span from 0 to 2, which covers "25".
        if (data.search_count > data.count && splitIndex > 0) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(BaseApp.context, R.color.red)),
                0, splitIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // This uses postValue because it runs on the IO dispatcher inside performSearchMine.
        _groupCount.postValue(spannable)
    }


    /**
     * 加载群聊扩容产品列表
     */
    fun loadGroupProducts() {
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                val response = paymentService.getGroupEnlargeList(PaymentService.emptyBody())
                val message = response.msg
                // A non-empty msg counts as an error even if products were also returned.
                if (!message.isNullOrEmpty()) {
                    setFailedState(message)
                    return@withContext
                }

                if (response.products.isNullOrEmpty()) {
                    setFailedState(BaseApp.context.getString(R.string.group_enlarge_products_empty))
                    return@withContext
                }

                val groupExtDataList = ArrayList<PaidPackageDialog.PaidPackageModel>()
                // Each product is copied field for field, and defSelect becomes the item's initial
                // selection.
                response.products?.forEach {
                    groupExtDataList.add(
                        PaidPackageDialog.PaidPackageModel(
                            productId = it.productId,
                            isSelected = it.defSelect,
                            title = it.title,
                            price = it.price,
                            discountPrice = it.discountPrice,
                            discount = it.discount,
                            value = it.value
                        )
                    )
                }

                _groupExtData.postValue(groupExtDataList)
            }
        }
    }

    /**
     * 处理新建群聊的点击事件
     *
     * 检查用户是否有权限创建新群聊，如果未达上限直接允许创建，
     * 否则根据 VIP 状态引导开通会员或加载扩容产品。
     *
     * @return 是否允许新建群聊
     */
    suspend fun onClickNewGroup(): Boolean {
        // Suspends on the IO dispatcher, so callers must already be in a coroutine. A non-empty
        // msg sets the failure state and returns false.
        return withContext(Dispatchers.IO) {
            val resp = groupService.groupCreateCheck()
            val msg = resp.msg
            if (!msg.isNullOrEmpty()) {
                setFailedState(msg)
                return@withContext false
            }

            when {
                // A user who is not VIP and has reached the group limit is sent toward VIP through
                // the view state instead of being allowed to create a group.
                !resp.is_vip && resp.group_over -> {
                    _viewState.postValue(JoinedGroupsState.OpenVipSteer)
                    return@withContext false
                }

                // A VIP user at the limit is offered capacity products. loadGroupProducts starts
                // its own coroutine, so false is returned before the products arrive in
                // groupExtData.
                resp.is_vip && resp.group_over -> {
                    loadGroupProducts()
                    return@withContext false
                }

                else -> return@withContext true
            }
        }
    }

    /**
     * 处理立即支付的点击事件
     */
    fun onPlay(groupExtData: PaidPackageDialog.PaidPackageModel) {
        // The product's price is sent as a string in verified_price. A status of "2" counts as
        // failure, and any other status continues to payment.
        viewModelScope.launch(exceptionHandler) {
            val resp = paymentService.createOrder(
                PayCreateOrderReq(
                    pay_channel = "shanDe",
                    pay_type = "wx_skip",
                    product_id = groupExtData.productId,
                    verified_price = groupExtData.price.toString()
                )
            )
            // 检查状态错误
            if (resp.status == "2") {
                setFailedState(resp.msg ?: "支付异常")
                return@launch
            }

            // Passes the created order on so it can be paid using its out_order_id.
            payCreateOrder(resp)
        }
    }

    // 刷新群组产品列表
    fun refreshGroupProducts() {
        // 调用加载群组产品列表的函数
        loadGroupProducts()
    }

    // 对已创建的订单发起支付
    fun payCreateOrder(resp: PayCreateOrderResponse) {
        // A null out_order_id is sent as an empty string.
        viewModelScope.launch(exceptionHandler) {
            val orderPayResponse = paymentService.mockOrderPay(
                MockOrderPayReq(
                    out_order_id = resp.out_order_id ?: ""
                )
            )

            // 检查订单支付是否成功
            if (orderPayResponse.status == "2") {
                // 处理支付失败的情况
                setFailedState(orderPayResponse.msg ?: "支付异常")
                return@launch
            }

            // Assigning directly is valid here because viewModelScope runs on the main thread by
            // default. RefreshData asks the UI to reload the list after a successful payment.
            _viewState.value = JoinedGroupsState.RefreshData
        }
    }

    /**
     * 获取群聊列表分页数据
     *
     * @param page 页码
     * @param limit 每页记录数
     */
    private suspend fun performSearchMine(searchKey: String, page: Int, limit: Int) {
        // Exceptions here go to exceptionHandler, so a thrown fetch posts neither a list nor null.
        withContext(Dispatchers.IO + exceptionHandler) {
            val response = groupService.fetchChannelMine(searchKey, page, limit)
                .toApiResponse()
            when (response) {
                is ApiResponse.Success -> {
                    // The count is posted before the list, so both reflect the same response.
                    updateGroupCount(response.data)
                    _groupList.postValue(response.data.list)
                }

                is ApiResponse.Failure -> {
                    // Clearing the list stops the UI from showing a previous search's results
                    // after a failure.
                    _groupList.postValue(null)// 数据置空
                    setFailedState(response.message)
                }

                else -> {}
            }
            // The block returns the response, which both callers ignore.
            response
        }
    }

    /**
     * 获取群聊列表数据
     *
     * @param searchKey 搜索关键词
     */
    fun performSearchMy(searchKey: String) {
        // This shares searchJob with searchGroupsPageByKey, so a pending keyed page search and
        // this one cancel each other.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(exceptionHandler) {
            // Uses the same 500 ms debounce as searchGroupsPageByKey.
            delay(500)

            withContext(Dispatchers.IO) {
                try {
                    val response =
                        groupService.fetchChannelMy(searchKey) // 数据加载
                    // Exceptions are caught here rather than passed to exceptionHandler, so a
                    // failed load clears the list to null and sets the failure state.
                    // Cancellation is rethrown.
                    _groupList.postValue(response)
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    _groupList.postValue(null)
                    // The failure state receives the exception's toString text, which includes its
                    // class name.
                    setFailedState(e.toString())
                }
            }
        }
    }


    /**
     * 群组服务接口
     * 提供群组相关操作的HTTP接口调用（如创建、查询等）
     */
    private val groupService: GroupService by lazy { NetworkRuntime.createService(GroupService::class.java) }
}
