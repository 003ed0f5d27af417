/*
 * Stands in for SQLCipher's native layer on the host JVM (tests only): SQLCipher ships no host
 * library, so this Cursor type is a plain android.database.Cursor from Robolectric's SQLite.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
