package com.brarelia.spannablex

import android.app.Activity
import android.app.Fragment
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import com.drake.spannable.movement.ClickableMovementMethod

/**
 * Apply the movement method to all TextViews of the activity's content view, except the excluded ids
 */
fun Activity.applyMovementMethodToTextViews(
    setClickable: Boolean = true,
    @IdRes vararg excludes: Int
) {
    (findViewById<ViewGroup>(android.R.id.content)!!).run {
        // first() throws when the content container has no child, so a content view must already
        // be set.
        children.first().applyMovementMethodToTextViews(setClickable, *excludes)
    }
}

/**
 * Apply the movement method to all TextViews of the fragment's view, except the excluded ids
 */
fun Fragment.applyMovementMethodToTextViews(
    setClickable: Boolean = true,
    @IdRes vararg excludes: Int
) {
    // A null view, before the view exists or after it is destroyed, leaves nothing to walk.
    view.applyMovementMethodToTextViews(setClickable, *excludes)
}

/**
 * Apply the movement method to all TextViews of the binding's root, except the excluded ids
 */
fun ViewBinding.applyMovementMethodToTextViews(
    setClickable: Boolean = true,
    @IdRes vararg excludes: Int
) {
    root.applyMovementMethodToTextViews(setClickable, *excludes)
}

/**
 * Set LinkMovementMethod or ClickableMovementMethod on this TextView
 */
fun TextView.applyMovementMethod(setClickable: Boolean = true) = apply {
    movementMethod = if (setClickable) LinkMovementMethod.getInstance()
    else ClickableMovementMethod.getInstance()
}

/**
 * Walk the view tree and set the movement method on every TextView not in excludes
 */
fun View?.applyMovementMethodToTextViews(
    setClickable: Boolean,
    @IdRes vararg excludes: Int
) {
    // Excludes apply only to TextViews. A ViewGroup whose id is excluded is still walked.
    when (this) {
        is TextView -> if (id !in excludes) applyMovementMethod(setClickable) else return
        is ViewGroup -> children.forEach { it.applyMovementMethodToTextViews(setClickable, *excludes) }
        else -> return
    }
}

fun String.toSpannedString(): SpannedString = SpannedString(this)

/**
 * After SpannableStringBuilder.append(span) to CharSequence, you can use this function to keep Spanned type
 * @param span, predicate CharSequence
 * @return SpannableStringBuilder
 */
fun Spanned.appendSpan(span: CharSequence): SpannableStringBuilder = if (this is SpannableStringBuilder)
    /**
     * A SpannableStringBuilder receiver is appended to in place and returned. Any other Spanned is
     * copied first.
     */
    this.append(span)
else SpannableStringBuilder(this).append(span)

/**
 * Remove all CharacterStyle span from CharSequence
 */
fun CharSequence.removeCharacterStyles(): CharSequence = run {
    // A Spannable input loses its spans in place and is returned itself. Other text is copied into
    // a SpannableString.
    val spannable = if (this is Spannable) this else SpannableString(this)
    val characterList = spannable.getSpans(0, spannable.length, CharacterStyle::class.java)
    for (characterStyle in characterList) {
        spannable.removeSpan(characterStyle)
    }
    spannable
}

/**
 * Remove all certain span from CharSequence
 */
inline fun <reified T> CharSequence.removeSpans(): CharSequence = run {
    // Same in-place rule as above. T is reified so its class can be passed to getSpans.
    val spannable = if (this is Spannable) this else SpannableString(this)
    val certainSpans = spannable.getSpans(0, spannable.length, T::class.java)
    for (certainSpan in certainSpans) {
        spannable.removeSpan(certainSpan)
    }
    spannable
}

/**
 * Build a SpannableStringBuilder with the SpanDsl block
 */
fun buildSpannable(
    input: Any? = null,
    block: SpanDsl.() -> Unit
): SpannableStringBuilder = SpanDsl.create(input as? CharSequence, null).apply(block).build()
