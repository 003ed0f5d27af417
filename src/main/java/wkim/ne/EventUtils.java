/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.ne;

public final class EventUtils {
}
