/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.index;

public final class IndexAnchor {
}
