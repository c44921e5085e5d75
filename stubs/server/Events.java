// Stands in for the server's event calls: getversions, search, eventdetails, login, and the per-event
// modules menus, banners, surveys and custommenu, answered from stubs/data.
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Events {
	static final String[] SEARCH_KEYS = { "event_id", "organization_id", "apsn_org_id", "name", "start_date",
			"end_date", "description", "image", "address1", "address2", "city", "state", "country", "zipcode",
			"user_id", "timezone", "register_url", "hashtag", "apsn_host_name", "apsn_admin_email",
			"apsn_admin_password", "hide_exhibitor_images", "hide_speaker_images", "hide_sponsor_images",
			"hide_attendee_images" };
	static final String[] DETAIL_KEYS = { "event_id", "organization_id", "name", "start_date", "end_date", "venue",
			"web_logo_image", "large_image", "image", "lattitude", "longitude", "ticketing_url", "event_website_url",
			"address1", "address2", "city", "state", "zipcode", "country", "static_map_url", "description",
			"timezone", "login_required", "registration_required", "attendee_login_required",
			"show_schedule_button", "name_order", "sort_order", "hide_speaker_images", "hide_attendee_images",
			"hide_exhibitor_images", "hide_sponsor_images", "show_attendee_sessions", "color_theme", "splash",
			"main_bg", "inner_bg", "header", "main_header", "back_button", "dashboard_button", "detail_screen",
			"app_bg_color" };
	// getversions key -> data file keyed by event id
	static final String[][] SETS = { { "attendee", "attendees" }, { "session", "sessions" },
			{ "speaker", "speakers" }, { "exhibitor", "exhibitors" }, { "sponsor", "sponsors" },
			{ "track", "tracks" }, { "menu", "menus" }, { "banner", "banners" }, { "survey", "surveys" },
			{ "custommenu", "custommenu" } };

	static void register() {
		Stub.route("getversions", Events::versions);
		Stub.route("search", Events::search);
		Stub.route("eventdetails", Events::details);
		Stub.route("login", Events::login);
		for (String name : new String[] { "menus", "banners", "surveys", "custommenu" })
			Stub.route(name, r -> module(name, r.param("event_id")));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> event(String id) {
		for (Object e : (List<Object>) Stub.data("events"))
			if (((Map<String, Object>) e).get("event_id").equals(id)) return (Map<String, Object>) e;
		return null;
	}

	@SuppressWarnings("unchecked")
	static Object eventData(String file, String event) {
		Object list = ((Map<String, Object>) Stub.data(file)).get(event);
		return list == null ? new ArrayList<Object>() : list;
	}

	static Map<String, Object> pick(Map<String, Object> from, String[] keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, from.get(k));
		return m;
	}

	static Object versions(Stub.Req r) {
		String e = r.param("event_id");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("event", Stub.version(event(e)));
		for (String[] set : SETS) {
			try {
				m.put(set[0], Stub.version(eventData(set[1], e)));
			} catch (RuntimeException missingFile) {
			}
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Object search(Stub.Req r) {
		String keyword = r.param("keyword") == null ? "" : r.param("keyword").toLowerCase(Locale.ROOT);
		List<Object> out = new ArrayList<>();
		for (Object o : (List<Object>) Stub.data("events")) {
			Map<String, Object> e = (Map<String, Object>) o;
			if (e.get("organization_id").equals(r.param("orgid"))
					&& ((String) e.get("name")).toLowerCase(Locale.ROOT).contains(keyword))
				out.add(pick(e, SEARCH_KEYS));
		}
		return out;
	}

	static Object details(Stub.Req r) throws Exception {
		Map<String, Object> e = event(r.param("event_id"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("version", Stub.version(e));
		List<Object> data = new ArrayList<>();
		if (e != null) {
			Map<String, Object> d = pick(e, DETAIL_KEYS);
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			SimpleDateFormat out = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
			d.put("start_date", out.format(in.parse((String) e.get("start_date"))));
			d.put("end_date", out.format(in.parse((String) e.get("end_date"))));
			data.add(d);
		}
		m.put("data", data);
		return m;
	}

	@SuppressWarnings("unchecked")
	static Object login(Stub.Req r) {
		String event = r.param("event_id"), email = r.param("email_address"), code = r.param("confirmation_code");
		Map<String, Object> reply = new LinkedHashMap<>();
		Map<String, Object> e = event(event);
		if (e != null && email != null)
			for (Object o : (List<Object>) eventData("attendees", event)) {
				Map<String, Object> a = (Map<String, Object>) o;
				if (email.trim().equalsIgnoreCase((String) a.get("email")) && a.get("confirmation_code").equals(code)) {
					r.setCookies.put("attendee_id", (String) a.get("attendee_id"));
					r.setCookies.put("event_id", event);
					r.setCookies.put("organization_id", (String) e.get("organization_id"));
					reply.put("status_code", 0);
					reply.put("data", List.of(pick(a, new String[] { "attendee_id", "first_name", "last_name", "email" })));
					return reply;
				}
			}
		reply.put("status_code", 1);
		reply.put("description", "Email and password is wrong.");
		return reply;
	}

	static Object module(String file, String event) {
		Object data = eventData(file, event);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("version", Stub.version(data));
		m.put("data", data);
		return m;
	}
}
