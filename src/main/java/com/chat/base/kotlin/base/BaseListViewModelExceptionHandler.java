/*
 * Coroutine exception handler for a BaseListViewModel: it logs the failure, lets the shared helper
 * show a server-busy toast when it applies, then posts a Status built from the throwable into the
 * view model's status.
 */
package com.chat.base.kotlin.base;

import android.util.Log;

import com.chat.base.util.ExceptionUtilKt;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class BaseListViewModelExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    final BaseListViewModel viewModel;

    public BaseListViewModelExceptionHandler(CoroutineExceptionHandler.Key key, BaseListViewModel viewModel) {
        // Registering under the CoroutineExceptionHandler key is how the coroutine context finds
        // this element.
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        String msg = throwable.getMessage();
        Log.e("Coroutine Exception", (msg != null) ? (msg) : ("未知错误"));
        ExceptionUtilKt.showServerBusyToastIfNeeded(throwable);
        // postValue is used because the handler may run off the main thread.
        viewModel.getStatus().postValue(CoroutineErrorStatusKt.toCoroutineErrorStatus(throwable));
    }
}
