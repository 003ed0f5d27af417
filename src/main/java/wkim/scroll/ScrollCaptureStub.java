/*
 * A final class with no fields, methods or explicit constructors.
 */
package wkim.scroll;

public final class ScrollCaptureStub {
}
