/*
 * Returns a new, unconfigured GnssMeasurementRequest.Builder on each call, so callers never share
 * a builder.
 */
package wkim.gnss;

import android.location.GnssMeasurementRequest;

/**
 * Constructs {@link GnssMeasurementRequest.Builder} instances.
 */
public final class GnssBuilders {

  public static GnssMeasurementRequest.Builder newGnssMeasurementBuilder() {
    return new GnssMeasurementRequest.Builder();
  }
}
