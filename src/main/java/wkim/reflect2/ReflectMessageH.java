/*
 * Always throws KotlinReflectionInternalError whose message is string followed directly by t.
 */
package wkim.reflect2;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class ReflectMessageH {
    public static void throwInternalError(String string, Object t) {
        throw new KotlinReflectionInternalError(string + t);
    }
}
