/*
 * Delivers each set value at most once: setValue raises a shared flag, and the first wrapped
 * observer to receive that value clears it, so an observer that attaches again later does not get
 * the same value.
 */
package com.chat.base.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, {
            // Deliver each value only once, to the first observer that sees it
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * This assigns through setValue, so the flag is raised and an active observer receives null
     * once.
     */
    fun clear(){
        value = null
    }
}
