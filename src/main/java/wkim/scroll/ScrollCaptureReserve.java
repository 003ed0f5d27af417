/*
 * A final class that declares no fields, methods or constructors.
 */
package wkim.scroll;

public final class ScrollCaptureReserve {
}
