/*
 * Checks the speaker and attendee detail screens end to end. Tests open event 101 or 102 through
 * PeopleSteps and reach a profile by search or by the Attendees menu. They then assert on the
 * screen text, which rows are shown, and the intents the e-mail, phone, link, message and connect
 * rows start. Several tests log in midway through the login page and then make the profile current
 * again, because the shared helpers act on the current activity.
 */
package com.SeldeRa;

import static com.SeldeRa.PeopleSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The speaker and attendee profiles and what they offer, and My profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Searches the home screen for the text and opens the result row that starts with name. */
	static Activity profile(Driver d, String text, String name) throws Exception {
		// Needs the home screen to be current; tap throws with the list's rows if no row starts
		// with name.
		SearchActivity s = search(d, text);
		tap((ListView) s.findViewById(R.id.searchList), name);
		Activity a = d.follow();
		// A short pump lets the profile fill in its data before the screen is read.
		d.pump(300);
		return a;
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void speakerProfileOpensTheirSessions() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		Activity a = profile(d, "dana", "Dana Whitfield");
		// The screen text joins the visible texts with " | ", so this checks name, company, title,
		// the message button and the bio in that order.
		assertTrue(d.screen(), d.screen().contains("Dana Whitfield | Northwind Labs | CTO | Message | Dana leads research"));
		assertEquals(View.VISIBLE, shown(a, R.id.att_details_img));
		assertEquals(View.VISIBLE, shown(a, R.id.emailLayoutId));
		a.findViewById(R.id.emailLayoutId).performClick();
		// The e-mail row starts a chooser, and the mail intent it offers is wrapped in
		// EXTRA_INTENT.
		Intent mail = d.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());

		ListView sessions = (ListView) a.findViewById(R.id.sessionsList);
		// Three of event 101's sessions list this speaker.
		assertEquals(3, sessions.getAdapter().getCount());
		tap(sessions, "Security Panel");
		Activity s = d.follow();
		// The session screen is told which session to show only through this extra.
		assertEquals("1005", s.getIntent().getStringExtra("session_id"));
		assertTrue(d.screen(), d.screen().contains("MapSessionListDetails: Back | Session | Security Panel"));
	}

	@Test
	public void attendeeListLeadsToTheProfile() throws Exception {
		Driver d = new Driver();
		GridHome h = home(d, "101");
		menu(d, "Attendees");
		ListView lv = (ListView) h.findViewById(R.id.gridHomeListView);
		// Row 2 of the attendee list joins name with title and company.
		assertEquals("Carol Chen | Security Lead, SecureWorks", rows(lv).get(2));
		tap(lv, "Carol Chen");
		Activity a = d.follow();
		d.pump(300);
		assertTrue(d.screen(), d.screen().contains("Carol Chen | SecureWorks | Security Lead | Add Contact | Message | Commodities | Carol works at SecureWorks."));
		assertEquals(View.VISIBLE, shown(a, R.id.att_details_img));
		// hide_contact_info "y": no contact rows
		assertEquals(View.GONE, shown(a, R.id.contactInfoTxtId));
		// The e-mail and phone rows are hidden along with the contact heading.
		assertEquals(View.GONE, shown(a, R.id.emailLayoutId));
		assertEquals(View.GONE, shown(a, R.id.phoneLayoutId));
		// the attendee's sessions
		tap((ListView) a.findViewById(R.id.sessionsList), "Security Panel");
		assertEquals("1005", d.follow().getIntent().getStringExtra("session_id"));
	}

	@Test
	public void contactThroughTheDevicesApps() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		Activity a = profile(d, "alice", "Alice Anders");
		a.findViewById(R.id.emailLayoutId).performClick();
		Intent mail = d.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertArrayEquals(new String[] { "alice@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		a.findViewById(R.id.phoneLayoutId).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("call 555-0101", org.robolectric.Shadows.shadowOf(call).getMessage().toString());
		// The call is placed only after the dialog's positive button; the pump lets the click
		// reach the activity.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.pump(100);
		Intent dial = d.nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:555-0101", dial.getDataString());

		a.findViewById(R.id.linkedinLayoutId).performClick();
		// The LinkedIn and website rows open the stored URLs as they are.
		assertEquals("http://www.linkedin.example/in/alice", d.nextStarted().getDataString());
		a.findViewById(R.id.websiteLayoutId).performClick();
		assertEquals("http://www.example.com", d.nextStarted().getDataString());
	}

	@Test
	public void messageAsksForLoginThenSends() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		Activity a = profile(d, "alice", "Alice Anders");
		a.findViewById(R.id.sendMessageButton_small).performClick();
		Activity login = d.follow();
		assertEquals("LoginPageActivity", login.getClass().getSimpleName());
		typeLogin(login, "bob@example.com", "B1002");
		Activity m = d.waitAndFollow(5000);
		// The message is addressed to Alice's id 501, not to the logged-in sender.
		assertEquals("501", m.getIntent().getStringExtra("reciver_id"));
		assertTrue(d.screen(), d.screen().contains("To : Alice Anders"));
		((EditText) m.findViewById(R.id.msg_text)).setText("See you at the keynote");
		m.findViewById(R.id.msg_send).performClick();
		// The toast comes after the send reply, so it is polled for; the message screen then
		// finishes.
		until(d, () -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(m.isFinishing());

		// logged in now: the button goes straight to the message
		d.current = a;
		a.findViewById(R.id.sendMessageButton_small).performClick();
		assertEquals("MessagesReplyActivity", d.follow().getClass().getSimpleName());
	}

	@Test
	public void connectNeedsLoginThenSendsMyContact() throws Exception {
		Driver d = new Driver();
		GridHome h = home(d, "101");
		Activity a = profile(d, "alice", "Alice Anders");
		a.findViewById(R.id.contactsButton_small).performClick();
		// Without a login the connect button only shows this toast and opens no login page.
		assertEquals("Login required", ShadowToast.getTextOfLatestToast());

		d.current = h;
		// My Calendar also needs a login and opens the login page, which stays in force afterwards
		// for the profile's connect button.
		menu(d, "My Calendar");
		typeLogin(d.follow(), "bob@example.com", "B1002");
		until(d, () -> d.current.isFinishing());
		d.current = a;
		a.findViewById(R.id.contactsButton_small).performClick();
		until(d, () -> ShadowToast.getTextOfLatestToast().startsWith("Your request to connect has been sent"));
		// again offline: nothing is sent, so no success
		online(false);
		// Reset so the earlier success toast cannot count; String.valueOf handles there being no
		// toast at all.
		ShadowToast.reset();
		a.findViewById(R.id.contactsButton_small).performClick();
		d.pump(500);
		online(true);
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your request to connect has been sent"));

		// David allows neither messages nor contact requests
		d.current = h;
		Activity dave = profile(d, "fabrikam", "David Dunn");
		// All four message and contact buttons, in both sizes, are hidden for this attendee.
		for (int id : new int[] { R.id.contactsButton, R.id.contactsButton_small, R.id.sendMessageButton, R.id.sendMessageButton_small })
			assertEquals(View.GONE, shown(dave, id));
	}

	@Test
	public void unknownIdClosesTheProfile() throws Exception {
		Driver d = new Driver();
		// An id the event does not know makes either detail screen finish as soon as it starts.
		assertTrue(d.start(AttendeeDetailsActivity.class, new Intent(app(), AttendeeDetailsActivity.class).putExtra("Attendee_id", "999")).isFinishing());
		assertTrue(d.start(SpeakerDetailsActivity.class, new Intent(app(), SpeakerDetailsActivity.class).putExtra("speaker_id", "999")).isFinishing());
	}

	@Test
	public void myProfileThroughLogin() throws Exception {
		Driver d = new Driver();
		home(d, "102");
		menu(d, "Login");
		Activity login = d.follow();
		// The Login menu item opens the login page with fromProfile "y", which sends a good login
		// on to MyProfileActivity.
		assertEquals("y", login.getIntent().getStringExtra("fromProfile"));
		typeLogin(login, "alice@example.com", "A1001");
		assertEquals("MyProfileActivity", d.waitAndFollow(5000).getClass().getSimpleName());
		// MyProfileActivity starts a further screen, which carries the logged-in attendee's id and
		// is followed here.
		Activity a = d.waitAndFollow(2000);
		d.pump(300);
		assertEquals("501", a.getIntent().getStringExtra("Attendee_id"));
		// last name first, no image, no sessions (event 102); no message to oneself
		assertTrue(d.screen(), d.screen().contains("Details | Anders, Alice | Northwind Labs | Developer |"));
		assertEquals(View.GONE, shown(a, R.id.att_details_img));
		assertEquals(View.GONE, shown(a, R.id.sessionHeader));
		assertEquals(View.GONE, shown(a, R.id.sendMessageButton_small));
	}
}
