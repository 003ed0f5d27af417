/*
 * Builds a DelegateLastClassLoader over dexPath, which searches its own dex files before asking
 * the given parent loader.
 */
package wkim.loader;

import dalvik.system.DelegateLastClassLoader;

public final class ClassLoaderFactory {
  public static DelegateLastClassLoader newDelegateLastClassLoader(
      String dexPath, ClassLoader parent) {
    return new DelegateLastClassLoader(dexPath, parent);
  }
}
