/*
 * Builds a Guava DecodingException whose message is the string followed by the int, then throws
 * it.
 */
package wkim.decoding;

import com.google.common.io.BaseEncoding;

import java.lang.reflect.Constructor;

public final class DecodeThrower {
    public static void throwDecoding(String str, int i) throws BaseEncoding.DecodingException {
        // The constructor is package-private in Guava, so it is reached through reflection.
        BaseEncoding.DecodingException exception;
        try {
            Constructor<BaseEncoding.DecodingException> constructor = BaseEncoding.DecodingException.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            exception = constructor.newInstance(new StringBuilder(str).append(i).toString());
        } catch (ReflectiveOperationException e) {
            // If the reflective lookup or call fails, this IllegalStateException wrapping the
            // cause is thrown instead of the decoding exception.
            throw new IllegalStateException(e);
        }
        throw exception;
    }
}
