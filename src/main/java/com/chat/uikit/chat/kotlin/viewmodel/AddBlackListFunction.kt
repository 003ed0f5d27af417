/*
 * Wraps UserService.addBlackList as a suspend (String) -> CommonResponse by delegating to its
 * function reference.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.service.UserService
import com.chat.base.base.CommonResponse

private class AddBlackListFunction(
    receiver: UserService,
) : suspend (String) -> CommonResponse by receiver::addBlackList
