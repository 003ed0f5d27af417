package wkim.decoding;

import com.google.common.io.BaseEncoding;

public final class DecodeThrower {
    /**
     * Always throws a checked exception; the int is appended in decimal after str.
     */
    public static void throwDecoding(String str, int i) throws BaseEncoding.DecodingException {
        throw new BaseEncoding.DecodingException(new StringBuilder(str).append(i).toString());
    }
}
