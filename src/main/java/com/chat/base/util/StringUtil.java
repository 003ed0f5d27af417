/*
 * Provides two string helpers on the INSTANCE singleton: numeric comparison of dot-separated
 * version strings, and generation of client message numbers from random UUIDs.
 */
package com.chat.base.util;

import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

// 字符串处理工具类，提供版本比较和唯一文本ID生成

public final class StringUtil {
  @NotNull
  public static final StringUtil INSTANCE = new StringUtil();

  private StringUtil() {}

  // 比较两个版本号字符串，返回-1(version1小)、0(相等)或1(version1大)

  public final int compareVersions(@NotNull String version1, @NotNull String version2) {
    // 拆分后去掉末尾的空段
    List<String> parts1 = new Regex("\\.").split(version1, 0);
    // Kotlin's Regex.split keeps trailing empty segments, so scanning backward keeps everything up
    // to the last non-empty one; "1.2." then compares like "1.2", and an input with only empty
    // segments leaves an empty list.
    List<String> trimmed1 = CollectionsKt.emptyList();
    for (ListIterator<String> it = parts1.listIterator(parts1.size()); it.hasPrevious(); ) {
      if (it.previous().length() != 0) {
        trimmed1 = CollectionsKt.take(parts1, it.nextIndex() + 1);
        break;
      }
    }
    String[] segments1 = trimmed1.toArray(new String[0]);
    List<String> parts2 = new Regex("\\.").split(version2, 0);
    List<String> trimmed2 = CollectionsKt.emptyList();
    for (ListIterator<String> it = parts2.listIterator(parts2.size()); it.hasPrevious(); ) {
      if (it.previous().length() != 0) {
        trimmed2 = CollectionsKt.take(parts2, it.nextIndex() + 1);
        break;
      }
    }
    String[] segments2 = trimmed2.toArray(new String[0]);
    int minLength = Math.min(segments1.length, segments2.length);

    // Segments compare as integers, so "1.10" beats "1.9"; an empty or non-numeric segment makes
    // parseInt throw NumberFormatException.
    for (int i = 0; i < minLength; ++i) {
      int num1 = Integer.parseInt(segments1[i]);
      int num2 = Integer.parseInt(segments2[i]);
      if (num1 < num2) {
        return -1;
      } else if (num1 > num2) {
        return 1;
      }
    }

    // With an equal common prefix the longer version wins, so "1.2.0" ranks above "1.2" even
    // though the extra segment is zero.
    if (segments1.length < segments2.length) {
      return -1;
    } else {
      return segments1.length > segments2.length ? 1 : 0;
    }
  }

  // 生成唯一的文本消息ID（32位UUID + 数字"1"后缀）

  @NotNull
  public final String createClientMsgNO() {
    // Removing the four hyphens leaves 32 hex characters, and the appended "1" makes 33 in total.
    String uuid = UUID.randomUUID().toString();
    String uuStr = (new Regex("-")).replace(uuid, "");
    return uuStr + "1";
  }
}
