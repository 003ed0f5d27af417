/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package wkim.graph;

public final class GraphUnitA {}
