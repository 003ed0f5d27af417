package com.chat.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.base.R;

/**
 * The fragment counterpart of WKBaseActivity: the view comes from getViewBinding(), held in
 * wkVBinding while the view exists; once it is created the title (when the layout has a
 * titleCenterTv), presenter, views, listeners and data are set up, in that order.
 */
public abstract class WKBaseFragment<WKVBinding extends ViewBinding> extends Fragment {

    protected WKVBinding wkVBinding;

    protected abstract WKVBinding getViewBinding();

    protected void setTitle(TextView titleTv) {
    }

    public void initPresenter() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        wkVBinding = getViewBinding();
        return wkVBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View titleView = view.findViewById(R.id.titleCenterTv);
        if (titleView instanceof TextView) {
            setTitle((TextView) titleView);
        }
        initPresenter();
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wkVBinding = null;
    }

    /** A vertical list for the adapter. */
    protected void initAdapter(RecyclerView recyclerView, BaseQuickAdapter<?, ?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
    }
}
