/*
 * Finds links, e-mail addresses and phone-like numbers in message text with regular expressions,
 * and formats text for display. getStrUrls, getEmails and getNumbers all go through findAll, which
 * returns each distinct match once, in the order first found, while isMobile and isEmail test a
 * whole trimmed string. findSearch colours matches of a key, and getShowContent reads the text out
 * of a JSON message payload.
 */
package com.chat.base.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: search-key highlighting, finding links, e-mail addresses and phone numbers in
 * message text, file sizes for display.
 */
public class StringUtils {

    private static final Pattern URL_PATTERN = Pattern.compile(
            "((https?|ftp)://|www\\.)[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    /**
     * Dashes count toward the length, so "123-4567" (8 characters) matches; the first and last
     * characters must be digits.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("\\+?\\d[\\d-]{5,18}\\d");
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^\\+?\\d[\\d-]{5,18}\\d$");

    private StringUtils() {
    }

    /** Colours every occurrence of the search key in the text (ignoring case). */
    public static SpannableStringBuilder findSearch(int color, String text, String key) {
        // The builder holds the same text the matcher runs on, so match offsets are valid span
        // offsets; null text gives an empty builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return builder;
        }
        // Pattern.quote makes the key match literally, so a key such as "a.b" or "(" is not read
        // as regex syntax.
        Matcher matcher = Pattern.compile(Pattern.quote(key),
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static boolean isMobile(String text) {
        return !TextUtils.isEmpty(text) && MOBILE_PATTERN.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL_PATTERN.matcher(text.trim()).matches();
    }

    public static List<String> getStrUrls(String text) {
        return findAll(URL_PATTERN, text);
    }

    public static List<String> getEmails(String text) {
        return findAll(EMAIL_PATTERN, text);
    }

    /** Phone-like numbers (7 to 20 digits, dashes allowed, optional leading +). */
    public static List<String> getNumbers(String text) {
        return findAll(NUMBER_PATTERN, text);
    }

    /** The text's non-blank lines, trimmed. */
    public static List<String> getLines(String text) {
        List<String> lines = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return lines;
        // Splits on \n and \r\n; a lone \r stays inside its line.
        for (String line : text.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) lines.add(trimmed);
        }
        return lines;
    }

    /** A byte count as "512 B", "1.5 KB", "2.3 MB" or "1.1 GB". */
    public static String sizeFormatNum2String(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // Each step divides by 1024 and the first value under 1024 picks the unit: 1536 gives "1.5
        // KB", 5242880 gives "5.0 MB". The default locale sets the decimal mark, so some locales
        // show "1,5 KB".
        double value = size / 1024.0;
        if (value < 1024) {
            return String.format(Locale.getDefault(), "%.1f KB", value);
        }
        value /= 1024.0;
        if (value < 1024) {
            return String.format(Locale.getDefault(), "%.1f MB", value);
        }
        return String.format(Locale.getDefault(), "%.1f GB", value / 1024.0);
    }

    /** The text of a text message's JSON payload; null when there is none. */
    public static String getShowContent(Context context, String content) {
        if (TextUtils.isEmpty(content)) return null;
        // Content that isn't JSON is returned unchanged; JSON without a non-empty "content" field
        // gives null.
        try {
            String text = new JSONObject(content).optString("content");
            return TextUtils.isEmpty(text) ? null : text;
        } catch (Exception e) {
            return content;
        }
    }

    private static List<String> findAll(Pattern pattern, String text) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return result;
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String match = matcher.group();
            if (!result.contains(match)) result.add(match);
        }
        return result;
    }
}
