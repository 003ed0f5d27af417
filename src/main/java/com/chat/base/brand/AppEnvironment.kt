/*
 * Build environments, each keyed by a string id.
 */
package com.chat.base.brand

enum class AppEnvironment(val id: String) {
    DEV("dev"),
    PRE("pre"),
    PROD("prod");

    companion object {
        /**
         * Matches the id exactly, and an unknown id throws IllegalStateException.
         */
        fun fromId(id: String): AppEnvironment {
            return entries.firstOrNull { it.id == id }
                ?: error("Unsupported app environment: $id")
        }
    }
}
