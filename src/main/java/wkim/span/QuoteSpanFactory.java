/*
 * Creates a QuoteSpan with stripe color, stripe width and gap width, in that order.
 */
package wkim.span;

import android.text.style.QuoteSpan;

public final class QuoteSpanFactory {
  public static QuoteSpan newQuoteSpan(int color, int stripeWidth, int gapWidth) {
    return new QuoteSpan(color, stripeWidth, gapWidth);
  }
}
