/*
 * Base fragment that builds its view binding and view model by reflection from its two type
 * arguments. In onViewCreated it calls initView, then initClick, then wires status observation,
 * and finally calls initObserver. When the view model is a BaseViewModel or a BaseListViewModel,
 * its status shows or hides one shared loading popup. A list view model is also tied to a
 * SmartRefreshLayout with id refreshLayout when the layout has one. The binding exists only from
 * onCreateView to onDestroyView, where it is cleared and status observers are removed.
 */
package com.chat.wkcircle.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.circle.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.reflect.ParameterizedType

abstract class CircleBaseFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {
    
    // binding 相关
    private var _binding: VB? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    val binding: VB
        get() = _binding ?: error("Accessing binding outside of view lifecycle")
    
    // ViewModel 相关
    val viewModel: VM by lazy { createViewModel() }
    
    // 加载对话框
    private val loadingDialog by lazy { createLoadingDialog() }
    
    abstract fun initView()
    abstract fun initObserver()
    abstract fun initClick()
    
    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        // Reads the type arguments declared by the concrete subclass, where index 1 is VM. The
        // casts only hold when that subclass extends CircleBaseFragment directly with real classes
        // as arguments.
        val type = javaClass.genericSuperclass as ParameterizedType
        val vmClass = type.actualTypeArguments[1] as Class<VM>
        // The view model is scoped to this fragment, so it lives across configuration changes but
        // is not shared with the activity.
        return ViewModelProvider(this).get(vmClass)
    }
    
    private fun createLoadingDialog(): LoadingPopupView {
        // Built lazily on the first showLoading, so it needs an attached context at that moment.
        return XPopup.Builder(requireContext()).asLoading(getString(R.string.loading_now))
    }
    
    // LiveEventBus 相关
    fun <T> getEvent(key: String): Observable<T>? {
        return LiveEventBus.get(key)
    }
    
    // 加载状态相关
    fun showLoading() {
        // isAdded keeps the popup, and requireContext during its lazy creation, from being reached
        // while the fragment is detached.
        if (isAdded) loadingDialog.show()
    }
    
    fun hideLoading() {
        if (isAdded) loadingDialog.dismiss()
    }
    
    private fun initLoadingStatus() {
        // The when takes the first matching branch, so a view model that is both types gets only
        // the BaseViewModel handling.
        when (val vm = viewModel) {
            is BaseViewModel -> {
                vm.status.observe(viewLifecycleOwner) { status ->
                    handleStatus(status)
                }
            }
            is BaseListViewModel -> {
                vm.status.observe(viewLifecycleOwner) { status ->
                    handleStatus(status)
                }

                // Pages without a refresh layout only get the status handling
                val refreshLayout = binding.root.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)

                if (refreshLayout != null) {
                    // Each emission ends the load-more animation. When hasMore is false, the
                    // footer also switches to no-more-data until a refresh clears that state.
                    vm.hasMore.observe(viewLifecycleOwner) { hasMore ->
                        if (!hasMore) {
                            refreshLayout.finishLoadMore()
                            refreshLayout.setNoMoreData(true)
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                    // On pull-to-refresh this calls refresh, resets the page index to 1 and turns
                    // load-more back on.
                    refreshLayout.setOnRefreshListener { refresh ->
                        vm.refresh()
                        vm.updatePageIndex(1)
                        refreshLayout.setNoMoreData(false)
                    }
                    refreshLayout.setOnLoadMoreListener {
                        // Load-more only calls plusPageIndex on the view model.
                        vm.plusPageIndex()
                    }
                }
            }
        }
        // Runs after the base status observers are registered, so subclass observers are added
        // after them.
        initObserver()
    }
    
    private fun handleStatus(status: StatusConst.Status?) {
        when (status) {
            StatusConst.Status.Loading -> showLoading()
            StatusConst.Status.Success -> hideLoading()
            StatusConst.Status.Error -> hideLoading()
            StatusConst.Status.Failed -> {
                // Only Failed shows its msg as a toast. Error and the exit states just hide the
                // popup, and null or unlisted statuses fall to else and change nothing.
                Toast.makeText(requireContext(), status?.msg, Toast.LENGTH_SHORT).show()
                hideLoading()
            }
            StatusConst.Status.ExitSuccess -> hideLoading()
            StatusConst.Status.ExitError -> hideLoading()
            else -> {}
        }
    }
    
    // 生命周期方法
    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val type = javaClass.genericSuperclass as ParameterizedType
        val vbClass = type.actualTypeArguments[0] as Class<VB>
        // Calls the binding class's static inflate(LayoutInflater), which inflates without a
        // parent, so container is not used.
        val method = vbClass.getMethod("inflate", LayoutInflater::class.java)
        _binding = method.invoke(null, inflater) as VB
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClick()
        initLoadingStatus()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Status observers registered on viewLifecycleOwner are dropped here too.
        removeObservers()
    }
    
    private fun removeObservers() {
        val vm = viewModel
        if (vm is BaseListViewModel) {
            vm.status.removeObservers(viewLifecycleOwner)
        }
        if (vm is BaseViewModel) {
            vm.status.removeObservers(viewLifecycleOwner)
        }
    }

    fun showDialog(title:String,content:String? = "",confirmAction:() -> Unit){
        // Shown through parentFragmentManager under a fixed tag. When no content is given, it
        // defaults to an empty string.
        CancelConfirmDialog(title,content,confirmAction=confirmAction).show(parentFragmentManager, "CancelConfirmDialog")
    }
}
