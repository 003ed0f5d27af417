package com.chat.uikit.state

import com.chat.base.global.GlobalViewModel

/** Keeps the app-wide [GlobalViewModel] bound at UIKit start for the UIKit screens. */
object UIKitGlobalViewModelStore {

    @Volatile
    private var globalViewModel: GlobalViewModel? = null

    @JvmStatic
    fun bindGlobalViewModel(viewModel: GlobalViewModel) {
        globalViewModel = viewModel
    }

    @JvmStatic
    fun getGlobalViewModel(): GlobalViewModel? = globalViewModel
}
