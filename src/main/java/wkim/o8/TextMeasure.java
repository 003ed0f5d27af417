/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.o8;

public final class TextMeasure {
}
