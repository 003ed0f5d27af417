package com.chat.api.request

// Base para requisições que carregam o número do círculo.
open class CircleBaseReq(
    private var circle_no: String? = null
) {
    open fun getCircleNo(): String? = circle_no

    /**
     * Goes through setCircleNo, so an override applies here too; returns this for chaining.
     */
    fun withCircleNo(circleNo: String): CircleBaseReq {
        setCircleNo(circleNo)
        return this
    }

    open fun setCircleNo(value: String?) {
        this.circle_no = value
    }
}
