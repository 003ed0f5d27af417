package com.chat.base.global;

/**
 * Plain int codes. REJECT is the refusal itself and REJECTED is the later notice of it.
 */
public final class ApplyStatus {
    private ApplyStatus() {}

    public static final ApplyStatus INSTANCE = new ApplyStatus();

    public static final int CONFIRM  = 0; // pending: can be accepted/rejected
    public static final int ACCEPT   = 1; // accepted
    public static final int REJECT   = 2; // refused
    public static final int EXPIRED  = 3; // expired
    public static final int REJECTED = 4; // notified of refusal
    public static final int WAIT     = 5; // submitted, awaiting approval
}
