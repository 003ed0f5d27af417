/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.m0;

public final class LayoutHelper2 {
}
