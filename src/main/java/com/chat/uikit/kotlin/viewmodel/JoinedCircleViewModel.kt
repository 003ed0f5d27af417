/*
 * Loads the list of circles that a user has joined from the network service and keeps it in memory
 * for the screen to read. Success replaces the whole list and sets status to Success. Failure
 * passes the message to setFailedState. Errors thrown in the coroutine go to the base class's
 * exceptionHandler.
 */
package com.chat.uikit.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.net.RetrofitUtils
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.kotlin.entity.JoinedCircleModel
import com.chat.uikit.kotlin.service.MutualServiceKt
import kotlinx.coroutines.launch

class JoinedCircleViewModel : BaseViewModel() {
    
    private val joinedCircles = mutableListOf<JoinedCircleModel>()
    
    /**
     * Returns the backing list itself, so a later load changes the contents that callers already
     * hold.
     */
    fun getJoinedCircles(): List<JoinedCircleModel> = joinedCircles

    fun loadJoinedCircles(uid: String) {
        viewModelScope.launch(exceptionHandler) {
            when (val response =
                RetrofitUtils.createService(MutualServiceKt::class.java)
                    .getJoinedCircles(uid)
                    .toApiResponse()) {
                is ApiResponse.Success -> {
                    val data = response.data
                    // The list is cleared before adding, so calling the load again does not
                    // duplicate entries.
                    joinedCircles.clear()
                    joinedCircles.addAll(data.list)
                    status.value = StatusConst.Status.Success
                }
                is ApiResponse.Failure -> {
                    // On failure the list keeps what the last successful load put in it.
                    setFailedState(response.message)
                }
                else -> {}
            }
        }
    }
}
