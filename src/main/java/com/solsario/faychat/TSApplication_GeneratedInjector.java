/*
 * Declares a Hilt entry point in the singleton component, through which that component injects
 * dependencies into the TSApplication instance.
 */
package com.solsario.faychat;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = TSApplication.class
)
@GeneratedEntryPoint
public interface TSApplication_GeneratedInjector {
  /**
   * The singleton component implements this method to fill the injected members of the given
   * application instance.
   */
  void injectTSApplication(TSApplication tsApplication);
}
