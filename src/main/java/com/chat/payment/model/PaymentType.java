/*
 * Lists the payment methods, each with a display label, an icon resource and two channel codes.
 */
package com.chat.payment.model;

import com.chat.payment.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PaymentType {
    ALIPAY("支付宝", R.mipmap.ic_alipay,"zfb_skip","alipay"),
    WECHAT("微信支付", R.mipmap.ic_alipay,"wechat","wechat");

    /**
     * Entry list built once from values(); getEntries returns this same object each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String displayName;
    private final int iconRes;
    @NotNull
    private final String payChannel;
    @NotNull
    private final String payType;

    /**
     * Parameters take payType before payChannel, so ALIPAY gets payType zfb_skip and payChannel
     * alipay, while WECHAT gets wechat for both.
     */
    PaymentType(String displayName, int iconRes,String payType,String payChannel) {
        this.displayName = displayName;
        this.iconRes = iconRes;
        this.payType = payType;
        this.payChannel = payChannel;
    }

    @NotNull
    public static EnumEntries<PaymentType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getDisplayName() { return displayName; }

    public final int getIconRes() { return iconRes; }

    @NotNull
    public final String getPayChannel() {
        return payChannel;
    }

    @NotNull
    public final String getPayType() {
        return payType;
    }
}
