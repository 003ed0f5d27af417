/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.task;

public final class TaskBadge {
}
