package com.chat.groupmanage.viewmodel

import androidx.lifecycle.ViewModel

/** The group blacklist screen's view model, kept for the screen's lifetime. */
class GroupBlacklistViewModel : ViewModel()
