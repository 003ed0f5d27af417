// Stand-in for BannerViewPager (io.github.zhpan-bannerview:bannerview), which no registry serves:
// the page adapter a banner subclasses (one layout per view type, bindData per page). With looping
// on and more than one page, the pages repeat without end in both directions.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    static final int MAX_VALUE = 500;
    protected List<T> mList = new ArrayList<>();
    /**
     * Looping is fixed on here and cannot be set, unlike the library, where
     * BannerViewPager.setCanLoop(false) turns it off so each page shows once.
     */
    private final boolean isCanLoop = true;
    BannerViewPager.OnPageClickListener mPageClickListener;

    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    protected int getViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public final BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder<>(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        int real = getRealPosition(position);
        holder.itemView.setOnClickListener(v -> {
            if (mPageClickListener != null) mPageClickListener.onPageClick(v, real);
        });
        bindData(holder, mList.get(real), real, mList.size());
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(getRealPosition(position));
    }

    @Override
    public final int getItemCount() {
        return isCanLoop && mList.size() > 1 ? MAX_VALUE : mList.size();
    }

    void setData(List<? extends T> list) {
        mList = new ArrayList<>();
        if (list != null) mList.addAll(list);
    }

    public int getListSize() {
        return mList.size();
    }

    boolean isCanLoop() {
        return isCanLoop && mList.size() > 1;
    }

    int getRealPosition(int position) {
        int size = mList.size();
        return size == 0 ? 0 : ((position % size) + size) % size;
    }
}
