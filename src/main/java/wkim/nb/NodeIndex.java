/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.nb;

public final class NodeIndex {
}
