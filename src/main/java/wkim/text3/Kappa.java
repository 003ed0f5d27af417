/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.text3;

public final class Kappa {
}
