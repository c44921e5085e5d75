/*
 * Robolectric tests that drive the app through the PeopleSteps helpers and a Driver, from the home
 * screen to the document lists of an attendee, an exhibitor, a session and a sponsor. They check
 * which activity a tap starts and with what extras, which toasts appear, and that every opened or
 * downloaded file matches the stub file served for it byte for byte.
 */
package com.SeldeRa;

import static com.SeldeRa.PeopleSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** View, download and share documents, play a video, open other links. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	@Before
	public void storage() {
		// Mounted storage is the state each test expects at the start; downloadResultCodes changes
		// it itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Deleting saved copies first means every view and download goes to the stub server
		// instead of reusing a file left by an earlier test.
		for (String f : new String[] { "brochure-501.pdf", "brochure-802.pdf", "deck-802.ppt", "Checklist-802.PDF", "brochure-1001.pdf", "deck-1001.ppt", "brochure-901.pdf" })
			new File("/sdcard/EventApp/" + f).delete();
	}

	/**
	 * Matches the first row whose text starts with the label, for example "SecureWorks Brochure"
	 * against the row's full joined text.
	 */
	static void press(Driver d, ListView lv, String row, int button) {
		List<String> r = rows(lv);
		for (int i = 0; i < r.size(); i++)
			if (r.get(i).startsWith(row)) {
				// getView with a null convertView inflates a fresh row with its listeners bound,
				// so clicking its button acts like a tap on that row's button.
				lv.getAdapter().getView(i, null, lv).findViewById(button).performClick();
				return;
			}
		throw new AssertionError("no row " + row + " in " + r);
	}

	static void toast(Driver d, String text) {
		// Waits until the newest toast has exactly this text.
		until(d, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The viewer opened for the file, which must be the served document, saved where the viewer is told. */
	static void viewed(Driver d, String viewer, String file, String served) throws Exception {
		// The next started activity must be this viewer; 5000 is the wait passed to waitAndFollow.
		assertEquals(viewer, d.waitAndFollow(5000).getClass().getSimpleName());
		String path = d.current.getIntent().getStringExtra("path");
		assertEquals("/sdcard/EventApp/" + file, path);
		// The saved name and the served name differ by a numeric suffix, but their bytes must
		// match.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/docs/" + served).toPath()), Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void attendeeDocumentsVideoAndLinks() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		SearchActivity s = search(d, "alice");
		tap((ListView) s.findViewById(R.id.searchList), "Alice Anders");
		Activity a = d.follow();
		d.pump(300);
		ListView res = (ListView) a.findViewById(R.id.exhibitor_resoucrec_list);
		assertEquals(List.of("Profile Sheet | View | Download | Share", "Intro Video", "Venue Map"), rows(res));
		tap(res, "Profile Sheet");
		viewed(d, "MuPDFActivity", "brochure-501.pdf", "brochure.pdf");

		// follow moved current to the opened screen; pointing it back at the profile makes the
		// next tap run there.
		d.current = a;
		tap(res, "Intro Video");
		Activity v = d.follow();
		assertEquals("VideoActivity", v.getClass().getSimpleName());
		assertEquals("http://conf.example/conf/v1/main/docs/intro.mp4", v.getIntent().getStringExtra("videoUrl"));

		d.current = a;
		tap(res, "Venue Map");
		Activity w = d.follow();
		assertEquals("MapWebActivity", w.getClass().getSimpleName());
		assertEquals("http://conf.example/conf/v1/main/images/map_101.png", w.getIntent().getStringExtra("mapUrl"));
	}

	@Test
	public void exhibitorDocumentsDownloadViewAndShare() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		SearchActivity s = search(d, "secure");
		tap((ListView) s.findViewById(R.id.searchList), "SecureWorks");
		Activity e = d.follow();
		ListView res = (ListView) e.findViewById(R.id.scr_res_list);

		press(d, res, "SecureWorks Brochure", R.id.resourceDownloadbutton);
		toast(d, "File Downloaded Successfully");
		assertTrue(new File("/sdcard/EventApp/brochure-802.pdf").exists());
		// A download shows a toast and starts no activity.
		assertEquals(null, d.nextStarted());

		press(d, res, "SecureWorks Slides", R.id.resourceViewbutton);
		viewed(d, "MainActivity", "deck-802.ppt", "deck.ppt");

		d.current = e;
		press(d, res, "SecureWorks Brochure", R.id.shareDownloadbutton);
		// Sharing starts a chooser whose EXTRA_INTENT holds the mail intent.
		Intent mail = d.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check out  brochure-802", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://conf.example/conf/v1/main/docs/brochure.pdf"));

		// an upper-case extension is a pdf too
		press(d, res, "SecureWorks Checklist", R.id.resourceViewbutton);
		viewed(d, "MuPDFActivity", "Checklist-802.PDF", "Checklist.PDF");
		// a document the server does not have
		d.current = e;
		press(d, res, "SecureWorks Report", R.id.resourceDownloadbutton);
		toast(d, "Unable to load file.");
	}

	@Test
	public void downloadResultCodes() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		SearchActivity s = search(d, "opening");
		tap((ListView) s.findViewById(R.id.searchList), "Opening Keynote");
		Activity session = d.follow();
		ListView res = (ListView) session.findViewById(R.id.scr_res_list);

		// With storage removed, even viewing fails and only shows a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		press(d, res, "Keynote Notes", R.id.resourceViewbutton);
		toast(d, "Please insert a sdcard first.");

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(d, res, "Keynote Notes", R.id.resourceDownloadbutton);
		toast(d, "File Downloaded Successfully");
		// Offline, a document with no saved copy only brings up the connection dialog.
		online(false);
		press(d, res, "Keynote Slides", R.id.resourceViewbutton);
		until(d, () -> d.screen().contains("[dialog: Connection Unavailable | Some features of app may not work."));
		assertEquals(null, d.nextStarted());
		// already saved: it opens offline
		press(d, res, "Keynote Notes", R.id.resourceViewbutton);
		viewed(d, "MuPDFActivity", "brochure-1001.pdf", "brochure.pdf");
	}

	@Test
	public void sponsorDocumentsAndWebsite() throws Exception {
		Driver d = new Driver();
		GridHome h = home(d, "101");
		menu(d, "Sponsors");
		tap((ListView) h.findViewById(R.id.gridHomeListView), "Gold | Northwind Labs");
		Activity sp = d.follow();
		assertTrue(d.screen(), d.screen().contains("Northwind Labs | Gold | http://www.eventapp.example/conf/v1/main/pages/sponsors/northwind.html | Gold sponsor."));
		// org_line2 is the website line; clicking it starts an activity with the page URL passed
		// as mapUrl.
		sp.findViewById(R.id.org_line2).performClick();
		assertEquals("http://www.eventapp.example/conf/v1/main/pages/sponsors/northwind.html", d.nextStarted().getStringExtra("mapUrl"));
		tap((ListView) sp.findViewById(R.id.scr_res_list), "Northwind Labs Overview");
		viewed(d, "MuPDFActivity", "brochure-901.pdf", "brochure.pdf");
	}
}
