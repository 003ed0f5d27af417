/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.net2;

public final class NetUnitA {}
