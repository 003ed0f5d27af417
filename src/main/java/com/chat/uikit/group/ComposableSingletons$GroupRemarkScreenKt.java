/*
 * Holds one composable lambda, created when the class loads, that previews groupRemarkScreen with
 * a fixed sample GroupRemarkUiState and callbacks that do nothing. Callers reach it through
 * INSTANCE.getLambda$_33807098(), so every use shares the same lambda instead of building a new
 * one on each composition.
 */
package com.chat.uikit.group;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$GroupRemarkScreenKt {
   @NotNull
   public static final ComposableSingletons$GroupRemarkScreenKt INSTANCE = new ComposableSingletons$GroupRemarkScreenKt();
   @NotNull
   private static Function2<Composer, Integer, Unit> lambda$_33807098 = (Function2)ComposableLambdaKt.composableLambdaInstance(-33807098, false, (Function2<Composer, Integer, Unit>)ComposableSingletons$GroupRemarkScreenKt::lambda$_33807098$lambda$0);

   public static Unit lambda$_33807098$lambda$0(final Composer $composer, final int $changed) {
      // The body runs only when shouldExecute allows it. The first argument is false when the low
      // two bits of $changed equal 2; for example, $changed = 2 gives 2 & 3 = 2, so the composer
      // may skip to the end of the group instead.
      if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
         // Trace start and trace end are each guarded by isTraceInProgress, so tracing costs
         // nothing when no trace is active, and the two calls stay paired.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-33807098, $changed, -1, "com.chat.uikit.group.ComposableSingletons$GroupRemarkScreenKt.lambda$-33807098.<anonymous> (GroupRemarkScreen.kt:188)");
         }

         GroupRemarkUiState uiState = new GroupRemarkUiState("工作群", null, "产品交流群", false, 10, null);
         // Callbacks are remembered so they are created only once per composition
         Object rememberedDefaultAction = $composer.rememberedValue();
         Composer.Companion companion = Composer.Companion;
         // rememberedValue returns the Empty marker on the first composition, so each callback is
         // stored once and read back afterwards. The three reads take consecutive slots, so their
         // order must stay the same from one composition to the next.
         if (rememberedDefaultAction == companion.getEmpty()) {
            rememberedDefaultAction = (Function0<Unit>)ComposableSingletons$GroupRemarkScreenKt::Preview_33807098$lambda$0$0;
            $composer.updateRememberedValue(rememberedDefaultAction);
         }
         Function0 onDefaultAction = (Function0)rememberedDefaultAction;
         Object rememberedRemarkChange = $composer.rememberedValue();
         if (rememberedRemarkChange == companion.getEmpty()) {
            rememberedRemarkChange = (Function1<String, Unit>)ComposableSingletons$GroupRemarkScreenKt::Preview_33807098$lambda$0$1;
            $composer.updateRememberedValue(rememberedRemarkChange);
         }
         Function1 onRemarkChange = (Function1)rememberedRemarkChange;
         Object rememberedBack = $composer.rememberedValue();
         if (rememberedBack == companion.getEmpty()) {
            rememberedBack = (Function0<Unit>)ComposableSingletons$GroupRemarkScreenKt::Preview_33807098$lambda$0$2;
            $composer.updateRememberedValue(rememberedBack);
         }
         // The callbacks passed here are the remembered no-ops, so actions in the preview change
         // nothing. The null arguments and the trailing integers go through to groupRemarkScreen
         // unchanged.
         GroupRemarkScreenKt.groupRemarkScreen(uiState, null, onDefaultAction, onRemarkChange, (Function0)rememberedBack, null, $composer, 28086, 32);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Each no-op returns Unit.INSTANCE, so it fits the Function0 or Function1 shape that
    * groupRemarkScreen takes.
    */
   public static final Unit Preview_33807098$lambda$0$0() {
      return Unit.INSTANCE;
   }

   public static final Unit Preview_33807098$lambda$0$1(String it) {
      return Unit.INSTANCE;
   }

   public static final Unit Preview_33807098$lambda$0$2() {
      return Unit.INSTANCE;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda$_33807098() {
      return lambda$_33807098;
   }
}
