/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.state3;

public final class StateUnitA {}
