/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding each changed value to it. Equality
 * and hash code come from the wrapped function. Two wrappers around the same function therefore
 * count as one observer in equality-based lookups.
 */
package com.chat.wknote2.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any other observer that also exposes a function delegate compares equal when the two
            // delegates are equal.
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
