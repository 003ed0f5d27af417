/*
 * Final class whose only member is the implicit default constructor the compiler adds.
 */
package wkim.textclassifier;

public final class ReservedA0 {
  // Empty
}
