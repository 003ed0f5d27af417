/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.helper;

public final class HelperAnchor {
}
