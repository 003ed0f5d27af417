/*
 * Shares one circle manage item through LiveData, so every observer of this view model sees the
 * same item.
 */
package com.chat.wkcircle.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.MutableLiveData;

import com.chat.api.entity.circle.CircleMyCircleListModel;
import com.chat.base.kotlin.base.BaseViewModel;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ShareViewModel extends BaseViewModel {
    /**
     * Created without a value, so getValue returns null until an item is set.
     */
    @NotNull
    private final MutableLiveData<CircleMyCircleListModel.CircleManageItem> circleManageItem = new MutableLiveData<>();
    @JvmField
    public static final int $stable = 8;
    
    public ShareViewModel() {
        super();
    }
    
    @NotNull
    public final MutableLiveData<CircleMyCircleListModel.CircleManageItem> getCircleManageItem() {
        return circleManageItem;
    }
    
    public final void shareCircle() {
    }
}
