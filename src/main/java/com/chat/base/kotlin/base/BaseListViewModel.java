/*
 * Base for paged list screens: it keeps the page index, a fixed page size of 10, a has-more flag
 * and a load status as LiveData for the view to observe. Subclasses supply refresh and move pages
 * with plusPageIndex or updatePageIndex. They set the status through the three state setters. The
 * exception handler writes an error status into the same status LiveData when a coroutine run with
 * it fails.
 */
package com.chat.base.kotlin.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.base.kotlin.StatusConst.Status;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public abstract class BaseListViewModel extends ViewModel {

    private final int pageSize = 10;

    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasMore = new MutableLiveData<>(true);
    /**
     * Starts as null, meaning no load has reported a state yet.
     */
    private final MutableLiveData<Status> status = new MutableLiveData<>(null);

    @NotNull
    private final CoroutineExceptionHandler exceptionHandler =
            new BaseListViewModelExceptionHandler(CoroutineExceptionHandler.Key, this);

    public BaseListViewModel() {
        // Paging is 1-based, so the first request uses page 1.
        pageIndex.setValue(1);
    }

    @NotNull
    public final MutableLiveData<Integer> getPageIndex() {
        return pageIndex;
    }

    public final int getPageSize() {
        return pageSize;
    }

    @NotNull
    public final CoroutineExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    @NotNull
    public final MutableLiveData<Boolean> getHasMore() {
        return hasMore;
    }

    @NotNull
    public final MutableLiveData<Status> getStatus() {
        return status;
    }

    /**
     * 下一页。
     */
    public final void plusPageIndex() {
        Integer index = pageIndex.getValue();
        // Adds one to the current page, for example 2 becomes 3. If no page is set, it stays null
        // instead of throwing.
        pageIndex.setValue(index != null ? index + 1 : null);
    }

    /**
     * 刷新。
     */
    public abstract void refresh();

    /**
     * 发送事件。
     */
    public final void postEvent(@NotNull String action) {
        // Posts true under the action key, so any observer of that key is notified.
        LiveEventBus.get(action).post(true);
    }

    public final void setFailedState(@NotNull String msg) {
        Status failed = Status.Failed;
        // Sets the message on the Failed constant before publishing it, so observers read the new
        // text.
        failed.setMsg(msg);
        status.setValue(failed);
    }

    public final void setLoadingState() {
        // Loading carries no message of its own here.
        status.setValue(Status.Loading);
    }

    public final void setSuccessState(@NotNull String msg) {
        Status success = Status.Success;
        success.setMsg(msg);
        status.setValue(success);
    }

    public final void updatePageIndex(int page) {
        // Going back to page 1 means a fresh load, so hasMore is reset to true before later pages
        // can set it false.
        if (page == 1) {
            hasMore.setValue(true);
        }
        pageIndex.setValue(page);
    }
}
