/*
 * Always throws KotlinReflectionInternalError whose message joins string, callable,
 * interfaceStatic and parameters with no separators or closing character.
 */
package wkim.reflect2;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class ReflectErrorF {
    public static void throwInternalError(String string, Object callable, Object interfaceStatic, Object parameters) {
        throw new KotlinReflectionInternalError(string + callable + interfaceStatic + parameters);
    }
}
