/*
 * Always throws KotlinReflectionInternalError whose message joins types, t1, t2 and t3, closed by
 * a ')' character.
 */
package wkim.reflect2;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class ReflectErrorA {
    public static void throwInternalError(String types, Object t1, Object t2, Object t3) {
        throw new KotlinReflectionInternalError(types + t1 + t2 + t3 + ')');
    }
}
