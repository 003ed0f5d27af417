/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.cache;

public final class Cache {
}
