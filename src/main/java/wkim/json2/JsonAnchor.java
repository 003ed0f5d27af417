/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.json2;

public final class JsonAnchor {

}
