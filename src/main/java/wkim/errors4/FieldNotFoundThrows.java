/*
 * Always throws RuntimeException that names the field, its class and the known fields. A null
 * argument prints as "null".
 */
package wkim.errors4;

public final class FieldNotFoundThrows {

  public static void throwFieldNotFound(Object field, Object clazz, Object fields) {
    throw new RuntimeException(
        "Field " + field + " for " + clazz + " not found. Known fields are " + fields);
  }
}
