package com.chat.store.ui

import com.chat.wkvip.vipcenter.RecipientSearchState

/**
 * A search that found the buyer's own account is not a recipient: it becomes an error with
 * selfMessage, so a gift or recharge for another user can't go to oneself.
 */
internal fun RecipientSearchState.withSelfSearchResult(selfUid: String, selfMessage: String): RecipientSearchState =
    if (recipient != null && recipient.uid == selfUid) copy(recipient = null, errorMessage = selfMessage) else this

/** The search for note (the typed user id) has finished and found a recipient. */
internal fun RecipientSearchState.isRecipientReady(note: String): Boolean =
    recipient != null && !loading && query == note.trim()
