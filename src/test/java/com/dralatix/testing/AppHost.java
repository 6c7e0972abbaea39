package com.dralatix.testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part under Robolectric: starts the activities and services the app asks for, hands results
 * back to the activity that asked, and lets the main looper and the app's background threads run.
 */
public class AppHost {

	/**
	 * One started activity. A request code of -1 means it was not started for a result, so it
	 * sends none back when it finishes.
	 */
	private static class Entry {
		ActivityController<? extends Activity> controller;
		int requestCode = -1;
	}

	/**
	 * The back stack, with the top screen last.
	 */
	private final ArrayList<Entry> stack = new ArrayList<Entry>();
	private PrintStream log;
	/** The last intent an activity started for a result from outside the app (a scanner, a picker). */
	private Intent deviceRequest = new Intent();

	/** Prints each activity started and finished to the stream (the start command's trace). */
	public AppHost trace(PrintStream out) {
		log = out;
		return this;
	}

	public Activity top() {
		// Null before anything is launched. settle needs at least one entry on the stack.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> cls) {
		Activity a = top();
		// A wrong screen fails with the names of both classes instead of a cast error.
		if (!cls.isInstance(a)) {
			throw new AssertionError("on " + (a == null ? "no screen" : a.getClass().getSimpleName()) + ", not " + cls.getSimpleName());
		}
		return (T) a;
	}

	public AppHost launch(Intent intent) {
		Entry e = new Entry();
		e.controller = bringUp(intent);
		stack.add(e);
		return settle();
	}

