/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.m5;

public final class UtilValidator {
}
