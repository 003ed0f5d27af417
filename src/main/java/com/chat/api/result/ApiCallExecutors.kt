package com.chat.api.result

object ApiCallExecutors {

    private val defaultDelegate: Lazy<DefaultApiCallExecutor> = lazy { createDefault() }

    /**
     * Each call makes a new executor; only default hands out the shared one.
     */
    @JvmStatic
    fun createDefault(): DefaultApiCallExecutor = DefaultApiCallExecutor()

    val default: DefaultApiCallExecutor
        get() = defaultDelegate.value
}
