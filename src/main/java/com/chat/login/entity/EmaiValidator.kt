package com.chat.login.entity

/**
 * Checks the shape of an email account typed on the login screen: one '@', a non-empty local part
 * and a dotted domain whose labels are letters, digits or '-', with no whitespace anywhere.
 */
object EmaiValidator {
    private val EMAIL = Regex("^[A-Za-z0-9._%+\\-]+@([A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$")

    @JvmStatic
    fun validate(email: String?): Boolean {
        if (email.isNullOrEmpty()) return false
        val local = email.substringBefore('@')
        if (local.startsWith('.') || local.endsWith('.') || ".." in local) return false
        return EMAIL.matches(email)
    }
}
