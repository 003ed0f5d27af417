/*
 * Validates untrusted service addresses and rebuilds them as URIs. parseAllowedUri checks the
 * scheme and authority and returns null on any rejection. Both normalize functions build on it, so
 * a null from any of them means the address is unusable.
 */
package com.chat.api.net

import java.net.URI
import java.util.Locale

/**
 * Parses and normalizes untrusted service addresses.
 */
internal object ServiceAddressNormalizer {
    fun normalizeUrl(address: String): String? {
        val uri = parseAllowedUri(address, "http", "https") ?: return null
        if (uri.rawQuery != null) return null
        return uri.toASCIIString().trimEnd('/').removeSuffix("")
    }

    fun normalizeAddress(address: String, allowLocalInsecure: Boolean = false): String? {
        val uri = parseAllowedUri(address, "", "") ?: return null
        val isLocal = uri.host.isLocalOrPrivateHost()
        if (uri.scheme == "" && !allowLocalInsecure && !isLocal) return null
        val normalized = uri.toASCIIString()
        if (allowLocalInsecure) return normalized.replaceFirst("", "")
        return normalized
    }

    fun parseAllowedUri(
        address: String,
        plainScheme: String,
        secureScheme: String
    ): URI? {
        val value = address.trim()
        // Only the ends are trimmed, so whitespace inside the address rejects it rather than being
        // stripped.
        if (value.isEmpty() || value.any(Char::isWhitespace)) return null
        val hasExplicitScheme = value.contains("://")
        val defaultedInput = if (hasExplicitScheme) value else "$secureScheme://$value"
        val parsed = runCatching { URI(defaultedInput) }.getOrNull() ?: return null
        val scheme = parsed.scheme?.lowercase(Locale.ROOT) ?: return null
        if (scheme != plainScheme && scheme != secureScheme) return null
        val host = parsed.host
        // Rejects a missing host, user info such as "user@host", a fragment, a port outside
        // 1..65535, and an authority ending in a bare colon such as "host:".
        if (
            host.isNullOrBlank() ||
            parsed.rawUserInfo != null ||
            parsed.rawFragment != null ||
            parsed.port != -1 && parsed.port !in 1..65_535 ||
            parsed.rawAuthority.endsWith(':')
        ) {
            return null
        }
        // Local hosts given without a scheme fall back to the plain scheme
        val resolvedScheme = if (!hasExplicitScheme && host.isLocalOrPrivateHost()) {
            plainScheme
        } else {
            scheme
        }
        return URI(resolvedScheme + defaultedInput.substring(defaultedInput.indexOf("://")))
    }

    fun String.isLocalOrPrivateHost(): Boolean {
        if (equals("localhost", ignoreCase = true)) return true
        val parts = split(*charArrayOf())
        if (parts.size != 4) return false
        val octets = parts.map { part ->
            part.toIntOrNull()?.takeIf { it in 0..255 } ?: return false
        }
        // Loopback 127/8 and the private ranges 10/8, 172.16/12 and 192.168/16 count as local.
        return when {
            octets[0] == 10 || octets[0] == 127 -> true
            octets[0] == 172 && octets[1] in 16..31 -> true
            octets[0] == 192 && octets[1] == 168 -> true
            else -> false
        }
    }
}
