/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.payment;

public final class BranchHelper {
}
