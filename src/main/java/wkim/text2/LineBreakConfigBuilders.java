/*
 * Returns a new, unconfigured LineBreakConfig.Builder on each call, so callers never share builder
 * state.
 */
package wkim.text2;

import android.graphics.text.LineBreakConfig;

/** Line-break config builder factories. */
public final class LineBreakConfigBuilders {

  public static LineBreakConfig.Builder newLineBreakConfigBuilder() {

    return new LineBreakConfig.Builder();
  }
}
