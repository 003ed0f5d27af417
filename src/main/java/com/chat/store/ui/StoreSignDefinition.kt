/*
 * Pairs a sign number with its name for a user's sign catalog.
 */
package com.chat.store.ui

data class StoreSignDefinition(
    val signNo: String,
    val name: String
)
