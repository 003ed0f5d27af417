/*
 * A final class that declares no fields, methods or constructors.
 */
package wkim.check;

public final class CheckReserve {
}
