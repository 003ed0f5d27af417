/*
 * Carries out ALIPAY payments by opening the order string as a URI with an ACTION_VIEW intent, so
 * whatever app handles that link takes over. pay rejects an empty order string, then hands off to
 * launchAlipay. Every outcome is reported as a PaymentResult.Failed, and the URL is attached only
 * when starting the activity did not throw.
 */
package com.chat.payment.strategy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chat.payment.model.PaymentResult;
import com.chat.payment.model.PaymentType;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
public final class AlipayStrategy implements PaymentStrategy {

    @Inject
    public AlipayStrategy() {
        // 默认无参构造，Hilt 直接注入
    }

    @NotNull
    @Override
    public PaymentType getType() {
        return PaymentType.ALIPAY;
    }

    @Nullable
    @Override
    public Object pay(@NotNull Activity activity, @NotNull String orderInfo, @NotNull Continuation<? super PaymentResult> $completion) {
        // TextUtils.isEmpty treats both null and zero-length strings as empty.
        if (TextUtils.isEmpty(orderInfo)) {
            return new PaymentResult.Failed(PaymentType.ALIPAY, "订单信息为空", null, null,null);
        }

        // 跳转支付宝支付页
        return launchAlipay(activity, orderInfo);
    }

    public final PaymentResult launchAlipay(Activity activity, String payUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
            // NEW_TASK starts the target activity in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

            return new PaymentResult.Failed(PaymentType.ALIPAY, "正在跳转支付宝...", null,payUrl,null);
        } catch (Exception e) {
            return new PaymentResult.Failed(PaymentType.ALIPAY, "打开支付页面失败: " + e.getMessage(),null,null,null);
        }
    }
}
