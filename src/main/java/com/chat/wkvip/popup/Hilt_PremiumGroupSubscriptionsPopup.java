/*
 * Creates the injection component for this bottom popup view and fills its fields once while it is
 * constructed. inject() fetches the component manager, which is built lazily, casts its component
 * to the PremiumGroupSubscriptionsPopup entry point and passes this view in. The injected flag
 * makes later calls do nothing.
 */
package com.chat.wkvip.popup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PremiumGroupSubscriptionsPopup extends BottomPopupView implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected = false;

  public Hilt_PremiumGroupSubscriptionsPopup(Context context) {
    super(context);
    // Skipped in edit mode, as used by layout previews, where no component exists.
    if (!isInEditMode()) {
      inject();
    }
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ViewComponentManager createComponentManager() {
    // The false argument builds the component without fragment bindings.
    return new ViewComponentManager(this, false);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((PremiumGroupSubscriptionsPopup_GeneratedInjector) generatedComponent()).injectPremiumGroupSubscriptionsPopup(UnsafeCasts.unsafeCast(this));
    }
  }
}
