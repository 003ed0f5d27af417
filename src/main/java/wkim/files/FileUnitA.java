/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.files;

public final class FileUnitA {}
