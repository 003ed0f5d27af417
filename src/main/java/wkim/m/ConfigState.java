/*
 * Final class with no declared members beyond its implicit constructor.
 */
package wkim.m;

public final class ConfigState {
}
