package com.chat.uikit.enity

/**
 * A user's Signal key bundle as returned by user/signal/getkey.
 */
data class WKSignalData(
    val uid: String? = null,
    val identity_key: String? = null,
    val signed_prekey_id: Int = 0,
    val signed_pubkey: String? = null,
    val signed_signature: String? = null,
    val registration_id: Int = 0,
    val onetime_prekey: OnetimePrekey? = null,
) {
    data class OnetimePrekey(
        val key_id: Int = 0,
        val pubkey: String? = null,
    )
}
