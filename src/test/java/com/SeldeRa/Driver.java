/*
 * Test helper that stands in for a user of the app under Robolectric. It builds and starts
 * activities through their full lifecycle and keeps the newest one in current. It advances the
 * main looper in timed steps while sleeping briefly so the app's background threads also progress.
 * It reads the intents the app has started and can start the next one as if the system had opened
 * it. screen() and text() turn the visible views of the current activity, plus any showing dialog,
 * into one searchable string.
 */
package com.SeldeRa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would: starts activities, lets the main looper and the app's threads run, follows the screens it opens. */
public class Driver {
	/**
	 * The activity last started through start, directly or through follow; it stays null until
	 * then, and screen() reads it.
	 */
	public Activity current;

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		// A null intent becomes a plain explicit intent for cls; follow passes the app's own
		// intent instead, so its extras reach the new activity.
		if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// setup() drives the activity through create, start, postCreate, resume and visible, so
		// its views exist when this returns.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		current = c.get();
		return c.get();
	}

	/** Runs the main looper for the given time, in steps, giving the app's worker threads real time too. */
	public void pump(long millis) {
		// Looper time advances in 100 ms steps and rounds up, so pump(250) runs three steps, which
		// is 300 ms. Each step also sleeps 20 ms of real time so worker threads can post results
		// before the next step; an interrupt ends the pumping early.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try { Thread.sleep(20); } catch (InterruptedException e) { return; }
		}
		// A final idle runs whatever is due right now, including tasks the last step's wakeups
		// posted; pump(0) does only this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started, or null. */
	public Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity of the next started intent, if any, and makes it current. */
	@SuppressWarnings("unchecked")
	public Activity follow() throws Exception {
		Intent next = nextStarted();
		// getNextStartedActivity removes the intent from the queue, so an implicit intent with no
		// component is consumed here and nothing is started.
		if (next == null || next.getComponent() == null) return null;
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Pumps until the app starts another activity (or the time runs out), then follows it. */
	public Activity waitAndFollow(long millis) throws Exception {
		// Each round pumps 200 ms and then checks once for a new activity, so waitAndFollow(1000)
		// makes at most five checks.
		for (long t = 0; t < millis; t += 200) {
			pump(200);
			Activity a = follow();
			if (a != null) return a;
		}
		return null;
	}

	/**
	 * Gathers the text of every visible TextView under v, depth first, each followed by " | ". A
	 * view holding "A" and then "B" gives "A | B | ".
	 */
	public static String text(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// A view that is not VISIBLE hides its whole subtree. Buttons and EditTexts are TextViews,
		// so their labels and contents count too, but empty text adds nothing.
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
	}

	/**
	 * Gives the current activity's simple class name and its text. The latest dialog is appended
	 * only while it is still showing, so a dismissed dialog leaves no trace.
	 */
	public String screen() {
		String s = current.getClass().getSimpleName() + ": " + text(current.getWindow().getDecorView());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) s += " [dialog: " + text(d.getWindow().getDecorView()) + "]";
		return s;
	}
}
