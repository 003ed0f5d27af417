/*
 * Returns a newly constructed ResourcesLoader on each call, with no state shared between calls.
 */
package wkim.resources;

import android.content.res.loader.ResourcesLoader;

/**
 * Constructs {@link ResourcesLoader} instances.
 */
public final class ResourcesLoaders {

  public static ResourcesLoader newResourcesLoader() {
    return new ResourcesLoader();
  }
}
