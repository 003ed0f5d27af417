/*
 * Returns a new ContentInfo.Builder that is initialized from an existing ContentInfo, with one
 * separate builder for each call.
 */
package wkim.view2;

import android.view.ContentInfo;

/**
 * Constructs copying {@link ContentInfo.Builder} instances.
 */
public final class ContentInfoCopies {

  public static ContentInfo.Builder newContentInfoBuilderFrom(ContentInfo contentInfo) {
    return new ContentInfo.Builder(contentInfo);
  }
}
