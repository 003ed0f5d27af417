package com.chat.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    /**
     * 子类必须实现：返回布局资源ID
     */
    public abstract int getLayoutResource();

    /**
     * 子类必须实现：返回View Binding实例
     */
    @NotNull
    public abstract VB getBinding();

    /**
     * 子类必须实现：Fragment创建完成后的初始化
     * <p>
     * 在这个方法中处理业务逻辑，包括：
     * - 初始化View
     * - 设置点击事件
     * - 加载数据
     *
     * @param view               Fragment的根View
     * @param savedInstanceState 保存的状态
     */
    public abstract void onFragmentCreated(@NotNull View view, @Nullable Bundle savedInstanceState);

    /**
     * LiveBus观察（可选）
     */
    public void observeLiveBus() {
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 观察LiveBus消息
        observeLiveBus();

        // 调用子类的初始化方法
        onFragmentCreated(view, savedInstanceState);
    }
}
