/*
 * A final class with no fields, methods or explicit constructors.
 */
package wkim.check;

public final class CheckStub {
}
