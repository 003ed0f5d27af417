/*
 * Holds one replacement rule; getReplaceRules compiles replaceString into a Regex, escaping it
 * first when isRegex is false so it matches literally.
 */
package com.brarelia.spannablex

import androidx.annotation.Keep
import com.brarelia.spannablex.interfaces.OnSpanReplacementMatch

@Keep
data class ReplaceRule(
    val replaceString: String,
    val isRegex: Boolean,
    val matchRange: IntRange?,
    val newString: CharSequence?,
    val replacementMatch: OnSpanReplacementMatch?
) {
    internal fun getReplaceRules(): Regex = Regex(
        if (isRegex) replaceString else
            Regex.escape(replaceString)
    )
}