	public AppHost launch(Class<? extends Activity> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Lets the app run for about ms milliseconds of real and looper time. */
	public AppHost idle(long ms) {
		// Steps of 50 ms, rounded up: idle(500) is 10 steps, idle(120) is 3 steps or 150 ms of
		// looper time, and idle(0) does nothing.
		for (long t = 0; t < ms; t += 50) {
			tolerant(new Runnable() {
				public void run() {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				}
			});
			try {
				// The real sleep lets the app's own threads move forward; advancing the looper
				// clock alone does not run them.
				Thread.sleep(10);
			} catch (InterruptedException ignored) {
			}
		}
		return this;
	}

	/** Runs a step that lets the main looper run. */
	private static void tolerant(Runnable step) {
		// Only this one message is swallowed. Any other IllegalStateException propagates.
		try {
			step.run();
		} catch (IllegalStateException e) {
			// Robolectric refuses an ordered broadcast to a receiver that is still handling one; it has run
			if (!"Broadcast already finished".equals(e.getMessage())) {
				throw e;
			}
		}
	}

	/** Creates, starts and resumes the activity the intent names, each step as its own. */
	private static ActivityController<? extends Activity> bringUp(Intent intent) {
		// Each lifecycle step is wrapped on its own, so a refused broadcast in one step does not
		// skip the later ones.
		final ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
		tolerant(new Runnable() { public void run() { c.create(); } });
		tolerant(new Runnable() { public void run() { c.start(); } });
		// Null means no saved state, as on a first start.
		tolerant(new Runnable() { public void run() { c.postCreate(null); } });
		tolerant(new Runnable() { public void run() { c.resume(); } });
		tolerant(new Runnable() { public void run() { c.visible(); } });
		return c;
	}

	/** Runs until nothing new happens: started services run, started activities come up, finished ones go. */
	public AppHost settle() {
		// Ends after 12 rounds in a row with nothing new (at least 600 ms of looper time), or
		// after 400 rounds, without failing.
		int quiet = 0;
		for (int round = 0; round < 400 && quiet < 12; round++) {
			idle(50);
			boolean changed = startServices();
			Entry top = stack.get(stack.size() - 1);
			Activity a = top.controller.get();
			// Its request code is kept. pop sends a result back only when that code is zero or
			// more.
			ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
			// An intent naming a component is one of the app's screens. Without a component, it is
			// a request to the device.
			if (next != null && next.intent.getComponent() != null) {
				say("==> " + a.getClass().getSimpleName() + " starts " + next.intent.getComponent().getShortClassName());
				// A screen that finishes as it starts the next is replaced at once, and its parent
				// is not resumed in between.
				if (a.isFinishing()) {
					// the screen below stays behind the one started: it resumes when that one finishes
					pop(false);
				} else {
					// Stopped, not destroyed: it stays on the stack for back and for results.
					top.controller.pause().stop();
				}
				Entry e = new Entry();
				e.controller = bringUp(next.intent);
				e.requestCode = next.requestCode;
				stack.add(e);
				changed = true;
			} else if (next != null) {
				say("==> " + a.getClass().getSimpleName() + " asks the device for " + next.intent.getAction());
				// The device request is only recorded. The top screen stays and waits for
				// deliverResult.
				deviceRequest = next.intent;
				changed = true;
			} else if (a.isFinishing() && stack.size() > 1) {
				pop();
				changed = true;
			}
			// Any change resets the count of quiet rounds.
			quiet = changed ? 0 : quiet + 1;
		}
		return this;
	}

	/** Waits (letting the app run) until the condition holds, or fails after about 20 seconds. */
	public AppHost until(String what, Condition condition) {
		// 200 tries, each a full settle and then 100 ms more. A condition that already holds still
		// waits for one settle.
		for (int i = 0; i < 200; i++) {
			settle();
			if (condition.holds()) {
				return this;
			}
			idle(100);
		}
		throw new AssertionError("timed out waiting for " + what + " on " + top().getClass().getSimpleName());
	}

	public interface Condition {
		boolean holds();
	}

	/** The user leaves the app and comes back to it: the top screen is paused, stopped, restarted and resumed. */
	public AppHost leaveAndReturn() {
		// The same activity instance goes through these steps; it is not recreated.
		stack.get(stack.size() - 1).controller.pause().stop().restart().resume();
		return settle();
	}

	public AppHost back() {
		top().onBackPressed();
		return settle();
	}

	/** The last intent the app sent to the device (an action, no screen of the app), as the host has run it. */
	public Intent lastDeviceIntent() {
		return deviceRequest;
	}

	/** Picks the item of the top screen's options menu (the activity's or one of its fragments'). */
	public AppHost menu(int itemId) {
		shadowOf(top()).clickMenuItem(itemId);
		return settle();
	}

	/** Waits until the app has shown the toast. */
	public AppHost untilToast(final String text) {
		return until("the toast \"" + text + "\"", new Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The list the top screen shows in its content (not the main drawer's). */
	public ListView list() {
		// Prefers the list under R.id.content, so a drawer list with the same id is skipped. A
		// screen without that container is searched whole.
		View content = top().findViewById(com.dralatix.safety2015.R.id.content);
		return (ListView) (content != null ? content : top().getWindow().getDecorView()).findViewById(com.dralatix.safety2015.R.id.listView);
	}

	/** The rows of the list of the top screen (see list()), once it shows some. */
	public ArrayList<String> listRows() {
		until("the rows of the list", new Condition() {
			public boolean holds() {
				return list() != null && list().getAdapter() != null && list().getAdapter().getCount() > 0;
			}
		});
		return rows(list());
	}

	/** Clicks the first row that shows the text in the list of the top screen (see list()), once it shows it. */
	public AppHost clickListRow(final String text) {
		until("a row showing \"" + text + "\"", new Condition() {
			public boolean holds() {
				return list() != null && rows(list()).toString().contains(text);
			}
		});
		return clickRow(list(), text);
	}

	/** Hands the top activity the result a screen outside the app (a scanner, a picker) would send. */
	public AppHost deliverResult(int requestCode, int resultCode, Intent data) {
		// Answers the last recorded device request.
		shadowOf(top()).receiveResult(deviceRequest, resultCode, data);
		return settle();
	}

	/**
	 * Hands the top activity the result of the request it made with an intent like this one (same action, data, type
	 * and categories) to a screen outside the app; a fragment's request reaches that fragment.
	 */
	public AppHost deliverResult(Intent request, int resultCode, Intent data) {
		shadowOf(top()).receiveResult(request, resultCode, data);
		return settle();
	}

	/** Plays the video the top screen shows to its end, as the device's player does: the screen hears it completed. */
	public AppHost endVideo() {
		// The listener receives null as the player.
		shadowOf(find(top().getWindow().getDecorView(), VideoView.class)).getOnCompletionListener().onCompletion(null);
		return settle();
	}

	@SuppressWarnings("unchecked")
	private boolean startServices() {
		boolean started = false;
		Intent service;
		// Drains every service started so far, including ones started by a service run here.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// A service intent without a component is dropped unrun.
			if (service.getComponent() == null) {
				continue;
			}
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				// A fresh instance for each start. onStartCommand runs on the test thread with
				// flags 0 and start id 1.
				Service s = Robolectric.buildService(cls, service).create().get();
				s.onStartCommand(service, 0, 1);
				say("  [service] " + cls.getSimpleName());
				started = true;
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		return started;
	}

	private void pop() {
		pop(true);
	}

	/**
	 * The result reaches the parent before it restarts and resumes, so onActivityResult comes
	 * first.
	 */
	private void pop(boolean resumeParent) {
		Entry e = stack.remove(stack.size() - 1);
		Activity a = e.controller.get();
		ShadowActivity sa = shadowOf(a);
		say("<== " + a.getClass().getSimpleName() + " finished");
		e.controller.pause().stop().destroy();
		if (!stack.isEmpty()) {
			Entry parent = stack.get(stack.size() - 1);
			if (e.requestCode >= 0) {
				// The finished screen's class identifies the request being answered.
				shadowOf(parent.controller.get()).receiveResult(new Intent(a, a.getClass()), sa.getResultCode(), sa.getResultIntent());
			}
			// False for a replaced screen: its parent stays stopped.
			if (resumeParent) {
				parent.controller.restart().resume();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// Only explicit intents work here; an intent without a component throws a
			// NullPointerException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void say(String line) {
		if (log != null) {
			log.println(line);
		}
	}

	// ---- what a screen shows

	/** The dialog of a shown dialog fragment of the top activity, or null. */
	public View dialog(Class<? extends DialogFragment> cls) {
		for (Fragment f : fragments(top())) {
			// A fragment whose dialog is null is skipped. The first match wins.
			if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
				return ((DialogFragment) f).getDialog().getWindow().getDecorView();
			}
		}
		return null;
	}

	private static java.util.List<Fragment> fragments(Activity a) {
		// The support manager can return null, which becomes an empty list. The list may also hold
		// null entries.
		java.util.List<Fragment> fragments = a instanceof FragmentActivity ? ((FragmentActivity) a).getSupportFragmentManager().getFragments() : null;
		return fragments == null ? new ArrayList<Fragment>() : fragments;
	}

	/** The rows of a list, each as the texts it shows. */
	public static ArrayList<String> rows(ListView list) {
		ArrayList<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// A list without an adapter gives no rows.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Every row is built fresh, so rows scrolled out of view count too.
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Clicks the first row of the list that shows the text. */
	public AppHost clickRow(ListView list, String text) {
		ArrayList<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				// The click position counts header views, which the adapter's index i does not.
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(list.getAdapter().getView(i, null, list), position, list.getAdapter().getItemId(i));
				return settle();
			}
		}
		throw new AssertionError("no row shows \"" + text + "\": " + rows);
	}

	/** Long-clicks the first row of the list that shows the text. */
	public AppHost longClickRow(ListView list, String text) {
		ArrayList<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
				// Calls the listener directly, at the adapter index with no header offset. The
				// list must have a listener set.
				l.onItemLongClick(list, list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return settle();
			}
		}
		throw new AssertionError("no row shows \"" + text + "\": " + rows);
	}

	/** Clicks the first shown view of the top screen whose text is the text (a button, a check box, a radio button). */
	public AppHost click(String text) {
		View view = findText(top().getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + top().getClass().getSimpleName());
		}
		view.performClick();
		return settle();
	}

	private static View findText(View v, String text) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches the whole text exactly, unlike the row methods, which look for a part.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Long-presses the shown row of the list that shows the text, as a user opens its context menu, and picks the item. */
	public AppHost chooseFromContextMenu(ListView list, String text, String item) {
		// Only rows laid out as children are searched, unlike rows(), so a row out of view is not
		// found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				list.showContextMenuForChild(list.getChildAt(i));
				// Expects the context menu to be the latest dialog and an AlertDialog.
				AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
				for (int j = 0; j < menu.getListView().getAdapter().getCount(); j++) {
					if (item.equals(String.valueOf(menu.getListView().getAdapter().getItem(j)))) {
						shadowOf(menu).clickOnItem(j);
						return settle();
					}
				}
				throw new AssertionError("the context menu has no \"" + item + "\"");
			}
		}
		throw new AssertionError("no shown row shows \"" + text + "\": " + rows(list));
	}

