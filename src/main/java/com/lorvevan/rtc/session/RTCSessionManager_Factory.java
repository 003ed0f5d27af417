/*
 * Builds RTCSessionManager objects from a ResourceManager supplied through a stored Provider. The
 * provider is read on each get(), not when the factory is built, and the result goes to
 * newInstance, which calls the constructor. create() is equivalent to the constructor.
 */
package com.lorvevan.rtc.session;

import com.lorvevan.rtc.common.repository.ResourceManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RTCSessionManager_Factory implements Factory<RTCSessionManager> {
  /**
   * This is typed to the concrete ResourceManager rather than IResourceManager, unlike
   * GroupCallViewModel's factory, so the graph must bind that exact class.
   */
  private final Provider<ResourceManager> resourceManagerProvider;

  public RTCSessionManager_Factory(Provider<ResourceManager> resourceManagerProvider) {
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public RTCSessionManager get() {
    return newInstance(resourceManagerProvider.get());
  }

  public static RTCSessionManager_Factory create(
      Provider<ResourceManager> resourceManagerProvider) {
    return new RTCSessionManager_Factory(resourceManagerProvider);
  }

  public static RTCSessionManager newInstance(ResourceManager resourceManager) {
    return new RTCSessionManager(resourceManager);
  }
}
