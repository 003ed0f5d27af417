/*
 * A property delegate that builds a view binding lazily. getValue creates it on first read with
 * viewBinder, caches it, and adds an observer to the owner's lifecycle. When that lifecycle is
 * destroyed, the observer calls clear, which removes the observer and posts the nulling of the
 * cache to the main thread. Subclasses decide which lifecycle owner applies.
 */
package com.chat.base.util.viewbindingdelegate

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that creates a [ViewBinding] on first read and drops it when the
 * lifecycle of [getLifecycleOwner] is destroyed (after the destroy callbacks have run).
 */
abstract class ViewBindingProperty<in R : Any, out T : ViewBinding>(
    private val viewBinder: (R) -> T,
) : ReadOnlyProperty<R, T> {

    private var viewBinding: T? = null
    private val lifecycleObserver = ClearOnDestroyLifecycleObserver()
    private var thisRef: R? = null

    abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner

    @MainThread
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // A cached binding is returned without touching the lifecycle, so the observer is added
        // only once per binding.
        viewBinding?.let { return it }
        // Kept so clear can reach the same lifecycle owner later.
        this.thisRef = thisRef
        val lifecycle = getLifecycleOwner(thisRef).lifecycle
        // Reading in the DESTROYED state throws IllegalStateException rather than building a
        // binding that nothing would clear.
        check(lifecycle.currentState != Lifecycle.State.DESTROYED) {
            "Access to viewBinding after Lifecycle is destroyed or hasn't created yet."
        }
        lifecycle.addObserver(lifecycleObserver)
        return viewBinder(thisRef).also { viewBinding = it }
    }

    @MainThread
    fun clear() {
        // A second clear, or one made before any read, finds thisRef null and does nothing.
        val ref = thisRef ?: return
        thisRef = null
        getLifecycleOwner(ref).lifecycle.removeObserver(lifecycleObserver)
        // The cache is emptied by a post so the binding stays readable until the current
        // main-thread work ends. The first read after that builds a new binding.
        mainHandler.post { viewBinding = null }
    }

    private inner class ClearOnDestroyLifecycleObserver : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            clear()
        }
    }

    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }
}

/** A binding that lives as long as the fragment's view. */
fun <F : Fragment, T : ViewBinding> viewBindingFragment(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    FragmentViewBindingProperty(viewBinder)
