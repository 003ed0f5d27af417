package com.brarelia.spannablex.interfaces

/**
 * Called for each match of a [com.brarelia.spannablex.ReplaceRule]; returns the text that takes the
 * matched text's place.
 */
fun interface OnSpanReplacementMatch {
    fun onMatch(result: MatchResult): CharSequence
}
