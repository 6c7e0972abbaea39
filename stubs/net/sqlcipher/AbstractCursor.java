/*
 * Stand-in for SQLCipher's AbstractCursor: SQLCipher's native library cannot load on a JVM, so the
 * database classes of net.sqlcipher hand on to android.database (Robolectric's real SQLite).
 */
package net.sqlcipher;

public abstract class AbstractCursor extends android.database.AbstractCursor {
}
