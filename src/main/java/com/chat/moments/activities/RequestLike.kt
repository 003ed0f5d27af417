/*
 * Calls MomentService.like with the moment's moment_no and returns its CommonResponse, whose
 * status and msg likeMoment checks.
 */
package com.chat.moments.activities

import com.chat.api.net.NetworkRuntime
import com.chat.api.service.MomentService
import com.chat.base.base.CommonResponse
import com.chat.moments.entity.Moments

suspend fun requestLike(moments: Moments): CommonResponse = NetworkRuntime.createService(
    MomentService::class.java
).like(moments.moment_no)
