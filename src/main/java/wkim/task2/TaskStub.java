/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package wkim.task2;

public final class TaskStub {}
