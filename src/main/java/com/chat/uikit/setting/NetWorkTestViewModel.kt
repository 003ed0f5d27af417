package com.chat.uikit.setting

import com.chat.base.kotlin.base.BaseViewModel

/**
 * View model of [NetWorkTestActivity]: the page keeps its ping and connection state in the activity
 * itself, so this one carries only what [BaseViewModel] gives.
 */
class NetWorkTestViewModel : BaseViewModel()
