/*
 * Holds app-wide observable flags and a replaceable suspend initializer, which createInitData runs
 * in a coroutine tied to this view model's lifetime.
 */
package com.chat.base.global

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class GlobalViewModel(application: Application) : AndroidViewModel(application) {

    val isChangeTheme: MutableLiveData<Boolean> = MutableLiveData(false)

    // 归档初始化入口
    var archiveInitAction: (suspend (Application, String) -> Unit) = { _, _ -> }

    fun createInitData(application: Application, uid: String) {
        // Each call starts a separate coroutine, and the default action does nothing until it is
        // replaced.
        viewModelScope.launch {
            archiveInitAction(application, uid)
        }
    }

    val svgConfigLoaded = MutableLiveData<Boolean>(false)
}
