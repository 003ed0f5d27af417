/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.log2;

public final class LogUnitH {}
