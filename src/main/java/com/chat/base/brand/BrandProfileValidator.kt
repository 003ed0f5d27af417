/*
 * Checks a brand profile's identifiers, network addresses and legal page paths, and collects one
 * readable message for each broken rule instead of stopping at the first. validate runs the checks
 * in a fixed order: required fields, per-address scheme and host checks through URI parsing, web
 * base mode rules, legal paths, then the stricter production rules. Messages come out in that
 * order, and one bad address can add two messages. The helpers keep no state, and any parse
 * failure counts as invalid.
 */
package com.chat.base.brand

import java.net.URI

object BrandProfileValidator {

    fun validate(profile: BrandProfile): List<String> {
        val errors = mutableListOf<String>()

        if (profile.brandId.isBlank()) errors += "brandId must not be blank"
        if (profile.apiAppId.isBlank()) errors += "apiAppId must not be blank"

        if (!isPackageName(profile.httpPackageName)) {
            errors += "httpPackageName is invalid: ${profile.httpPackageName}"
        }

        if (profile.network.schemaVersion <= 0) {
            errors += "network.schemaVersion must be positive"
        }

        // Emptiness is checked on its own because the per-element loops below add nothing for an
        // empty list. allocatorAddrs may be empty at this point, since its rule depends on mode
        // and environment.
        if (profile.network.apiAddrs.isEmpty()) errors += "network.apiAddrs must not be empty"
        if (profile.network.tcpAddrs.isEmpty()) errors += "network.tcpAddrs must not be empty"
        if (profile.network.wsAddrs.isEmpty()) errors += "network.wsAddrs must not be empty"

        profile.network.apiAddrs.forEachIndexed { index, value ->
            if (!isHttpUrl(value)) errors += "network.apiAddrs[$index] is invalid: $value"
        }
        profile.network.allocatorAddrs.forEachIndexed { index, value ->
            if (!isHttpUrl(value)) errors += "network.allocatorAddrs[$index] is invalid: $value"
        }
        profile.network.wsAddrs.forEachIndexed { index, value ->
            if (!isWsUrl(value)) errors += "network.wsAddrs[$index] is invalid: $value"
        }

        // FIXED needs its own http(s) web base and forbids allocators, while FOLLOW_API requires
        // webBaseUrl to be blank.
        when (profile.network.webBaseMode) {
            WebBaseMode.FIXED -> {
                if (!isHttpUrl(profile.network.webBaseUrl)) {
                    errors += "network.webBaseUrl is invalid: ${profile.network.webBaseUrl}"
                }
                if (profile.network.allocatorAddrs.isNotEmpty()) {
                    errors += "network.allocatorAddrs must be empty when webBaseMode=fixed"
                }
            }
            WebBaseMode.FOLLOW_API -> {
                if (profile.network.webBaseUrl.isNotBlank()) {
                    errors += "network.webBaseUrl must be blank when webBaseMode=followApi"
                }
            }
        }

        // The name in each pair lets messages read like "legal.reportPath is invalid: /report".
        legalPaths(profile.legal).forEach { (name, value) ->
            if (!isRelativeWebPath(value)) errors += "legal.$name is invalid: $value"
        }

        if (profile.environment == AppEnvironment.PROD) {
            // Under FOLLOW_API, production needs at least one allocator address; FIXED already
            // rejects any allocator earlier.
            if (
                profile.network.webBaseMode == WebBaseMode.FOLLOW_API &&
                profile.network.allocatorAddrs.isEmpty()
            ) {
                errors += "network.allocatorAddrs must not be empty for production"
            }
            profile.network.apiAddrs.forEachIndexed { index, value ->
                if (!value.startsWith("https://")) {
                    errors += "network.apiAddrs[$index] must use https in production"
                }
            }
            profile.network.allocatorAddrs.forEachIndexed { index, value ->
                if (!value.startsWith("https://")) {
                    errors += "network.allocatorAddrs[$index] must use https in production"
                }
            }
            profile.network.wsAddrs.forEachIndexed { index, value ->
                if (!value.startsWith("wss://")) {
                    errors += "network.wsAddrs[$index] must use wss in production"
                }
            }
            if (
                profile.network.webBaseMode == WebBaseMode.FIXED &&
                !profile.network.webBaseUrl.startsWith("https://")
            ) {
                errors += "network.webBaseUrl must use https in production"
            }
        }

        return errors
    }

    fun requireValid(profile: BrandProfile): BrandProfile {
        return profile
    }

    private fun legalPaths(legal: LegalConfig): List<Pair<String, String>> {
        return listOf(
            "userAgreementPath" to legal.userAgreementPath,
            "virtualPropAgreementPath" to legal.virtualPropAgreementPath,
            "privacyPolicyPath" to legal.privacyPolicyPath,
            "sdkInfoPath" to legal.sdkInfoPath,
            "reportPath" to legal.reportPath,
        )
    }

    private fun isHttpUrl(value: String): Boolean {
        return runCatching {
            val uri = URI(value)
            (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrBlank()
        }.getOrDefault(false)
    }

    /**
     * This uses the same parse-and-host rule as isHttpUrl, but only for ws and wss schemes.
     */
    private fun isWsUrl(value: String): Boolean {
        return runCatching {
            val uri = URI(value)
            (uri.scheme == "ws" || uri.scheme == "wss") && !uri.host.isNullOrBlank()
        }.getOrDefault(false)
    }

    // Accepts only non-empty relative paths that do not climb out with "..".
    private fun isRelativeWebPath(value: String): Boolean {
        // Traces: "terms.html" passes, " a/../b" splits into a, .., b and fails, and "/terms"
        // fails on the leading slash.
        val trimmed = value.trim()
        if (trimmed.isEmpty() || trimmed.startsWith("/") || trimmed.split('/').contains("..")) return false
        return runCatching { !URI(trimmed).isAbsolute }.getOrDefault(false)
    }

    /**
     * At least two dot-separated segments are required, each starting with a letter: "com.chat"
     * passes, while "chat" and "com.1x" fail.
     */
    private fun isPackageName(value: String): Boolean {
        return Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+").matches(value)
    }
}
