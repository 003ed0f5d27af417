/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package wkim.crypto;

public final class Crypto {

}
