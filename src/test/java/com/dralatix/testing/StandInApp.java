package com.dralatix.testing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.common.VideoPlayActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.service.SnapEventDownloadService;
import com.dralatix.safety2015.R;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.StandInBackend;

/**
 * A fresh install for each test: the app's storage emptied, the app's process-wide state as a new process has
 * it, and the stand-in backend up at the address the container's application.xml names.
 */
public class StandInApp extends ExternalResource {

	/** The app's singletons and caches: Robolectric keeps a class's static state from one test to the next. */
	private static final String[] PROCESS_STATE = {
			"webservice.WebServiceCacheManager#singleton", "webservice.CacheWorker#singleton",
			"conference.start.EventObject#semipersistentRepo", "conference.start.ApplicationStart#CURRENT_STEP",
			"conference.messaging.service.MessagingUpdateHelper#HELPER_SINGELTON",
			"conference.surveys.view.details.SurveyFactory#mFactory",
			"conference.core.user.QPUserManagerCore#sharedUserManager",
			"qmactivity.QMCommon#qpComponent", "qmactivity.QMCommon#qCursorsRepo",
			"snap.MySnapEventPushUtil#instance", "snap.SnapLocaleManager#instance", "snap.SnapUrlHelper#instance",
			"snap.MySnapEventsRemovalUtil#instance", "snap.SnapFileManager#instance", "snap.MySnapEventsFragment#mDownloading",
			"quickstart.configuration.QPMultiEventManagerImpl#singleton", "quickstart.localization.LocalerCore#SHOW_LOCALE_KEY_IND",
			"quickstart.service.SnapEventDownloadService#queue", "quickstart.service.SnapEventDownloadService#downloader",
			"utility.BackgroundDatabaseUpdateReminder#reminder", "utility.BackgroundDatabaseUpdateReminder#mQuickEvent",
			"utility.picasso.QPic#QPIC_SINGLETON", "utility.picasso.QPic#PICASSO_SINGELTON",
			"utility.QMSharedPreferenceUtility#settings",
			"core.database.QPDatabaseManagerImpl#instance", "core.database.QPDatabase#TABLES",
			"core.tools.bus.QPEventBus#SINGLETON", "core.tools.bus.QPBroadcastReceiverNotification#instance",
			"core.tools.bus.QPOttoNotification#singleton",
			"analytics.Installation#sID", "analytics.QuickAnalytics#myDatabase", "analytics.QuickAnalytics#CONTEXT",
			"analytics.QuickAnalytics#SESSION_ID", "analytics.QuickAnalytics#UDID",
			"analytics.QuickAnalyticsHelper#SINGLETON" };

	/**
	 * The sample event's appID: the single-event container names it, and its files lie under
	 * events/ followed by this id in dataDir().
	 */
	public static final String EVENT = "safety2026";

	public StandInBackend backend;
	public final AppHost host = new AppHost();
	/**
	 * Null keeps the shipped asset, and before() then writes no container file of its own.
	 */
	private String containerXml;

	/** Starts the app with this container configuration instead of the one it ships (e.g. single-event mode). */
	public StandInApp withContainerXml(String xml) {
		containerXml = xml;
		return this;
	}

