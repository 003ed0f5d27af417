package com.chat.base.util.viewbindingdelegate;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * A property delegate for a [Fragment] to create a [ViewBinding] instance.
 *
 * @param viewBindingFactory A function to create [ViewBinding] from the associated [Fragment].
 */
final class FragmentViewBindingProperty<F extends Fragment, T extends ViewBinding> extends ViewBindingProperty<F, T> {
    public FragmentViewBindingProperty(@NotNull Function1<? super F, ? extends T> viewBindingFactory) {
        super(viewBindingFactory);
    }

    @NotNull
    @Override
    public LifecycleOwner getLifecycleOwner(@NotNull F thisRef) {
        // The binding follows the fragment's view lifetime, not the fragment's own lifecycle. This
        // call throws if the fragment has no view yet or it has been destroyed.
        return thisRef.getViewLifecycleOwner();
    }
}
