package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.createCoroutineExceptionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
 * Base of the chat view models: a status stream for member sync progress, and the exception
 * handler their coroutines run with, which logs a failure instead of crashing.
 */
open class ChatBaseViewModel : ViewModel() {

    val statusLiveData = MutableLiveData<StatusConst.Status>()

    val exceptionHandler: CoroutineExceptionHandler = createCoroutineExceptionHandler { throwable ->
        Timber.tag(javaClass.simpleName).e(throwable)
    }
}
