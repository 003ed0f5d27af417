/*
 * Unconditionally throws a KotlinNothingValueException built with its no-argument constructor.
 */
package wkim.stateerrors;

import kotlin.KotlinNothingValueException;

public final class NothingThrower {
    public static void throwNothing() {
        throw new KotlinNothingValueException();
    }
}
