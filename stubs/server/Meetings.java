// Stands in for the server's meeting calls: meeting.php (add, update, delete, response, show, showmymeeting)
// and getattendeecalender.php (busy time of attendees on a day). Meetings are kept in memory.
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Meetings {
	static class Meeting {
		String id, event, creator, title, location, description, day, start, end;
		Map<String, String> status = new LinkedHashMap<>();	// invitee id (creator included) -> slot1 answer
	}

	static final List<Meeting> meetings = new ArrayList<>();
	static int nextId = 1;

	static final String[] PROFILE = { "attendee_id", "first_name", "last_name", "company", "title", "image",
			"large_image", "type", "bio", "email", "keywords", "enable_contacts", "enable_messaging",
			"hide_contact_info", "hide_attendee", "linkedin", "primary_phone", "secondary_phone" };

	static void register() {
		Stub.route("meeting", Meetings::meeting);
		Stub.route("getattendeecalender", Meetings::calendar);
	}

	static Map<String, Object> reply(int code, String description) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status_code", code);
		m.put("description", description);
		return m;
	}

	// the app sends days as yyyy-MM-dd or MM/dd/yyyy
	static String day(String s) {
		String[] p = s.split("/");
		return p.length == 3 ? p[2] + "-" + p[0] + "-" + p[1] : s;
	}

	static String p(Stub.Req r, String k) {
		return r.param(k) == null ? "" : r.param(k);
	}

	static synchronized Object meeting(Stub.Req r) {
		String me = r.cookies.get("attendee_id");
		if (me == null || me.isEmpty()) return reply(1, "Login required");
		String event = p(r, "event_id"), method = p(r, "method");
		Meeting m = null;
		for (Meeting x : meetings)
			if (x.id.equals(r.param("meeting_id")) && x.event.equals(event)) m = x;
		if ("add".equals(method) || "update".equals(method)) {
			if ("add".equals(method)) {
				m = new Meeting();
				m.id = String.valueOf(nextId++);
				m.event = event;
				m.creator = me;
			} else if (m == null || !m.creator.equals(me)) return reply(1, "Meeting not found");
			m.title = p(r, "title");
			m.location = p(r, "location");
			m.description = p(r, "description");
			m.day = day(p(r, "day"));
			m.start = p(r, "time1_starttime");
			m.end = p(r, "time1_endtime");
			Map<String, String> status = new LinkedHashMap<>();
			for (String id : (p(r, "invitees") + "," + me).split(","))
				if (!id.trim().isEmpty()) status.put(id.trim(), m.status.getOrDefault(id.trim(), "0"));
			status.put(me, "2");
			m.status = status;
			if ("add".equals(method)) meetings.add(m);
			Map<String, Object> out = reply(0, "Success");
			out.put("meeting_id", m.id);
			return out;
		}
		if ("showmymeeting".equals(method)) {
			List<Object> data = new ArrayList<>();
			List<Meeting> mine = new ArrayList<>();
			for (Meeting x : meetings)
				if (x.event.equals(event) && x.status.containsKey(me)) mine.add(x);
			mine.sort((a, b) -> (a.day + a.start).compareTo(b.day + b.start));
			for (Meeting x : mine) data.add(json(x));
			Map<String, Object> out = reply(0, "Success");
			out.put("data", data);
			return out;
		}
		if (m == null || !m.status.containsKey(me)) return reply(1, "Meeting not found");
		switch (method) {
		case "show":
			Map<String, Object> out = reply(0, "Success");
			out.put("data", List.of(json(m)));
			return out;
		case "delete":
			if (!m.creator.equals(me)) return reply(1, "Only the organiser can delete this meeting");
			meetings.remove(m);
			return reply(0, "The meeting has been deleted");
		case "response":
			String answer = r.param("slot1");
			if (!List.of("2", "-1", "1", "0").contains(answer)) return reply(1, "Unknown answer");
			m.status.put(me, answer);
			return reply(0, "Success");
		default:
			return reply(1, "Unknown method");
		}
	}

	static Map<String, Object> json(Meeting m) {
		List<Object> people = people(m.event);
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("meeting_id", m.id);
		o.put("title", m.title);
		o.put("location", m.location);
		o.put("description", m.description);
		o.put("day", m.day);
		o.put("time1_starttime", m.start);
		o.put("time1_endtime", m.end);
		o.put("creater_attendee", profile(people, m.creator));
		List<Object> invitees = new ArrayList<>();
		for (Map.Entry<String, String> e : m.status.entrySet()) {
			Map<String, Object> p = profile(people, e.getKey());
			p.put("slot1", e.getValue());
			invitees.add(p);
		}
		o.put("invitees", invitees);
		return o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> people(String event) {
		Object list = ((Map<String, Object>) Stub.data("attendees")).get(event);
		return list == null ? new ArrayList<>() : (List<Object>) list;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> attendee(List<Object> people, String id) {
		for (Object a : people)
			if (String.valueOf(((Map<String, Object>) a).get("attendee_id")).equals(id)) return (Map<String, Object>) a;
		return null;
	}

	// the attendee's public profile; an unknown id keeps only its id
	static Map<String, Object> profile(List<Object> people, String id) {
		Map<String, Object> a = attendee(people, id), p = new LinkedHashMap<>();
		for (String k : PROFILE) p.put(k, a != null && a.get(k) != null ? String.valueOf(a.get(k)) : "");
		p.put("attendee_id", id);
		p.put("sessions", a != null && a.get("sessions") != null ? a.get("sessions") : new ArrayList<>());
		return p;
	}

	static Map<String, Object> busy(String start, String end, String type) {
		Map<String, Object> b = new LinkedHashMap<>();
		b.put("start_time", start);
		b.put("end_time", end);
		b.put("type", type);
		return b;
	}

	// each known attendee asked for, with the meetings (type 1, unless declined) and saved sessions (type 2)
	// that take time on the day
	@SuppressWarnings("unchecked")
	static synchronized Object calendar(Stub.Req r) {
		String event = p(r, "event_id"), date = day(p(r, "date"));
		List<Object> people = people(event);
		List<Object> sessions = (List<Object>) ((Map<String, Object>) Stub.data("sessions")).get(event);
		List<Object> data = new ArrayList<>();
		List<String> done = new ArrayList<>();
		for (String id : p(r, "attendee_id").split(",")) {
			id = id.trim();
			Map<String, Object> a = attendee(people, id);
			if (a == null || done.contains(id)) continue;
			done.add(id);
			List<Object> busy = new ArrayList<>();
			for (Meeting m : meetings)
				if (m.event.equals(event) && m.day.equals(date) && m.status.containsKey(id) && !"-1".equals(m.status.get(id)))
					busy.add(busy(m.day + " " + m.start, m.day + " " + m.end, "1"));
			List<Object> saved = (List<Object>) a.get("saved_sessions");
			if (saved != null && sessions != null)
				for (Object s : sessions) {
					Map<String, Object> sm = (Map<String, Object>) s;
					String st = String.valueOf(sm.get("start_time"));
					if (st.startsWith(date) && saved.stream().anyMatch(x -> String.valueOf(x).equals(String.valueOf(sm.get("session_id")))))
						busy.add(busy(st, String.valueOf(sm.get("end_time")), "2"));
				}
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("attendee_id", id);
			o.put("first_name", String.valueOf(a.getOrDefault("first_name", "")));
			o.put("last_name", String.valueOf(a.getOrDefault("last_name", "")));
			o.put("busy", busy);
			data.add(o);
		}
		Map<String, Object> out = reply(0, "Success");
		out.put("data", data);
		return out;
	}
}
