package com.chat.security.ui

/**
 * uid may be blank; stableKey is kept separate from it.
 */
data class BlackListUserUiModel(
    val stableKey: String,
    val uid: String,
    val displayName: String,
)

/**
 * A remark wins over the name, and the name over the uid. The key joins uid and position, so two
 * rows for the same uid still get distinct keys.
 */
internal fun List<com.chat.api.entity.security.BlackUserInfo>.toUiModels(): List<BlackListUserUiModel> =
    mapIndexed { index, info ->
        val uid = info.uid.orEmpty()
        BlackListUserUiModel(
            stableKey = "$uid#$index",
            uid = uid,
            displayName = info.remark?.takeIf { it.isNotBlank() }
                ?: info.name?.takeIf { it.isNotBlank() }
                ?: uid,
        )
    }
