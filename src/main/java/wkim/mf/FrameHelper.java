/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.mf;

public final class FrameHelper {
}
