/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.lo;

public final class StorageHelper {
}
