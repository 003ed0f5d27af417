/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.jobs;

public final class JobUnitF {}
