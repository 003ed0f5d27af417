/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.support;

public final class Support {
}
