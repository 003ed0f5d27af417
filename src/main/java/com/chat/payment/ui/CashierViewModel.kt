package com.chat.payment.ui

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.payment.PaymentFacade
import com.chat.payment.domain.ProcessPaymentUseCase
import com.chat.payment.domain.QueryOrderUseCase
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.model.PaymentType
import com.lorvevan.wukongim.kotlin.cmd.strategy.payment.OrderUpdateParam
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * CashierViewModel - 收银台 ViewModel
 *
 * 职责:
 * - 管理支付流程的 MVVM 状态机
 * - 协调支付请求、状态更新和支付方式选择
 * - 提供 Channel 确保 PaymentState 更新的可靠性（缓冲消息防丢失）
 * - 订单状态变更同步（订单查询 + 外部推送的 OrderUpdateParam）
 * - 管理两个异步 Job（paymentJob 和 pollingJob），确保取消操作可靠执行
 *
 * 架构说明:
 * - 使用状态机 PaymentState
 * - 通过 ProcessPaymentUseCase 处理支付业务逻辑
 * - 使用 Channel<PaymentState> 替代 StateFlow 确保状态更新不丢失
 */
@HiltViewModel
class CashierViewModel @Inject constructor(
    private val paymentFacade: PaymentFacade,
    private val processPaymentUseCase: ProcessPaymentUseCase,
    private val queryOrderUseCase: QueryOrderUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * 从 Intent/SavedStateHandle 中获取订单信息
     */
    val orderInfo: OrderInfo =
        savedStateHandle.get<OrderInfo>(KEY_ORDER_INFO)
            ?: error("OrderInfo must be provided via Intent/Arguments with key '$KEY_ORDER_INFO'")

    /**
     * 默认支付方式（自动选择）
     *
     * 直接读取当前平台的首个支付方式，无需手动初始化；
     * 没有可用支付方式时使用 ALIPAY。每次访问都会重新读取。
     */
    val defaultPaymentType: PaymentType
        get() = paymentFacade.supportedPaymentTypes.firstOrNull() ?: PaymentType.ALIPAY

    // ===== 内部状态 =====
    /** 选中的支付方式 */
    private val _selectedPaymentType = MutableStateFlow(defaultPaymentType)

    /**
     * 当前支付状态（单一数据源）
     *
     * 使用 Channel 确保状态更新不丢失。
     * 通过 [updatePaymentState] 方法同时更新当前状态并发送到 Channel。
     */
    var currentPaymentState: PaymentState = PaymentState.Idle
        /**
         * Written only through updatePaymentState, so the field and the channel receive the same
         * sequence of states.
         */
        private set

    /**
     * 支付状态通知通道（内部使用）
     *
     * 使用 Channel 替代 StateFlow，确保快速变化的状态不会因订阅慢而被丢弃。
     * 外部通过 [paymentStateFlow] 订阅状态更新。
     */
    private val _paymentStateChannel = Channel<PaymentState>(Channel.BUFFERED)

    /**
     * 支付状态流（供外部订阅）
     *
     * 从内部 Channel 转换而来，外部代码应通过此流订阅状态更新。
     * 使用 Channel 确保状态可靠传递，不会错过快速变化的支付状态。
     */
    val paymentStateFlow: Flow<PaymentState> = _paymentStateChannel.receiveAsFlow()

    // ===== 支付方式列表 =====
    /** 收银台支付方式列表（供 UI 展示） */
    val paymentMethods: Flow<List<PaymentMethodUiState>> = _selectedPaymentType.map { selected ->
        paymentFacade.supportedPaymentTypes.map { type ->
            PaymentMethodUiState(
                type = type,
                name = type.displayName,
                iconRes = type.iconRes,
                isSelected = type == selected
            )
        }
    }

    // ===== 业务逻辑 Job（支付流程） =====
    /** 支付 Job（处理支付流程，当前用于协同取消操作） */
    private var paymentJob: Job? = null

    /** 订单状态查询 Job（延迟 1 秒后查询订单状态） */
    private var pollingJob: Job? = null

    /**
     * 获取当前支付中的订单 ID
     *
     * 从 Paying/Pending 状态中提取订单 ID，其他状态返回 null。
     */
    private val activeOrderId: String?
        get() = when (val state = currentPaymentState) {
            is PaymentState.Paying -> state.orderId
            is PaymentState.Pending -> state.orderId
            else -> null
        }

    /**
     * 启动订单状态查询
     *
     * 从当前支付状态中提取订单 ID，延迟 1 秒后查询订单状态，
     * 并将查询结果更新为支付状态。
     *
     * 安全约束：
     * - 已有活动的 pollingJob 时直接返回，防止重复查询
     * - 先更新 Paying 状态，确保支付页面显示 loading
     * - 查询前及每次结果到达时检查 activeOrderId 是否仍然匹配，不匹配则不更新
     */
    fun startStatusPolling() {
        // Polling needs an order ID, so it does nothing unless the state is Paying or Pending.
        val orderId = activeOrderId ?: return
        // A second call while a query is running neither restarts it nor pushes Paying again.
        if (pollingJob?.isActive == true) return

        // 先更新为 Paying 状态，确保支付页面显示 loading
        updatePaymentState(PaymentState.Paying(orderId))

        // Paying was set just above, so activeOrderId still equals orderId when the coroutine
        // starts.
        pollingJob = viewModelScope.launch {
            delay(1000)
            // 检查订单 ID 是否仍然匹配（防止后续操作替换了订单）
            if (activeOrderId != orderId) return@launch
            // The query may emit several states. Each is applied only while this order is still
            // active, so a late result cannot override Success, Failed or Idle.
            queryOrderUseCase(orderId, _selectedPaymentType.value).collect { state ->
                if (activeOrderId == orderId) {
                    updatePaymentState(state)
                }
            }
        }
    }

    /**
     * 处理订单状态变更通知（OrderUpdateParam）
     *
     * 通过 orderId 匹配确保只处理当前支付订单的推送，避免误处理其他订单。
     * 状态为 unpaid 时忽略；否则停止订单状态查询，
     * 状态为 success 时转换为成功状态，其余状态转换为失败状态。
     *
     * @param param 推送的订单状态参数
     */
    fun onOrderUpdate(param: OrderUpdateParam) {
        // 仅处理当前支付订单的推送，未支付状态忽略
        if (activeOrderId != param.orderId || param.status == "unpaid") return

        // Stops the query before the final state, so no further query requests run for this order.
        cancelStatusPolling()

        if (param.status == "success") {
            updatePaymentState(
                PaymentState.Success(
                    PaymentResult.Success(
                        paymentType = _selectedPaymentType.value,
                        orderId = param.orderId,
                        message = "支付成功"
                    )
                )
            )
            return
        }
        // Any status other than "unpaid" and "success" ends as a failure.
        updatePaymentState(
            PaymentState.Failed("支付失败")
        )
    }

    // ===== 支付操作 =====

    /**
     * 发起支付
     *
     * 在当前上下文启动支付流程。
     * 若当前已在支付中将忽略，等待之前的支付流程自然结束。
     *
     * 流程：
     * 1. 如果当前为 Pending 状态，启动状态查询
     * 2. Success 状态下直接返回，CreatingOrder/Paying 状态下忽略重复调用
     * 3. 启动 paymentJob 协程，调用 ProcessPaymentUseCase 处理支付
     * 4. 通过 Channel 推送状态更新
     *
     * 安全约束：
     * - 使用 "check-then-launch" 模式，在 launch 之前就设置 CreatingOrder 状态，
     *   防止快速双击导致多个协程同时创建订单
     *
     * @param activity Activity 上下文（用于调起支付界面）
     */
    fun pay(activity: Activity) {
        val state = currentPaymentState

        // 如果已在支付中，重新进入页面时启动状态查询
        // 这允许用户在支付中途关闭页面后，回到支付界面时继续监听支付状态
        if (state is PaymentState.Pending) {
            // The Pending state becomes Paying inside startStatusPolling, so a later pay() call is
            // ignored until a result arrives.
            startStatusPolling()
            return
        }

        if (state is PaymentState.Success) {
            return
        }

        // 在 launch 之前立即检查状态，避免协程调度延迟导致的状态竞争
        if (state is PaymentState.CreatingOrder || state is PaymentState.Paying) {
            Timber.d("支付请求正在处理中，请勿重复点击")
            return
        }

        // 同步设置 CreatingOrder 状态（在 launch 之前完成，防止竞态）
        // 通过 updatePaymentState 同时更新内部变量和发送到 Channel
        updatePaymentState(PaymentState.CreatingOrder)

        paymentJob = viewModelScope.launch {
            processPaymentUseCase(
                activity = activity,
                orderInfo = orderInfo,
                paymentType = _selectedPaymentType.value
            ).collect { state ->
                updatePaymentState(state)
            }
        }
    }

    /**
     * 取消支付
     *
     * 取消当前支付 Job 和状态查询，重置状态为 Idle。
     * 同时取消 paymentJob 和 pollingJob 两个异步 Job。
     * 确保 paymentJob 在任何状态（包括 CreatingOrder）都可取消。
     */
    fun cancelPayment() {
        cancelStatusPolling()
        paymentJob?.cancel()
        paymentJob = null
        // Idle clears activeOrderId, so pushes and query results for the old order are ignored
        // from now on. It also lets pay() start a new order.
        updatePaymentState(PaymentState.Idle)
    }

    /**
     * 选择支付方式
     *
     * 仅在非支付中/非成功状态下允许切换。
     * 每次选择后 paymentMethods Flow 会自动更新。
     *
     * @param type 选择的支付方式
     */
    fun selectPaymentType(type: PaymentType) {
        val state = currentPaymentState
        // Only Idle and Failed allow switching, so the type read by pay() and the query stays
        // fixed for a running order.
        if (state is PaymentState.CreatingOrder || state is PaymentState.Paying || state is PaymentState.Pending || state is PaymentState.Success) {
            Timber.d("当前状态下无法切换支付方式 - 当前状态: ${state::class.simpleName}")
            return
        }
        // paymentMethods re-emits with the new selection.
        _selectedPaymentType.value = type
    }

    /**
     * 取消订单状态查询
     *
     * 停止订单状态查询，通常在支付成功、失败或用户取消后调用。
     * 即使不调用，查询也会随 viewModelScope 取消而停止，
     * 但显式调用更清晰。
     */
    fun cancelStatusPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * 统一的状态更新入口
     *
     * 同时更新内部状态变量和发送到 Channel，
     * 确保 [currentPaymentState] 始终返回最新状态。
     *
     * @param state 新的支付状态
     */
    private fun updatePaymentState(state: PaymentState) {
        currentPaymentState = state
        // The field is set synchronously so later checks see the new state at once, while delivery
        // happens in a separate coroutine. Once the buffered channel is full, that send suspends
        // until the collector catches up. If viewModelScope is already cancelled, the field still
        // changes but nothing is delivered.
        viewModelScope.launch { _paymentStateChannel.send(state) }
    }

    companion object {
        /**
         * 订单信息在 SavedStateHandle 中的 Key
         * 用于通过 SavedStateHandle 传递 OrderInfo 参数。
         */
        const val KEY_ORDER_INFO = "order_info"
    }
}
