package com.chat.security.risk

import com.chat.security.R

/**
 * Exact paths are compared first. The regex branches must match the whole path, so
 * "/v1/groups/7/exit/x" falls to the generic title.
 */
fun resolveRiskTitle(path: String): Int = when {
    path == "/v1/rpc/user.User/UpdateSafeCode" -> R.string.sc_update_pin
    path == "/v1/rpc/user.User/DeleteAuthMethod" -> R.string.sc_remove
    path == "/v1/user/updatepassword" -> R.string.sc_risk_password
    path == "/v1/rpc/user.User/BindPhone" -> R.string.sc_risk_phone
    path == "/v1/rpc/user.User/BindEmail" -> R.string.sc_risk_email
    path == "/v1/circle/disband" -> R.string.sc_risk_disband_circle
    path == "/v1/circle/transfer" -> R.string.sc_risk_transfer_circle
    path.matches(Regex("/v1/user/destroy/[0-9]+")) -> R.string.sc_risk_cancel
    path.matches(Regex("/v1/groups/[^/]+/disband")) -> R.string.sc_risk_disband_group
    path.matches(Regex("/v1/groups/[^/]+/transfer/[^/]+")) -> R.string.sc_risk_transfer_group
    path.matches(Regex("/v1/groups/[^/]+/exit")) -> R.string.sc_risk_leave_group
    else -> R.string.sc_verify_title
}
