/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.unit;

public final class Unit {
}
