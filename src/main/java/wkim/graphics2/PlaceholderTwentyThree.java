/*
 * Defines a final class with an empty body, holding no state and no behavior.
 */
package wkim.graphics2;

public final class PlaceholderTwentyThree {}
