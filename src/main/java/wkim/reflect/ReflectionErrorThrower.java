/*
 * Throws KotlinReflectionInternalError from Kotlin's reflection runtime, with prefix followed by
 * functionName's string form as the message.
 */
package wkim.reflect;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class ReflectionErrorThrower {
  public static void throwReflectionError(String prefix, Object functionName) {
    throw new KotlinReflectionInternalError(new StringBuilder(prefix).append(functionName).toString());
  }
}