	/** The container application.xml the app ships (an asset), to start from in withContainerXml. */
	public static String containerXml() {
		try {
			// This path is relative to the working directory, so the tests must run from the
			// module's folder. A failed read fails the test.
			return new String(java.nio.file.Files.readAllBytes(new File("src/main/assets/application.xml").toPath()), "UTF-8");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The container application.xml the app ships, made a single-event app of the sample event. */
	public static String singleEventContainerXml() {
		// Only an exact appType="SnapApp" is replaced. Any other spelling leaves the XML
		// unchanged, without an error.
		return containerXml().replace("appType=\"SnapApp\"", "appType=\"MobileEvent\" singleEventAppId=\"" + EVENT + "\"");
	}

	/** The single-event container, polling for data updates every pollSeconds. */
	public static String singleEventContainerXml(int pollSeconds) {
		// Only the first pollInterval is changed, e.g. 30 gives pollInterval="30". Without one the
		// XML comes back unchanged.
		return singleEventContainerXml().replaceFirst("pollInterval=\"\\d+\"", "pollInterval=\"" + pollSeconds + "\"");
	}

	@Override
	protected void before() throws Throwable {
		File data = dataDir();
		// Storage is emptied before the container file is written below, which would otherwise be
		// deleted with it.
		delete(data);
		// The app's files dir is emptied as well, in case it lies outside dataDir().
		delete(RuntimeEnvironment.getApplication().getFilesDir());
		resetProcessState();
		// a device has an id of its own, which the app sends as its UID
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "standin-device-1");
		if (containerXml != null) {
			File xml = new File(data, "events/Default/application.xml");
			xml.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(xml);
			out.write(containerXml.getBytes("UTF-8"));
			out.close();
		}
		// A new backend for each test, so nothing an earlier test sent to it remains.
		backend = new StandInBackend();
		// The port comes from the shipped asset even when withContainerXml replaces the container,
		// so a replacement must keep the same baseURL.
		backend.start(backendPort());
	}

	@Override
	protected void after() {
		if (backend != null) {
			// Frees the fixed port for the next test's backend.
			backend.stop();
		}
	}

	public static File dataDir() {
		return new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
	}

	/** The port of the backend the container's application.xml (an asset of the app) points at. */
	static int backendPort() throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("application.xml");
		// The \A delimiter makes the whole asset one token. An empty asset throws
		// NoSuchElementException.
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		Matcher m = Pattern.compile("baseURL=\"http://127\\.0\\.0\\.1:(\\d+)").matcher(xml);
		if (!m.find()) {
			throw new AssertionError("the container's baseURL names no loopback port");
		}
		return Integer.parseInt(m.group(1));
	}

	private static void resetProcessState() throws Exception {
		for (String entry : PROCESS_STATE) {
			// Each entry is class#field under com.dralatix, e.g. snap.SnapUrlHelper#instance. An
			// entry without '#', or one naming a field that no longer exists, fails before().
			reset("com.dralatix." + entry.substring(0, entry.indexOf('#')), entry.substring(entry.indexOf('#') + 1));
		}
		// a device's storage is mounted; the app's logging starts afresh too, writing its files there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoggerContext logging = (LoggerContext) LoggerFactory.getILoggerFactory();
		// Reset drops the previous configuration's appenders. Storage is mounted first and EXT_DIR
		// is set before autoConfig, so the configuration can write under that path.
		logging.reset();
		logging.putProperty("EXT_DIR", Environment.getExternalStorageDirectory().getPath());
		new ContextInitializer(logging).autoConfig();
	}

	@SuppressWarnings("rawtypes")
	private static void reset(String className, String fieldName) throws Exception {
		// getDeclaredField finds only fields declared on that class itself, not inherited ones.
		Field f = Class.forName(className).getDeclaredField(fieldName);
		f.setAccessible(true);
		// A final field is refused, even one holding a map or collection that could be cleared,
		// rather than keep the last test's state.
		if (Modifier.isFinal(f.getModifiers())) {
			throw new AssertionError(className + "." + fieldName + " is final");
		}
		Object value = f.get(null);
		// Maps and collections are emptied in place, keeping the same instance. A null value falls
		// through to the type checks below.
		if (value instanceof Map) {
			((Map) value).clear();
		} else if (value instanceof Collection) {
			((Collection) value).clear();
		} else if (f.getType() == int.class) {
			// Only int primitives are reset. A long or boolean field keeps its value.
			f.setInt(null, 0);
		} else if (!f.getType().isPrimitive()) {
			f.set(null, null);
		}
	}

