/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.o4;

public final class RenderCache {
}
