package com.chat.uikit.viewmodel.setting

import com.chat.base.kotlin.base.BaseViewModel

/** View model of the test tools screen; the screen keeps its state itself. */
class TestToolsViewModel : BaseViewModel()
