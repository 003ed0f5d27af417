/*
 * Models the closed set of security center actions as one sealed type, so a when over an action
 * can be exhaustive without an else branch.
 */
package com.chat.security.center

internal sealed interface SecurityAction {
    data class Method(val value: VerificationMethod) : SecurityAction
    data class Input(val value: String) : SecurityAction
    data class Confirmation(val value: String) : SecurityAction
    data class Zone(val value: String) : SecurityAction
    data class Contact(val value: String) : SecurityAction
    data class Default(val value: VerificationMethod) : SecurityAction
    /**
     * Actions without a payload are enum constants rather than data classes, so each is a single
     * shared instance.
     */
    enum class Click : SecurityAction {
        Refresh, Back, Setup, StartPassword, SubmitPassword, ChooseNext, SendCode,
        SubmitBinding, SaveDefault, Defaults, Edit, Remove, Dismiss, Help, Operations, Center,
    }
    data class Select(val value: VerificationMethod) : SecurityAction
}
