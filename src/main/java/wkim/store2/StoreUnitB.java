/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.store2;

public final class StoreUnitB {}
