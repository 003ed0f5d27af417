/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.format;

public final class FormatBuoy {

}