	private static void delete(File f) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		// Children go first because a directory must be empty to be deleted. A failed delete is
		// ignored.
		f.delete();
	}

	// ---- the way in, as a user goes: used by the tests of every component

	/**
	 * Launches the app and waits out its splash and, the first time, its intro video: the container's My Events, or
	 * the single event's screen.
	 */
	public AppHost launch() {
		host.launch(ApplicationStart.class);
		// This holds once the top screen is neither the start activity nor the splash.
		AppHost.Condition afterSplash = new AppHost.Condition() {
			public boolean holds() {
				return !(host.top() instanceof ApplicationStart) && !host.top().getClass().getSimpleName().equals("SplashActivity");
			}
		};
		host.until("the first screen after the splash", afterSplash);
		// The intro video plays only the first time, so its end is awaited only when it is on top.
		if (host.top() instanceof VideoPlayActivity) {
			host.endVideo().until("the first screen after the intro video", afterSplash);
		}
		return host;
	}

	/** Launches the app again in a new process, as after the system ended it: its files kept, its process-wide state new. */
	public AppHost relaunch() throws Exception {
		// Only the process state is reset. Files, the device id and the running backend with its
		// state all stay.
		resetProcessState();
		return launch();
	}

	/** From My Events: finds the sample event in the catalogue, downloads it and waits until it is one of My Events. */
	public AppHost download(final String eventName) {
		return download(eventName, EVENT);
	}

	/** From My Events: finds the event (its name, its appID) in the catalogue, downloads it and waits until it is one of My Events. */
	public AppHost download(final String eventName, final String eventId) {
		Activity main = host.top();
		// Views are looked up in main, the activity on top before the catalogue opens.
		main.findViewById(R.id.FindLayout).performClick();
		host.settle();
		final ListView found = (ListView) main.findViewById(R.id.fargmentContainer).findViewById(R.id.listView);
		host.until("the catalogue", new AppHost.Condition() {
			public boolean holds() {
				return AppHost.rows(found).toString().contains(eventName);
			}
		});
		// Every row whose texts contain eventName gets its action clicked, so a name that is part
		// of another event's name downloads both.
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			// With no view to reuse, getView builds a fresh row, and that row's button is clicked.
			android.view.View row = found.getAdapter().getView(i, null, found);
			if (AppHost.texts(row).contains(eventName)) {
				row.findViewById(R.id.snapRowActionButton).performClick();
			}
		}
		final ListView mine = myEvents();
		// Three conditions must hold: the row is listed, the event's ready file exists under
		// events/<eventId>, and the download queue is empty.
		host.until("the download of " + eventName, new AppHost.Condition() {
			public boolean holds() {
				// the end of the download told to the screens too: the event's files are ready a moment before
				return AppHost.rows(mine).toString().contains(eventName) && new File(dataDir(), "events/" + eventId + "/ready").exists()
						&& SnapEventDownloadService.queue.isEmpty();
			}
		});
		// the end's broadcast, sent as the queue empties, reaches the screens
		return host.settle();
	}

	/**
	 * Waits until the downloads are over, their end told to the screens (the event's files are ready a moment before:
	 * a screen that goes in between hears of the end after it has gone).
	 */
	public AppHost downloadsFinished() {
		// Only the download queue is checked, not the event's files.
		return host.until("the end of the downloads", new AppHost.Condition() {
			public boolean holds() {
				return SnapEventDownloadService.queue.isEmpty();
			}
		});
	}

	/** Types the start of a name in the attendee field and picks the first attendee suggested, as a tap on it does. */
	public void pickAttendee(final AutoCompleteTextView field, String name) {
		field.setText(name);
		host.until("the attendees suggested", new AppHost.Condition() {
			public boolean holds() {
				return field.getAdapter().getCount() > 0;
			}
		});
		CursorAdapter suggestions = (CursorAdapter) field.getAdapter();
		suggestions.convertToString((Cursor) suggestions.getItem(0));
		// The listener gets null views and position 0, so it must rely on the position alone.
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	public ListView myEvents() {
		return (ListView) host.top().findViewById(R.id.viewListing).findViewById(R.id.listView);
	}

	/** Opens the event as the user and picks the component in the main drawer: the component's screen. */
	public AppHost openComponent(String user, String password, String drawerTitle) {
		openEvent(user, password);
		return openComponent(drawerTitle);
	}

	/** On a list with a search option: opens the search screen, types the text and waits for the rows it finds. */
	public ArrayList<String> search(String text) {
		host.menu(R.id.search);
		((EditText) host.top().findViewById(R.id.searchEditText)).setText(text);
		final ListView results = (ListView) host.top().findViewById(R.id.listView);
		// Both views are taken before waiting, so they belong to the search screen the menu
		// opened.
		final View none = host.top().findViewById(R.id.emptyDetailsView);
		host.until("the search results", new AppHost.Condition() {
			public boolean holds() {
				return none.getVisibility() == View.VISIBLE || (results.getAdapter() != null && results.getAdapter().getCount() > 0);
			}
		});
		// A visible empty view gives an empty list, even if rows are also shown.
		return none.getVisibility() == View.VISIBLE ? new ArrayList<String>() : AppHost.rows(results);
	}

	/** From the single-event app's first screen: downloads the event, opens it and logs in: the event's main screen. */
	public AppHost openSingleEvent(String user, String password) {
		// The first confirm starts the download. The second, once "Update Complete" shows, leads
		// to the login screen.
		host.top().findViewById(R.id.confirmBtn).performClick();
		host.until("the download", new AppHost.Condition() {
			public boolean holds() {
				return host.screen().contains("Update Complete");
			}
		});
		host.top().findViewById(R.id.confirmBtn).performClick();
		host.until("the log in", new AppHost.Condition() {
			public boolean holds() {
				return host.top().getClass().getSimpleName().equals("LoginActivity");
			}
		});
		logIn(user, password);
		return host.until("the event's main screen", new AppHost.Condition() {
			public boolean holds() {
				return host.top().getClass().getSimpleName().equals("MainDrawerFragmentActivity");
			}
		});
	}

	/** Launches the app, downloads the sample event, opens it and, when it asks, logs in: the event's main screen. */
	public AppHost openEvent(String user, String password) {
		launch();
		download("Safety Summit 2026");
		return openDownloadedEvent(user, password);
	}

	/** From My Events: opens the downloaded sample event and, when it asks, logs in: the event's main screen. */
	public AppHost openDownloadedEvent(String user, String password) {
		// The login screen appears only when the event asks for one. Otherwise the main screen
		// opens directly.
		host.clickRow(myEvents(), "Safety Summit 2026");
		host.until("the event to open", new AppHost.Condition() {
			public boolean holds() {
				String screen = host.top().getClass().getSimpleName();
				return screen.equals("LoginActivity") || screen.equals("MainDrawerFragmentActivity");
			}
		});
		if (host.top().getClass().getSimpleName().equals("LoginActivity")) {
			logIn(user, password);
		}
		return host.until("the main screen", new AppHost.Condition() {
			public boolean holds() {
				return host.top().getClass().getSimpleName().equals("MainDrawerFragmentActivity");
			}
		});
	}

	/**
	 * Changes the configuration of the downloaded sample event before it is opened, as its organiser would: replaces
	 * the first match of the regular expression in its application.xml (as the server serves it: attributes in name order).
	 */
	public void configureEvent(String regex, String replacement) throws Exception {
		// Must run after the event is downloaded and before it is opened. A regex that matches
		// nothing leaves the file unchanged, without an error.
		File xml = new File(dataDir(), "events/" + EVENT + "/application.xml");
		String config = new String(java.nio.file.Files.readAllBytes(xml.toPath()), "UTF-8");
		java.nio.file.Files.write(xml.toPath(), config.replaceFirst(regex, replacement).getBytes("UTF-8"));
	}

	/** On the login screen: types the credentials and logs in. */
	public AppHost logIn(String user, String password) {
		Activity login = host.top();
		((EditText) login.findViewById(R.id.loginUserNameEditText)).setText(user);
		((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return host.idle(500).settle();
	}

	/** On the event's main screen: picks the component in the main drawer. */
	public AppHost openComponent(String title) {
		return host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), title);
	}

	/** On a code entry screen (QRCodeEntryActivity and its kind): types the code and submits it. */
	public AppHost enterCode(String code) {
		((EditText) host.top().findViewById(R.id.codeEntryEditText)).setText(code);
		host.top().findViewById(R.id.codeEntrySubmitButton).performClick();
		return host.settle();
	}

	/**
	 * Scans the code with the scan button: the device has zxing's Barcode Scanner, which the button starts and which
	 * sends the code back as its activity result.
	 */
	public AppHost scan(View scanButton, String code) {
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		// The filter needs the default category, because an implicit startActivity intent resolves
		// only to activities that declare it.
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
		scanButton.performClick();
		host.settle();
		// SCAN_RESULT and SCAN_RESULT_FORMAT are the extras zxing returns. The request code is
		// IntentIntegrator's, so the screen must have started the scan through it.
		Intent result = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		return host.deliverResult(com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result);
	}
}
