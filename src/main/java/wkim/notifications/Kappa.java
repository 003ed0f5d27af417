/*
 * Declares a public final class with no fields or methods of its own.
 */
package wkim.notifications;

public final class Kappa {
}
