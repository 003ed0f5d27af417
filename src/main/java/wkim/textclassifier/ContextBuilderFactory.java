/*
 * Starts a TextClassificationContext.Builder that records the calling package name and the type of
 * widget the text comes from.
 */
package wkim.textclassifier;

import android.view.textclassifier.TextClassificationContext;

public final class ContextBuilderFactory {
  public static TextClassificationContext.Builder newContextBuilder(String packageName, String widgetType) {
    return new TextClassificationContext.Builder(packageName, widgetType);
  }
}
