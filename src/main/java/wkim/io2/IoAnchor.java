/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.io2;

public final class IoAnchor {

}
