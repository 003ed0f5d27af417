/*
 * Collects timing and count figures for one batch of messages, with every cost kept in
 * nanoseconds. Each cost has a setter that overwrites it, and some also have an add method that
 * accumulates, so a caller can either record one measurement or sum several into the same field.
 * The *Ms methods derive milliseconds from the current nanosecond value on each call instead of
 * storing them. Counts are plain int fields with only get and set. A fresh instance starts every
 * field at zero.
 */
package com.lorvevan.wukongim.message;

public final class MessageBatchTraceStats {
    /**
     * Accept-group costs: only the order-seq and msg-create totals get add methods, and the others
     * change only through their setters.
     */
    private long acceptNoteCostNanos;
    private long acceptParseCostNanos;
    private long acceptOrderSeqCostNanos;
    private long acceptConvertCostNanos;
    private long acceptMsgCreateCostNanos;
    private long acceptCostNanos;

    /**
     * Proto-group costs: decode and the top-level protocol cost are set-only, while read, msg-key,
     * payload-decrypt, decrypt, digest, encrypt, build and base64 each have an add method for
     * summing.
     */
    private long protoDecodeCostNanos;
    private long protoReadCostNanos;
    private long protoMsgKeyCostNanos;
    private long protoPayloadDecryptCostNanos;
    private long protoDecryptCostNanos;
    private long protoMsgKeyDigestCostNanos;
    private long protoMsgKeyEncryptCostNanos;
    private long protoMsgKeyBuildCostNanos;
    private long protoPayloadBase64CostNanos;
    private long protocolCostNanos;
    /**
     * Counts are int and, unlike the costs, have no millisecond view or add method.
     */
    private int packetCount;

    /**
     * Framer, idle-wait and other-dispatch costs are set-only, with no add method.
     */
    private long framerCostNanos;
    private int frameCount;
    private int receivedCount;
    private long idleWaitCostNanos;
    private long otherDispatchCostNanos;

    public long getAcceptNoteCostNanos() {
        return acceptNoteCostNanos;
    }

    public void setAcceptNoteCostNanos(long acceptNoteCostNanos) {
        this.acceptNoteCostNanos = acceptNoteCostNanos;
    }

    public long getAcceptParseCostNanos() {
        return acceptParseCostNanos;
    }

    public void setAcceptParseCostNanos(long acceptParseCostNanos) {
        this.acceptParseCostNanos = acceptParseCostNanos;
    }

    public long getAcceptOrderSeqCostNanos() {
        return acceptOrderSeqCostNanos;
    }

    public void setAcceptOrderSeqCostNanos(long acceptOrderSeqCostNanos) {
        this.acceptOrderSeqCostNanos = acceptOrderSeqCostNanos;
    }

    /**
     * Adds to the running total instead of replacing it, so calling setAcceptOrderSeqCostNanos
     * afterwards discards what was summed. The sign is not checked, so a negative cost lowers the
     * total.
     */
    public void addAcceptOrderSeqCostNanos(long costNanos) {
        this.acceptOrderSeqCostNanos += costNanos;
    }

    public long getAcceptConvertCostNanos() {
        return acceptConvertCostNanos;
    }

    public void setAcceptConvertCostNanos(long acceptConvertCostNanos) {
        this.acceptConvertCostNanos = acceptConvertCostNanos;
    }

    public long getAcceptMsgCreateCostNanos() {
        return acceptMsgCreateCostNanos;
    }

    public void setAcceptMsgCreateCostNanos(long acceptMsgCreateCostNanos) {
        this.acceptMsgCreateCostNanos = acceptMsgCreateCostNanos;
    }

    /**
     * Accumulating counterpart of setAcceptMsgCreateCostNanos. For example, adding 400_000 and
     * then 700_000 from zero leaves 1_100_000 ns, which acceptMsgCreateCostMs reports as 1.
     */
    public void addAcceptMsgCreateCostNanos(long costNanos) {
        this.acceptMsgCreateCostNanos += costNanos;
    }

    public long getAcceptCostNanos() {
        return acceptCostNanos;
    }

