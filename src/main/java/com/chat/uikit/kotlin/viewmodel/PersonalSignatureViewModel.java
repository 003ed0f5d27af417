/*
 * Declares a view model that adds nothing to BaseViewModel and reuses its Compose stability value.
 */
package com.chat.uikit.kotlin.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.kotlin.base.BaseViewModel;

import kotlin.jvm.JvmField;

@StabilityInferred(parameters = 0)
public final class PersonalSignatureViewModel extends BaseViewModel {
    @JvmField
    public static final int $stable = BaseViewModel.$stable;
}
