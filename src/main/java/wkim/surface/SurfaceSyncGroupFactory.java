/*
 * Creates a named SurfaceSyncGroup, which lets several surface updates be synced together.
 */
package wkim.surface;

import android.window.SurfaceSyncGroup;

public final class SurfaceSyncGroupFactory {
  public static SurfaceSyncGroup newSurfaceSyncGroup(String name) {
    return new SurfaceSyncGroup(name);
  }
}
