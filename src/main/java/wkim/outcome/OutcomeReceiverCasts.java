/*
 * Casts an Object to the raw OutcomeReceiver type. null passes through, and other wrong types
 * throw ClassCastException.
 */
package wkim.outcome;

import android.os.OutcomeReceiver;

/** Casts to {@link OutcomeReceiver}. */
public final class OutcomeReceiverCasts {

  public static OutcomeReceiver asOutcomeReceiver(Object receiver) {
    return (OutcomeReceiver) receiver;
  }
}
