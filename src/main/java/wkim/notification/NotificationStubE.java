/*
 * Final class whose only member is the implicit default constructor the compiler adds.
 */
package wkim.notification;

public final class NotificationStubE {
  // Empty
}
