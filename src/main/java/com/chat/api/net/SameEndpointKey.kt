/*
 * Returns true only when the endpoint names match ignoring case and the new key is non-blank and
 * equals the cached key.
 */
package com.chat.api.net

fun sameEndpointKey(
    endpointName: String,
    cachedEndpointName: String?,
    cachedKey: String?,
    newKey: String
): Boolean {
    return cachedEndpointName != null &&
            endpointName.equals(cachedEndpointName, ignoreCase = true) &&
            newKey.isNotBlank() &&
            cachedKey == newKey
}
