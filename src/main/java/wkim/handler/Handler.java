/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.handler;

public final class Handler {
}
