/*
 * Builds the profile header's membership state from raw account fields. create picks a membership
 * through AvatarMembership.resolve, keeps the expiry that matches it, and records whether any
 * membership ever existed so that showExpired can offer renewal.
 */
package com.chat.uikit.fragment

import com.chat.base.ui.components.AvatarMembership

data class ProfileHeaderState(
    val membership: AvatarMembership,
    val expiresAtSeconds: Long,
    val previouslyOpened: Boolean,
) {
    /** A membership was opened before but has run out, so the header offers renewal. */
    val showExpired: Boolean
        get() = previouslyOpened && membership == AvatarMembership.NORMAL

    companion object {
        fun create(
            type: Int,
            vipExpiresAtSeconds: Long,
            utalkExpiresAtSeconds: Long,
            referenceSeconds: Long,
        ): ProfileHeaderState {
            val membership = AvatarMembership.resolve(
                type,
                utalkExpiresAtSeconds,
                referenceSeconds,
            )
            // NORMAL carries no expiry, so expiresAtSeconds is 0 for it, while VIP and UTALK each
            // take their own timestamp.
            val expiresAt = when (membership) {
                AvatarMembership.VIP -> vipExpiresAtSeconds
                AvatarMembership.UTALK -> utalkExpiresAtSeconds
                AvatarMembership.NORMAL -> 0L
            }
            // previouslyOpened is true when any input is nonzero. For example, type 0, vip 0 and
            // utalk 1200 give true, so a NORMAL result shows the expired state.
            return ProfileHeaderState(
                membership = membership,
                expiresAtSeconds = expiresAt,
                previouslyOpened = type != 0 || vipExpiresAtSeconds > 0L || utalkExpiresAtSeconds > 0L,
            )
        }
    }
}
