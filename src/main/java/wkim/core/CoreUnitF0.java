/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.core;

public final class CoreUnitF0 {}
