// Stands in for the server's session and people calls: sessions, tracks, speakers, attendees, exhibitors,
// sponsors (from stubs/data), and attendee_session_attendance, sendcontact, messages, myschedule.
// Attendance, contact requests and messages are kept in memory.
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class People {
	static final List<String[]> attendance = new ArrayList<>();	// event, attendee, session
	static final List<String[]> contacts = new ArrayList<>();	// event, sender, sendto
	static final List<Map<String, Object>> messages = new ArrayList<>();
	static int nextThread = 1;

	static void register() {
		for (String f : new String[] { "sessions", "tracks", "speakers", "exhibitors", "sponsors" })
			Stub.route(f, r -> module(f, event(r), null));
		Stub.route("attendees", r -> module("attendees", event(r), r.param("search")));
		Stub.route("attendee_session_attendance", People::attendance);
		Stub.route("sendcontact", People::sendcontact);
		Stub.route("messages", People::messages);
		Stub.route("myschedule", People::myschedule);
	}

	static String event(Stub.Req r) {
		String e = r.param("event_id");
		return e == null || e.isEmpty() ? String.valueOf(r.cookies.get("event_id")) : e;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(String file, String event) {
		Object list = ((Map<String, Object>) Stub.data(file)).get(event);
		return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
	}

	static Map<String, Object> reply(int code, String description) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status_code", code);
		m.put("description", description);
		return m;
	}

	static boolean has(List<Map<String, Object>> rows, String key, String id) {
		for (Map<String, Object> row : rows)
			if (String.valueOf(row.get(key)).equals(id)) return true;
		return false;
	}

	static String me(Stub.Req r) {
		String me = r.cookies.get("attendee_id");
		return me == null || me.isEmpty() ? null : me;
	}

	// {"version":<hash of the event's rows>,"data":[rows]}; attendees lose their login fields and may be filtered
	static Object module(String file, String event, String search) {
		List<Map<String, Object>> rows = rows(file, event);
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("version", Stub.version(rows));
		if (file.equals("attendees")) {
			List<Map<String, Object>> shown = new ArrayList<>();
			String s = search == null ? "" : search.trim().toLowerCase();
			for (Map<String, Object> a : rows) {
				a.remove("confirmation_code");
				a.remove("saved_sessions");
				String text = (a.get("first_name") + " " + a.get("last_name") + " " + a.get("company") + " "
						+ a.get("title") + " " + a.get("keywords")).toLowerCase();
				if (text.contains(s)) shown.add(a);
			}
			rows = shown;
		}
		out.put("data", rows);
		return out;
	}

	static synchronized Object attendance(Stub.Req r) {
		if (me(r) == null) return reply(1, "Login required");
		String event = event(r), attendee = r.param("attendee_id"), session = r.param("session_id");
		if (!has(rows("attendees", event), "attendee_id", attendee) || !has(rows("sessions", event), "session_id", session))
			return reply(1, "Unknown attendee or session");
		attendance.add(new String[] { event, attendee, session });
		return reply(0, "Success");
	}

	static synchronized Object sendcontact(Stub.Req r) {
		String event = event(r), to = r.param("sendto");
		if (me(r) == null || !has(rows("attendees", event), "attendee_id", to)) return reply(1, "Login required");
		contacts.add(new String[] { event, me(r), to });
		return reply(0, "Success");
	}

	static synchronized Object messages(Stub.Req r) {
		if (me(r) == null) return reply(1, "Login required");
		String thread = r.param("thread_id");
		if (thread == null || thread.isEmpty()) thread = String.valueOf(nextThread++);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("thread_id", thread);
		m.put("sender_id", me(r));
		m.put("reciver_id", r.param("reciver_id"));
		m.put("title", r.param("title"));
		m.put("message", r.param("message"));
		messages.add(m);
		Map<String, Object> out = reply(0, "Success");
		out.put("thread_id", thread);
		return out;
	}

	// the saved sessions of the cookie's attendee ("saved_sessions" in attendees.json)
	static Object myschedule(Stub.Req r) {
		String me = me(r);
		if (me == null) return reply(1, "Login required");
		List<Object> data = new ArrayList<>();
		for (Map<String, Object> a : rows("attendees", event(r)))
			if (me.equals(String.valueOf(a.get("attendee_id"))) && a.get("saved_sessions") instanceof List)
				for (Object id : (List<?>) a.get("saved_sessions")) {
					Map<String, Object> s = new LinkedHashMap<>();
					s.put("session_id", String.valueOf(id));
					data.add(s);
				}
		Map<String, Object> out = reply(0, "Success");
		out.put("data", data);
		return out;
	}
}
