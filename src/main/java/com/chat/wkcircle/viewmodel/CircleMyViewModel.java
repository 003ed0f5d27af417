/*
 * Holds the current page index for a my-circle screen as LiveData, starting at page 0.
 */
package com.chat.wkcircle.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.MutableLiveData;

import com.chat.base.kotlin.base.BaseViewModel;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 我的圈子 ViewModel（占位）
 */
@StabilityInferred(parameters = 0)
public final class CircleMyViewModel extends BaseViewModel {
    /**
     * Mutable and handed out directly, so any holder of the view model can set the page, and all
     * observers see the change.
     */
    @NotNull
    private final MutableLiveData<Integer> currentPage = new MutableLiveData<>(0);
    @JvmField
    public static final int $stable = 8;
    
    public CircleMyViewModel() {
        super();
    }
    
    @NotNull
    public final MutableLiveData<Integer> getCurrentPage() {
        return currentPage;
    }
    
    public final void getMyCircleList() {
    }
}
