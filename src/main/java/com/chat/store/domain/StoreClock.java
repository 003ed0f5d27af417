/*
 * Single-method source of the current time as a long, provided by StoreClockModule.
 */
package com.chat.store.domain;

public interface StoreClock {
   long getNowMillis();
}
