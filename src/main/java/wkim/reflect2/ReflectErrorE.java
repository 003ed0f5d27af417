/*
 * Always throws KotlinReflectionInternalError with valu, t1, t2 and t3 joined and a closing ')'
 * appended.
 */
package wkim.reflect2;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class ReflectErrorE {
    public static void throwInternalError(String valu, Object t1, Object t2, Object t3) {
        throw new KotlinReflectionInternalError(valu + t1 + t2 + t3 + ')');
    }
}