    /**
     * Set-only: this field has no add method, so each call replaces the previous value.
     */
    public void setAcceptCostNanos(long acceptCostNanos) {
        this.acceptCostNanos = acceptCostNanos;
    }

    public long getProtoDecodeCostNanos() {
        return protoDecodeCostNanos;
    }

    public void setProtoDecodeCostNanos(long protoDecodeCostNanos) {
        this.protoDecodeCostNanos = protoDecodeCostNanos;
    }

    public long getProtoReadCostNanos() {
        return protoReadCostNanos;
    }

    public void setProtoReadCostNanos(long protoReadCostNanos) {
        this.protoReadCostNanos = protoReadCostNanos;
    }

    /**
     * Sums into the same field that setProtoReadCostNanos overwrites, so the order of set and add
     * calls decides the final value.
     */
    public void addProtoReadCostNanos(long costNanos) {
        this.protoReadCostNanos += costNanos;
    }

    public long getProtoMsgKeyCostNanos() {
        return protoMsgKeyCostNanos;
    }

    public void setProtoMsgKeyCostNanos(long protoMsgKeyCostNanos) {
        this.protoMsgKeyCostNanos = protoMsgKeyCostNanos;
    }

    public void addProtoMsgKeyCostNanos(long costNanos) {
        this.protoMsgKeyCostNanos += costNanos;
    }

    public long getProtoPayloadDecryptCostNanos() {
        return protoPayloadDecryptCostNanos;
    }

    public void setProtoPayloadDecryptCostNanos(long protoPayloadDecryptCostNanos) {
        this.protoPayloadDecryptCostNanos = protoPayloadDecryptCostNanos;
    }

    public void addProtoPayloadDecryptCostNanos(long costNanos) {
        this.protoPayloadDecryptCostNanos += costNanos;
    }

    public long getProtoDecryptCostNanos() {
        return protoDecryptCostNanos;
    }

    public void setProtoDecryptCostNanos(long protoDecryptCostNanos) {
        this.protoDecryptCostNanos = protoDecryptCostNanos;
    }

    /**
     * Accumulates into protoDecryptCostNanos, a separate field from protoPayloadDecryptCostNanos;
     * adding to one does not change the other.
     */
    public void addProtoDecryptCostNanos(long costNanos) {
        this.protoDecryptCostNanos += costNanos;
    }

    public long getProtoMsgKeyDigestCostNanos() {
        return protoMsgKeyDigestCostNanos;
    }

    public void setProtoMsgKeyDigestCostNanos(long protoMsgKeyDigestCostNanos) {
        this.protoMsgKeyDigestCostNanos = protoMsgKeyDigestCostNanos;
    }

    public void addProtoMsgKeyDigestCostNanos(long costNanos) {
        this.protoMsgKeyDigestCostNanos += costNanos;
    }

    public long getProtoMsgKeyEncryptCostNanos() {
        return protoMsgKeyEncryptCostNanos;
    }

    public void setProtoMsgKeyEncryptCostNanos(long protoMsgKeyEncryptCostNanos) {
        this.protoMsgKeyEncryptCostNanos = protoMsgKeyEncryptCostNanos;
    }

    public void addProtoMsgKeyEncryptCostNanos(long costNanos) {
        this.protoMsgKeyEncryptCostNanos += costNanos;
    }

    public long getProtoMsgKeyBuildCostNanos() {
        return protoMsgKeyBuildCostNanos;
    }

    public void setProtoMsgKeyBuildCostNanos(long protoMsgKeyBuildCostNanos) {
        this.protoMsgKeyBuildCostNanos = protoMsgKeyBuildCostNanos;
    }

    public void addProtoMsgKeyBuildCostNanos(long costNanos) {
        this.protoMsgKeyBuildCostNanos += costNanos;
    }

    public long getProtoPayloadBase64CostNanos() {
        return protoPayloadBase64CostNanos;
    }

    public void setProtoPayloadBase64CostNanos(long protoPayloadBase64CostNanos) {
        this.protoPayloadBase64CostNanos = protoPayloadBase64CostNanos;
    }

