package com.chat.api.security

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 单次风险请求的网络发出标记。
 */
class RiskNetworkAttempt(val sent: AtomicBoolean = AtomicBoolean(false))
