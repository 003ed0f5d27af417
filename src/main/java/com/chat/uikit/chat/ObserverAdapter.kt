package com.chat.uikit.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 适配器类，用于将 lambda 函数包装为 Observer
 */
internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, 
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality follows the wrapped lambda, so two wrappers of one lambda are equal and LiveData
     * can remove either.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * This matches equals by hashing the same delegate.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): kotlin.Function<*> = function
}
