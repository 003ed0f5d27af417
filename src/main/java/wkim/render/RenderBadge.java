/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.render;

public final class RenderBadge {
}
