package wkim.database;

import android.database.SQLException;

import androidx.media3.database.DatabaseIOException;

/**
 * Rethrows a {@link SQLException} as a {@link DatabaseIOException}.
 */
public final class DatabaseErrors {

  /**
   * Always throws, so the call never returns normally to the caller.
   */
  public static void wrapDatabaseException(SQLException cause) throws DatabaseIOException {
    // The original SQLException stays attached as the cause for diagnostics.
    throw new DatabaseIOException(cause);
  }
}
