/*
 * Lets a RiskActionGate be called like a function inside this file, passing the uid and the
 * token-taking block to runAuthorized.
 */
package com.chat.security.center

import com.chat.api.security.RiskActionGate
import com.chat.base.base.BaseResponse

private suspend operator fun RiskActionGate.invoke(
    uid: String,
    block: suspend (token: String) -> BaseResponse,
): BaseResponse = runAuthorized(uid, block)
