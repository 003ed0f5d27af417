/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.render2;

public final class RenderUnitJ5 {}
