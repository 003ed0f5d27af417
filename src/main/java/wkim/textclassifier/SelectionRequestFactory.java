/*
 * Starts a TextSelection.Request.Builder over text for the range from start inclusive to end
 * exclusive.
 */
package wkim.textclassifier;

import android.view.textclassifier.TextSelection;

public final class SelectionRequestFactory {
  public static TextSelection.Request.Builder newSelectionRequestBuilder(CharSequence text, int start, int end) {
    return new TextSelection.Request.Builder(text, start, end);
  }
}
