/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.layout;

public final class LayoutCrate {

}
