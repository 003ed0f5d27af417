// Stand-in for TinyPinyin (com.github.promeg:tinypinyin), which no registry serves: converts
// Chinese characters to upper-case pinyin without tones (ICU's Han-Latin transliteration, which
// Android ships as android.icu); other characters are kept as they are.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public final class Pinyin {
    private static Transliterator sTransliterator;

    private Pinyin() {}

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return sTransliterator;
    }

    /** True if c is a Chinese (CJK unified ideograph) character. */
    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The pinyin of c in upper case without tones, or c itself if it is not Chinese. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        String out = transliterator().transliterate(String.valueOf(c)).trim();
        return out.isEmpty() ? String.valueOf(c) : out;
    }

    /** Each Chinese character becomes its pinyin; separator goes between the converted characters. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(toPinyin(str.charAt(i)));
            if (i != str.length() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
