// Stands in for the web pages the login screen opens: /events/forgotPassword.php and /events/register.php
// (?event_id=E, on any host). Plain HTML forms; GET shows the form, POST does the work. Registered attendees
// are kept in memory and join event E's attendees (Stub.data), so they log in through login.php.
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Pages {
	static final Map<String, List<Map<String, Object>>> registered = new HashMap<>();	// event -> attendees
	static int next = 1;

	static void register() {
		Stub.page("/events/forgotPassword.php", Pages::forgotPassword);
		Stub.page("/events/register.php", Pages::registration);
	}

	/** Adds the registered attendees to a freshly read attendees.json (event -> rows), as copies. */
	@SuppressWarnings("unchecked")
	static synchronized void addRegistered(Object attendees) {
		Map<String, Object> byEvent = (Map<String, Object>) attendees;
		for (Map.Entry<String, List<Map<String, Object>>> e : registered.entrySet()) {
			List<Object> rows = (List<Object>) byEvent.computeIfAbsent(e.getKey(), k -> new ArrayList<Object>());
			for (Map<String, Object> a : e.getValue()) rows.add(new LinkedHashMap<>(a));
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h1>"
				+ title + "</h1>\n" + body + "</body></html>\n";
	}

	static String field(Stub.Req r, String name) {
		String v = r.param(name);
		return v == null ? "" : v.trim();
	}

	/** The event's attendee with the e-mail (any case), or null. */
	static Map<String, Object> attendee(String event, String email) {
		for (Map<String, Object> a : People.rows("attendees", event))
			if (email.equalsIgnoreCase(String.valueOf(a.get("email")))) return a;
		return null;
	}

	static String form(String title, String event, String reason, String[][] inputs, String button) {
		StringBuilder b = new StringBuilder(reason.isEmpty() ? "" : "<p class=\"error\">" + esc(reason) + "</p>\n");
		b.append("<form method=\"post\"><input type=\"hidden\" name=\"event_id\" value=\"").append(esc(event)).append("\">\n");
		for (String[] in : inputs)
			b.append("<p><label>").append(in[1]).append(" <input name=\"").append(in[0]).append("\" value=\"")
					.append(esc(in[2])).append("\"></label></p>\n");
		return html(title, b.append("<p><input type=\"submit\" value=\"").append(button).append("\"></p></form>\n").toString());
	}

	static Object forgotPassword(Stub.Req r) {
		String event = field(r, "event_id"), email = field(r, "email");
		String reason = !r.method.equals("POST") ? "" : email.isEmpty() ? "Please enter your e-mail address."
				: attendee(event, email) == null ? "No attendee of this event has the e-mail " + email + "." : null;
		if (reason == null)
			return html("Confirmation code sent", "<p>Your confirmation code was sent to " + esc(email) + ".</p>\n");
		return form("Forgot password", event, reason, new String[][] { { "email", "E-mail", email } }, "Send my code");
	}

	static synchronized Object registration(Stub.Req r) {
		String event = field(r, "event_id"), first = field(r, "first_name"), last = field(r, "last_name"), email = field(r, "email");
		String reason = !r.method.equals("POST") ? ""
				: first.isEmpty() || last.isEmpty() || email.isEmpty() ? "Please fill in every field."
				: attendee(event, email) != null ? email + " is already registered for this event." : null;
		if (reason != null)
			return form("Register", event, reason, new String[][] { { "first_name", "First name", first },
					{ "last_name", "Last name", last }, { "email", "E-mail", email } }, "Register");
		String id = String.valueOf(900 + next), code = first.substring(0, 1).toUpperCase() + (8000 + next);
		next++;
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("attendee_id", id);
		a.put("first_name", first);
		a.put("last_name", last);
		for (String k : new String[] { "company", "title", "image", "large_image", "bio" }) a.put(k, "");
		a.put("type", "Attendee");
		a.put("email", email);
		a.put("keywords", "");
		a.put("enable_contacts", "y");
		a.put("enable_messaging", "y");
		a.put("hide_contact_info", "n");
		a.put("hide_attendee", "n");
		for (String k : new String[] { "linkedin", "primary_phone", "secondary_phone" }) a.put(k, "");
		for (String k : new String[] { "sessions", "resources", "saved_sessions" }) a.put(k, new ArrayList<Object>());
		a.put("confirmation_code", code);
		registered.computeIfAbsent(event, k -> new ArrayList<>()).add(a);
		return html("Registered", "<p>" + esc(first + " " + last) + " is registered. Your confirmation code: <b id=\"code\">"
				+ code + "</b></p>\n<p>Log in with " + esc(email) + " and this code.</p>\n");
	}
}
