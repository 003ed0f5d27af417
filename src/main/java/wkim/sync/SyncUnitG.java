/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.sync;

public final class SyncUnitG {}
