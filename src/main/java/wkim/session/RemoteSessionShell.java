/*
 * A final class with no fields, methods or explicit constructors.
 */
package wkim.session;

public final class RemoteSessionShell {
}
