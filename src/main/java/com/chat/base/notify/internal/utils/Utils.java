/*
 * Offers two helpers through a shared singleton: wrapping text in a fixed gray font tag and
 * parsing it into styled text, and drawing ints from one static Random.
 */
package com.chat.base.notify.internal.utils;

import android.text.Html;
import android.text.Spanned;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Random;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class Utils {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final Utils INSTANCE = new Utils();
   private static final Random RANDOM = new Random();

   private Utils() {
   }

   @Nullable
   public final CharSequence getAsSecondaryFormattedText(@Nullable String text) {
      if (text == null) {
         return null;
      } else {
         // The text goes into the markup unescaped, so any tags inside it are parsed along with
         // the wrapper; null input gives null rather than styled text.
         String html = "<font color='#3D3D3D'>" + text + "</font>";
         Spanned formatted = Html.fromHtml(html);
         return (CharSequence)formatted;
      }
   }

   /**
    * Draws from one shared Random; any int, negative included, may result.
    */
   public final int getRandomInt() {
      return RANDOM.nextInt();
   }
}
