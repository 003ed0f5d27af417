/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.nav;

public final class NavAnchor {

}
