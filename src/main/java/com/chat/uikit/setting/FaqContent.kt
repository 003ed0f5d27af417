package com.chat.uikit.setting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

private const val FAQ_APP_NAME_PLACEHOLDER = "{{app_name}}"

@Keep
data class FaqContent(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("items")
    val items: List<FaqItemData> = emptyList()
)

// Substitutes the app name for the placeholder in the title and in every question and answer.
fun FaqContent.replaceAppName(appName: String): FaqContent {
    /**
     * Every placeholder occurrence is replaced: "Why {{app_name}}?" with "Foo" becomes "Why Foo?".
     * The receiver is not modified.
     */
    return copy(
        title = title.replace(FAQ_APP_NAME_PLACEHOLDER, appName),
        items = items.map {
            it.copy(
                question = it.question.replace(FAQ_APP_NAME_PLACEHOLDER, appName),
                answer = it.answer.replace(FAQ_APP_NAME_PLACEHOLDER, appName)
            )
        }
    )
}
