/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.o1;

public final class PoolT {
}
