/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.runtime;

public final class RuntimeHolder {
}
