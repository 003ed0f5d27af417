/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.media3;

public final class MediaUnitH {}
