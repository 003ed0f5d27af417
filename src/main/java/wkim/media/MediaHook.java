/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.media;

public final class MediaHook {

}
