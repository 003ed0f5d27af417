/*
 * Always throws IllegalArgumentException naming both bounds. For example, maximum 2 and minimum 5
 * give "...maximum 2 is less than minimum 5."
 */
package wkim.arguments;

public final class RangeCoerceErrors {
    public static void failEmptyRange(int maximum, int minimum) {
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
    }
}
