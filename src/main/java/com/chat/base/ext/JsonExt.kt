package com.chat.base.ext

import org.json.JSONObject

// 扩展函数：安全获取JSONObject中的String值
fun JSONObject.safeGetString(key: String, fallback: String = ""): String {
    // The fallback applies to a missing key and to a JSON null value.
    return if (!isNull(key)) optString(key) else fallback
}

// 扩展函数：安全获取JSONObject中的Int值
fun JSONObject.safeGetInt(key: String, fallback: Int = 0): Int {
    // A present value that cannot convert to Int gives 0, not the fallback.
    return if (has(key)) optInt(key) else fallback
}

// 扩展函数：安全获取JSONObject中的JSONObject
fun JSONObject.safeGetJSONObject(key: String): JSONObject {
    // This never returns null. A missing key or a non-object value gives a new, detached empty
    // object.
    return if (has(key)) optJSONObject(key) ?: JSONObject() else JSONObject()
}
