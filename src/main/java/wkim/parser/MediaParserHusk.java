/*
 * A final class that declares no fields, methods or constructors.
 */
package wkim.parser;

public final class MediaParserHusk {
}
