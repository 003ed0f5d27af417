/*
 * Starts a new ContentInfo.Builder from a ClipData and an int source code, passing both unchanged
 * to the platform constructor.
 */
package wkim.view2;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Constructs {@link ContentInfo.Builder} instances.
 */
public final class ContentInfoBuilders {

  public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
    return new ContentInfo.Builder(clip, source);
  }
}
