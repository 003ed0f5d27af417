/*
 * A final class with no fields, methods or explicit constructors.
 */
package wkim.parser;

public final class MediaParserSlot {
}
