/*
 * Base ViewModel that routes coroutine work and screen state through a single status LiveData.
 * Work passed to launch runs in viewModelScope under one shared handler, which logs the failure,
 * may show a server-busy toast and posts an error status. The other setters post Loading, Default,
 * Success or Failed to the same LiveData. Success and Failed carry their text in a msg field that
 * is set just before posting.
 */
package com.chat.base.kotlin.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.showServerBusyToastIfNeeded
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * Starts as null, so observers see no state until the first post.
     */
    val status = MutableLiveData<StatusConst.Status?>(null)

    val exceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            WKLoggerUtils.getInstance().e(exception.message ?: "未知错误")
            showServerBusyToastIfNeeded(exception)
            // postValue is used because the handler may run off the main thread.
            status.postValue(CoroutineErrorStatusKt.toCoroutineErrorStatus(exception))
        }
    }


    fun launch(block: suspend () -> Unit) {
        viewModelScope.launch(exceptionHandler) {
            block.invoke()
        }
    }

    /**
     * Receivers get only the signal, with the payload always true.
     */
    fun postEvent(key: String) = LiveEventBus.get<Boolean>(key).post(true)

    fun setLoadingState() = status.postValue(StatusConst.Status.Loading)

    /** Loading while [isLoading]; back to the default state when it ends. */
    fun setLoading(isLoading: Boolean) =
        status.postValue(if (isLoading) StatusConst.Status.Loading else StatusConst.Status.Default)

    fun setSuccessState(msg: String) {
        // The message is written onto the shared Success value itself, so each call replaces the
        // text that any earlier post carried.
        StatusConst.Status.Success.msg = msg
        status.postValue(StatusConst.Status.Success)
    }

    fun setFailedState(msg: String) {
        StatusConst.Status.Failed.msg = msg
        status.postValue(StatusConst.Status.Failed)
    }
}
