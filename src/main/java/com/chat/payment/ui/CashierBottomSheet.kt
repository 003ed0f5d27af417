/*
 * Shows an order's description and price, a list of payment methods and a pay button in a
 * bottom-sheet dialog, and passes a successful payment result to a caller's callback. The fragment
 * reads the order, the methods and the payment state from CashierViewModel. It renders them and
 * sends taps and "orderUpdate" bus events back to the view model. Status polling starts in
 * onResume and is cancelled in onPause, and both flows are collected only while the view is
 * resumed. Callers open the sheet through the companion show, which puts the order in the
 * arguments and sets the listener before showing.
 */
package com.chat.payment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.payment.R
import com.chat.payment.databinding.DialogCashierBinding
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.cmd.strategy.payment.OrderUpdateParam
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CashierBottomSheet : Hilt_CashierBottomSheet() {

    private var _binding: DialogCashierBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: CashierViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.chat.base.R.style.BottomSheetDialog)
    }

    // 外部回调
    private var onPaymentResult: ((PaymentResult) -> Unit)? = null

    ///设置支付结果监听器
    fun setOnPaymentResultListener(onPaymentResult: (PaymentResult) -> Unit) {
        // Kept only in a field, not in the arguments, so it belongs to this instance alone and is
        // not carried into a recreated fragment.
        this.onPaymentResult = onPaymentResult
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCashierBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 渲染订单信息（从ViewModel获取）
        renderOrderInfo(viewModel.orderInfo)

        // 设置监听
        setupListeners()

        // 订阅状态
        observeViewModel()
    }

    // 监听事件
    private fun setupListeners() {
        binding.ivClose.setOnClickListener { dismiss() }

        binding.btnPay.setOnClickListener {
            // If the fragment is no longer attached, activity is null and the tap does nothing.
            activity?.let {  viewModel.pay(it) }
        }
    }

    override fun onPause() {
        // 停止订单状态轮询
        viewModel.cancelStatusPolling()
        // Clears the spinner while paused, since the state collector is stopped and cannot update
        // the button until onResume redraws it.
        _binding?.btnPay?.setLoading(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the stored state at once, before the resumed collectors deliver anything.
        renderPayButton(viewModel.currentPaymentState)
        // 回到页面时重新开始订单状态轮询
        viewModel.startStatusPolling()
    }

    override fun onDestroyView() {
        _binding?.btnPay?.setLoading(false)
        super.onDestroyView()
        // The fragment outlives its view, so the binding is dropped here to release the view
        // hierarchy.
        _binding = null
    }

    // region Rendering
    private fun renderOrderInfo(info: OrderInfo) {
        binding.tvDesc.text = info.productDesc
        // A null or empty description hides the row instead of leaving a blank line.
        binding.tvDesc.visibility = if (info.productDesc.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvPrice.text = info.verifiedPrice
    }

    private fun renderPayButton(state: PaymentState) {
        // Example: CreatingOrder shows a disabled spinner labelled confirm_pay; Pending shows
        // query_payment_result and stays enabled so the user can tap again; Success gives a
        // disabled button with no spinner.
        val isLoading = state is PaymentState.CreatingOrder || state is PaymentState.Paying
        val label = when (state) {
            is PaymentState.Pending -> R.string.query_payment_result
            else -> R.string.confirm_pay
        }

        binding.btnPay.setNormalText(this.getString(label))
        binding.btnPay.setLoading(isLoading)
        binding.btnPay.isEnabled = !isLoading && state !is PaymentState.Success
    }


    private fun handlePaymentState(state: PaymentState) {
        renderPayButton(state)
        when (state) {
            is PaymentState.Idle, is PaymentState.CreatingOrder -> Unit

            is PaymentState.Paying -> Unit

            is PaymentState.Success -> {
                // Dismisses first and then hands state.result to the listener, if one was set.
                dismiss()
                onPaymentResult?.invoke(state.result)
            }

            is PaymentState.Failed -> {
                Toast.makeText(
                    context,
                    state.message,
                    Toast.LENGTH_SHORT
                ).show()
            }

            is PaymentState.Pending -> {
                Toast.makeText(
                    context,
                    R.string.payment_result_pending,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun observeViewModel() {
        // Every payload is cast to OrderUpdateParam, so an event of any other type throws a
        // ClassCastException; the observer is removed with the view.
        LiveEventBus.get<Any>("orderUpdate").observe(viewLifecycleOwner){
            viewModel.onOrderUpdate(it as OrderUpdateParam)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled on each pause and launched again on each resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.paymentMethods.collect { methods ->
                        renderPaymentMethods(methods)

                    }
                }
                launch {
                    viewModel.paymentStateFlow.collect {
                        handlePaymentState(it)
                    }
                }
            }
        }

    }

    private fun renderPaymentMethods(methods: List<PaymentMethodUiState>) {
        // The whole list is rebuilt on every emission, so the old rows are cleared first to avoid
        // duplicates.
        binding.llPaymentMethods.removeAllViews()
        methods.forEach { item ->
            // 创建布局
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_payment_option, binding.llPaymentMethods, false)

            // item_payment_option must contain ivIcon, tvName and ivCheck, or these assertions
            // throw.
            val icon = itemView.findViewById<ImageView>(R.id.ivIcon)!!
            val name = itemView.findViewById<TextView>(R.id.tvName)!!
            val checkmark = itemView.findViewById<ImageView>(R.id.ivCheck)!!

            name.text = item.name
            icon.setImageResource(item.iconRes)
            itemView.isSelected = item.isSelected
            checkmark.isSelected = item.isSelected

            itemView.setOnClickListener {
                // Only notifies the view model; the rows are redrawn when paymentMethods emits a
                // new list.
                viewModel.selectPaymentType(item.type)
            }

            binding.llPaymentMethods.addView(itemView)
        }
    }

    // endregion


    companion object {
        private const val TAG = "CashierBottomSheet"

        fun show(
            manager: FragmentManager, orderInfo: OrderInfo,
            function: ((PaymentResult) -> Unit)? = null
        ) {
            CashierBottomSheet().apply {
                // The order is stored under "order_info", and bundleOf throws
                // IllegalArgumentException if OrderInfo is not a type a Bundle accepts.
                arguments = bundleOf(
                    "order_info" to orderInfo,
                )
            }.also {
                function?.let { listener ->
                    it.setOnPaymentResultListener(listener)
                }
                // The listener is set before show, so it is in place before the view model can
                // report a success.
                it.show(manager, "CashierBottomSheet")
            }
        }

    }

}
