/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.views;

public final class ViewUnitC0 {}
