/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.graphics;

public final class GraphicsBlank {

}
