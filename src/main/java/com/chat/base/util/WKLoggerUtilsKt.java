package com.chat.base.util;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WKLoggerUtilsKt {
  @NotNull
  public static final String resolveLogTag(@Nullable String defaultTag, @Nullable String tag) {
    String candidate = defaultTag;
    if (defaultTag != null && !StringsKt.isBlank(defaultTag)) {
      return defaultTag;
    } else {
      if (tag != null) {
        candidate = StringsKt.isBlank(tag) ? null : tag;
      } else {
        candidate = null;
      }

      // Falls back to "WKLogger" when both inputs are null or blank.
      return candidate != null ? candidate : "WKLogger";
    }
  }
}
