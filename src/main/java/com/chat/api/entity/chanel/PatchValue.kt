package com.chat.api.entity.chanel

/**
 * 补丁字段标记。
 *
 * `Absent` 表示这次同步没有覆盖该字段；`Value` 表示显式给出了值。
 */
sealed interface PatchValue<out T> {
    /** 未由这次同步覆盖的字段。 */
    data object Absent : PatchValue<Nothing>

    /** 明确携带值的补丁字段。 */
    data class Value<T>(val value: T) : PatchValue<T>
}