    public void addProtoPayloadBase64CostNanos(long costNanos) {
        this.protoPayloadBase64CostNanos += costNanos;
    }

    /**
     * Set-only like protoDecodeCostNanos. Nothing here derives it from the proto sub-costs, so it
     * holds whatever the caller stores.
     */
    public long getProtocolCostNanos() {
        return protocolCostNanos;
    }

    public void setProtocolCostNanos(long protocolCostNanos) {
        this.protocolCostNanos = protocolCostNanos;
    }

    /**
     * Returns the stored count as is; none of the proto add methods update packetCount.
     */
    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public long getFramerCostNanos() {
        return framerCostNanos;
    }

    public void setFramerCostNanos(long framerCostNanos) {
        this.framerCostNanos = framerCostNanos;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * receivedCount is independent of frameCount and packetCount, and no method here keeps them
     * consistent.
     */
    public int getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    public long getIdleWaitCostNanos() {
        return idleWaitCostNanos;
    }

    /**
     * Overwrites any earlier idle-wait value. The only way to accumulate this field is to read it,
     * add, and set it back.
     */
    public void setIdleWaitCostNanos(long idleWaitCostNanos) {
        this.idleWaitCostNanos = idleWaitCostNanos;
    }

    public long getOtherDispatchCostNanos() {
        return otherDispatchCostNanos;
    }

    public void setOtherDispatchCostNanos(long otherDispatchCostNanos) {
        this.otherDispatchCostNanos = otherDispatchCostNanos;
    }

    /**
     * Each *Ms method recomputes from the current nanosecond field, so a later set or add shows up
     * on the next call.
     */
    public long acceptNoteCostMs() {
        return toMillis(acceptNoteCostNanos);
    }

    public long acceptParseCostMs() {
        return toMillis(acceptParseCostNanos);
    }

    public long acceptOrderSeqCostMs() {
        return toMillis(acceptOrderSeqCostNanos);
    }

    public long acceptConvertCostMs() {
        return toMillis(acceptConvertCostNanos);
    }

    public long acceptMsgCreateCostMs() {
        return toMillis(acceptMsgCreateCostNanos);
    }

    /**
     * The overall accept cost in milliseconds is not computed from the accept sub-costs; it
     * converts only acceptCostNanos.
     */
    public long acceptCostMs() {
        return toMillis(acceptCostNanos);
    }

    public long protoDecodeCostMs() {
        return toMillis(protoDecodeCostNanos);
    }

    public long protoReadCostMs() {
        return toMillis(protoReadCostNanos);
    }

    public long protoMsgKeyCostMs() {
        return toMillis(protoMsgKeyCostNanos);
    }

    public long protoPayloadDecryptCostMs() {
        return toMillis(protoPayloadDecryptCostNanos);
    }

    public long protoDecryptCostMs() {
        return toMillis(protoDecryptCostNanos);
    }

    public long protoMsgKeyDigestCostMs() {
        return toMillis(protoMsgKeyDigestCostNanos);
    }

    public long protoMsgKeyEncryptCostMs() {
        return toMillis(protoMsgKeyEncryptCostNanos);
    }

    public long protoMsgKeyBuildCostMs() {
        return toMillis(protoMsgKeyBuildCostNanos);
    }

    public long protoPayloadBase64CostMs() {
        return toMillis(protoPayloadBase64CostNanos);
    }

    public long protocolCostMs() {
        return toMillis(protocolCostNanos);
    }

    public long framerCostMs() {
        return toMillis(framerCostNanos);
    }

    public long idleWaitCostMs() {
        return toMillis(idleWaitCostNanos);
    }

    /**
     * Last of the millisecond views; the counts have no such view.
     */
    public long otherDispatchCostMs() {
        return toMillis(otherDispatchCostNanos);
    }

    /**
     * Integer division truncates toward zero: 2_999_999 ns gives 2 ms and 999_999 ns gives 0, so
     * costs under a millisecond read as zero, and -1_500_000 gives -1.
     */
    private long toMillis(long nanos) {
        return nanos / 1_000_000L;
    }
}
