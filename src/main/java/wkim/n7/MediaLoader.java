/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.n7;

public final class MediaLoader {
}
