/*
 * Carries one boolean flag, exist, which defaults to true when unset.
 */
package com.chat.api.entity.group

data class GroupExistResponse(
    val exist: Boolean = true,
)
