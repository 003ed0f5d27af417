/*
 * Empty final class: no fields or methods, and it cannot be subclassed.
 */
package wkim.aj;

public final class Placeholder2 {
}
