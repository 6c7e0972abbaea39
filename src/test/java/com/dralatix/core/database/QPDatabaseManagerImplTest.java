/*
 * Checks where a downloaded event is recorded: the path of the SnapAppDB used by the My Events DAO
 * must lie under the app's data directory, and reading that file directly must show one
 * MySnapEvents row with the event's id.
 */
package com.dralatix.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QPDatabaseManagerImplTest {

	@Rule
	public StandInApp app = new StandInApp();

	/** My Events are kept by MySnapEventDAO in the container's copy of the stock SnapAppDB, which My Events reads. */
	@Test
	public void downloadedEventIsWrittenToTheStockSnapAppDatabase() {
		app.launch();
		app.download("Safety Summit 2026");
		QPDBContext context = QPMultiEventManagerImpl.getInstance().getMySnapEventDAO().getDbContext();
		String path = QPDatabaseManagerImpl.getInstance(null).getQPDatabase(context, QPDatabaseManager.SNAP_APP_DB_ALIAS).getDbPath();
		assertTrue(path, path.startsWith(StandInApp.dataDir().getPath()));
		// The file is opened read-only with the platform's SQLite, apart from the app's own
		// database classes, so the test sees what is on disk.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor events = file.rawQuery("SELECT appID FROM MySnapEvents", null);
		assertTrue(events.moveToFirst());
		assertEquals(StandInApp.EVENT, events.getString(0));
		assertEquals(1, events.getCount());
		events.close();
		file.close();
	}
}
