/*
 * Declares a public final class with no fields, methods or state.
 */
package wkim.notifications;

public final class Lambda {
}
