/*
 * Declares a final class that has no declared fields or methods.
 */
package wkim.misc2;

public final class MiscHolder {}
