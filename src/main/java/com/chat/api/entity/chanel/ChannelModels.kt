package com.chat.api.entity.chanel

/**
 * A present value becomes Value, null becomes Absent (the field is left as it is).
 */
fun <T> T?.asPatchValue(): PatchValue<T> = if (this != null) PatchValue.Value(this) else PatchValue.Absent
