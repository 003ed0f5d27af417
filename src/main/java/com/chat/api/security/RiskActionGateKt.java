/*
 * Maps a server result code to the message shown when a risk-action check fails; null, or any code
 * outside 46001 to 46008, gives null.
 */
package com.chat.api.security;

import org.jetbrains.annotations.Nullable;

public final class RiskActionGateKt {
    @Nullable
    public static final String getRiskActionMessage(@Nullable Integer code) {
        // The nesting works as a switch. 46001 asks the user to set up two-step verification
        // first, 46002 and 46003 share one expired-verification message, and 46004 to 46008 each
        // get their own message; for example, 46008 says risky actions are frozen for 60 minutes.
        if (code == null || code.intValue() != 46001) {
            if ((code == null || code.intValue() != 46002) && (code == null || code.intValue() != 46003)) {
                if (code == null || code.intValue() != 46004) {
                    if (code == null || code.intValue() != 46005) {
                        if (code == null || code.intValue() != 46006) {
                            if (code == null || code.intValue() != 46007) {
                                if (code == null || code.intValue() != 46008) {
                                    return null;
                                }
                                return "风险操作已被冻结，请60分钟后重试";
                            }
                            return "验证方式已变更，请刷新认证状态后重新验证";
                        }
                        return "登录已失效，请重新登录";
                    }
                    return "该操作尚未配置安全验证，请稍后重试";
                }
                return "安全验证服务暂不可用，请稍后重试";
            }
            return "本次安全验证已失效，请重新操作并验证；若此前超时，请先核实操作结果";
        }
        return "请先在安全中心设置二次验证，再返回重试";
    }
}
