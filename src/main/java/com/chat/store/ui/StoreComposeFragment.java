package com.chat.store.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chat.base.ui.Theme;
import com.chat.compose.components.WKComposeThemeKt;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for store fragments whose whole view is a Compose tree; subclasses supply only content().
 */
@StabilityInferred(
   parameters = 0
)
public abstract class StoreComposeFragment extends Fragment {
   @JvmField
   public static final int $stable = 8;

   @Composable
   public abstract void content(@Nullable Composer composer, int changed);

   @NotNull
   public final ComposeView createComposeView() {
      // requireContext throws when the fragment is not attached, so call this from onCreateView or
      // later.
      ComposeView view = new ComposeView(Objects.requireNonNull(this.requireContext()), null, 0);
      // Ties disposal to the view tree's lifecycle owner, which for a fragment is its view
      // lifecycle, so the composition does not outlive the view.
      view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
      view.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-1554427289, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
         // Runs the body unless the composer allows skipping; the skip branch keeps the group
         // layout intact for later recompositions.
         if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-1554427289, changed, -1, "com.chat.store.ui.StoreComposeFragment.createComposeView.<anonymous>.<anonymous> (StoreFragments.kt:113)");
            }

            // Dark mode is read from the view's context each time this lambda composes, then
            // passed to the theme.
            WKComposeThemeKt.WKComposeTheme(Theme.getDarkModeStatus(view.getContext()), (Function2) ComposableLambdaKt.rememberComposableLambda(-946878624, true, (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> {
               if (innerComposer.shouldExecute((innerChanged & 3) != 2, innerChanged & 1)) {
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventStart(-946878624, innerChanged, -1, "com.chat.store.ui.StoreComposeFragment.createComposeView.<anonymous>.<anonymous>.<anonymous> (StoreFragments.kt:114)");
                  }

                  this.content(innerComposer, 0);
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventEnd();
                  }
               } else {
                  innerComposer.skipToGroupEnd();
               }

               return Unit.INSTANCE;
            }, composer, 54), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
         } else {
            composer.skipToGroupEnd();
         }

         return Unit.INSTANCE;
      }));
      return view;
   }

   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return (View)this.createComposeView();
   }

   @NotNull
   public final StoreActivity getStoreActivity() {
      // Unchecked cast: throws ClassCastException when hosted by any activity other than
      // StoreActivity, and IllegalStateException when detached.
      FragmentActivity activity = this.requireActivity();
      return (StoreActivity)activity;
   }
}