	/** Everything the top screen shows, its dialogs included. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = top();
		describe(a.getWindow().getDecorView(), "  ", sb);
		if (a instanceof FragmentActivity) {
			for (Fragment f : fragments(a)) {
				if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
					sb.append("  [dialog]\n");
					describe(((DialogFragment) f).getDialog().getWindow().getDecorView(), "    ", sb);
				}
			}
		}
		return sb.toString();
	}

	public void print(PrintStream out) {
		Activity a = top();
		out.println("---- " + a.getClass().getSimpleName() + ": " + a.getTitle());
		out.print(screen());
	}

	private static void describe(View v, String indent, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ListView) {
			// A list is described by its adapter's rows, and its child views are not walked again.
			ArrayList<String> rows = rows((ListView) v);
			sb.append(indent).append("[list of ").append(rows.size()).append("]\n");
			for (String row : rows) {
				sb.append(indent).append("  - ").append(row).append('\n');
			}
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String kind = v instanceof EditText ? "field" : v instanceof Button ? "button" : "text";
			// An empty text adds nothing; only an empty field adds its hint.
			if (t.getText().length() > 0) {
				sb.append(indent).append(kind).append(": ").append(t.getText()).append('\n');
			} else if (v instanceof EditText && t.getHint() != null) {
				sb.append(indent).append("field (").append(t.getHint()).append(")\n");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), indent, sb);
			}
		}
	}

	/** The first visible view of the type in the view's tree (itself included) that shows the text (a list: in its rows), or null. */
	public static <T extends View> T find(View v, Class<T> type, String text) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// For a list, the text is looked for across all its rows joined together.
		if (type.isInstance(v) && (v instanceof ListView ? rows((ListView) v).toString() : texts(v)).contains(text)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts a view and its children show, joined with " | ". */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// The separator goes only between texts: "A" and "B" give "A | B", and a single text
			// has none.
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	// ---- finding views

	/** The first visible view of the type in the view's tree (the view itself included), or null. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view of the page a ViewPager of fragments (FragmentPagerAdapter) shows, or null. */
	public View currentPage(android.support.v4.view.ViewPager pager) {
		// The tag FragmentPagerAdapter gives its fragments: the pager's id and the item's
		// position.
		String tag = "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem();
		java.util.List<Fragment> all = fragments(top());
		for (int i = 0; i < all.size(); i++) {
			Fragment f = all.get(i);
			// Null entries can stand where fragments were removed.
			if (f == null) {
				continue;
			}
			// Checking the parent skips a fragment with the same tag in another pager.
			if (tag.equals(f.getTag()) && f.getView() != null && f.getView().getParent() == pager) {
				return f.getView();
			}
			java.util.List<Fragment> children = f.getChildFragmentManager().getFragments();
			if (children != null) {
				// Child fragments are added to a copy, so nested pagers are searched too; the loop
				// reads the new size on each pass.
				all = new ArrayList<Fragment>(all);
				all.addAll(children);
			}
		}
		return null;
	}
}
