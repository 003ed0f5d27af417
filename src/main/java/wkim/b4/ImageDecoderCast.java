/*
 * Casts an object to ImageDecoder's header-decoded listener type.
 */
package wkim.b4;

import android.graphics.ImageDecoder;

public final class ImageDecoderCast {
  public static ImageDecoder.OnHeaderDecodedListener asHeaderListener(
      Object listener) {
    // A non-listener object raises ClassCastException here, and null is returned as null.
    return ((ImageDecoder.OnHeaderDecodedListener) listener);
  }
}
