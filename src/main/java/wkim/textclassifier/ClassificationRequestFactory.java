/*
 * Starts a TextClassification.Request.Builder over text for the range from start inclusive to end
 * exclusive, to be finished by the caller.
 */
package wkim.textclassifier;

import android.view.textclassifier.TextClassification;

public final class ClassificationRequestFactory {
  public static TextClassification.Request.Builder newClassificationRequestBuilder(CharSequence text, int start, int end) {
    return new TextClassification.Request.Builder(text, start, end);
  }
}
