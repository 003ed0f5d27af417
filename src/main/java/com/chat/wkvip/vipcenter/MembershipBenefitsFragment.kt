package com.chat.wkvip.vipcenter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.model.VipPrivilegeBean
import com.chat.base.ext.dp
import com.chat.wkvip.R
import com.chat.wkvip.databinding.FragmentMembershipBenefitsBinding
import com.chat.wkvip.vipcenter.adapter.VipPrivilegeAdapter
import com.chat.wkvip.vipcenter.adapter.VipPurchaseAdapter
import com.chat.wkvip.vipcenter.decoration.GridSpacingItemDecoration
import kotlinx.coroutines.launch

abstract class MembershipBenefitsFragment : Fragment(R.layout.fragment_membership_benefits) {

    abstract val isUChatMode: Boolean

    /**
     * Shared with the activity, so both modes read one state; selection is kept per isUChatMode.
     */
    private val viewModel: VipCenterViewModel by activityViewModels()
    private var binding: FragmentMembershipBenefitsBinding? = null
    private var priceAdapter: VipPurchaseAdapter? = null
    private var privilegeAdapter: VipPrivilegeAdapter? = null
    private var displayedPrivileges: List<VipPrivilegeBean> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentMembershipBenefitsBinding.bind(view).also {
            this@MembershipBenefitsFragment.binding = it
        }
        binding.tvOpenVipTitle.setText(
            if (isUChatMode) R.string.open_u_chat else R.string.open_vip,
        )
        binding.tvVipPrivilegesTitle.setText(
            if (isUChatMode) R.string.u_chat_exclusive_title else R.string.vip_exclusive_title,
        )

        val prices = VipPurchaseAdapter().also {
            binding.recyclerView.layoutManager =
                LinearLayoutManager(binding.recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerView.adapter = it
        }
        priceAdapter = prices
        val privileges = VipPrivilegeAdapter().also {
            binding.rvVipPrivileges.layoutManager = GridLayoutManager(binding.rvVipPrivileges.context, 2)
            binding.rvVipPrivileges.adapter = it
            binding.rvVipPrivileges.addItemDecoration(
                GridSpacingItemDecoration(2, 12.dp, 12.dp, true),
            )
        }
        privilegeAdapter = privileges

        prices.setOnItemClickListener { _, _, position ->
            viewModel.selectProductTab(isUChatMode, position)
            binding.recyclerView.smoothScrollToPosition(position)
        }
        privileges.setOnItemClickListener { _, _, position ->
            if (position !in displayedPrivileges.indices) return@setOnItemClickListener
            // Showing a dialog after the state is saved throws IllegalStateException, so clicks
            // that land in that window are dropped.
            if (parentFragmentManager.isStateSaved) return@setOnItemClickListener
            VipPrivilegeDetailDialog.newInstance(
                position,
                ArrayList(displayedPrivileges),
            ).show(parentFragmentManager, null)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors stop below STARTED and restart on each return, replaying the latest
            // values.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.productsState.collect { state ->
                        val items = state.productsFor(isUChatMode)
                        // The UChat product id always comes from the UChat list, even in VIP mode.
                        prices.setUChatProductId(state.uChatProductItems.firstOrNull()?.productId)
                        // Only replace the data when the list actually differs, so emissions that
                        // change just the selection don't rebuild every row.
                        if (prices.data != items) {
                            prices.setNewInstance(items.toMutableList())
                        }
                        prices.setSelectedPosition(state.indexOfSelected(isUChatMode))
                        // The empty label depends on both flows, so each collector reads the
                        // other's current value; it stays hidden while loading.
                        binding.tvEmptyProducts.visibility =
                            if (items.isEmpty() && !viewModel.isProductsLoading.value) View.VISIBLE else View.GONE
                    }
                }

                launch {
                    viewModel.isProductsLoading.collect { loading ->
                        val showEmpty = !loading && viewModel.productsState.value.productsFor(isUChatMode).isEmpty()
                        binding.tvEmptyProducts.visibility = if (showEmpty) View.VISIBLE else View.GONE
                    }
                }

                launch {
                    val privilegesFlow = if (isUChatMode) viewModel.uChatPrivilegeList else viewModel.vipPrivilegeList
                    privilegesFlow.collect { list ->
                        displayedPrivileges = list
                        privileges.setNewInstance(list.toMutableList())
                    }
                }
            }
        }
    }

    /**
     * The fragment outlives its view, so listeners, adapters and the binding are released here to
     * avoid holding the destroyed views.
     */
    override fun onDestroyView() {
        priceAdapter?.setOnItemClickListener(null)
        privilegeAdapter?.setOnItemClickListener(null)
        binding?.recyclerView?.adapter = null
        binding?.rvVipPrivileges?.adapter = null
        binding = null
        priceAdapter = null
        privilegeAdapter = null
        displayedPrivileges = emptyList()
        super.onDestroyView()
    }
}
