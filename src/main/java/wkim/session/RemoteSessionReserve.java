/*
 * A final class that declares no fields, methods or constructors.
 */
package wkim.session;

public final class RemoteSessionReserve {
}
