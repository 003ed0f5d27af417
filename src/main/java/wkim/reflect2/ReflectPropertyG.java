/*
 * Always throws KotlinReflectionInternalError quoting the property name, then appending
 * parameters, signature and field after the JVM signature label.
 */
package wkim.reflect2;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class ReflectPropertyG {
    public static void throwPropertyError(Object name, Object parameters, Object signature, Object field) {
        throw new KotlinReflectionInternalError("Property '" + name + "' (JVM signature: " + parameters + signature + field);
    }
}
