/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.auth;

public final class AuthUnitA {}
