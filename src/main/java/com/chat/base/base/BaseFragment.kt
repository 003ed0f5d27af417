package com.chat.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    /**
     * 子类必须实现：返回布局资源ID
     */
    abstract val layoutResource: Int

    /**
     * 子类必须实现：返回View Binding实例
     */
    abstract val binding: VB

    /**
     * 子类必须实现：Fragment创建完成后的初始化
     *
     * 在这个方法中处理业务逻辑，包括：
     * - 初始化View
     * - 设置点击事件
     * - 加载数据
     *
     * @param view               Fragment的根View
     * @param savedInstanceState 保存的状态
     */
    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)

    /**
     * LiveBus观察（可选）
     */
    open fun observeLiveBus() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 观察LiveBus消息
        observeLiveBus()

        // 调用子类的初始化方法
        onFragmentCreated(view, savedInstanceState)
    }
}
