package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.Accounts.users;
import static backend.Backend.date;
import static backend.Backend.ids;
import static backend.Backend.map;
import static backend.Backend.now;
import static backend.Backend.pick;
import static backend.Backend.routes;
import static backend.Backend.v;

/** Reminders: create, fetch (by id, received, sent, all), day and category counts, accept/reject, sync; calendar events. */
class Reminders {
    private static final List<Map<String, String>> reminders = new ArrayList<>();
    /** reminder id -> user id -> accepted, rejected, statusread ("yes"/"no"). */
    private static final Map<String, Map<String, Map<String, String>>> states = new HashMap<>();
    private static final Set<String> synced = new HashSet<>();
    private static final List<JsonElement> events = new ArrayList<>();

    static void register() {
        routes.put("chat/insertreminders.php", Reminders::insert);
        routes.put("chat/middleware_for_reminder_v3.php", Reminders::sync);
        routes.put("chat/getremindersreceivedforid.php", Reminders::byId);
        routes.put("chat/getremindersallV2.php", Reminders::all);
        routes.put("chat/getremindersreceived.php", r -> list(r, "received"));
        routes.put("chat/getremindersent.php", r -> list(r, "sent"));
        routes.put("chat/getreminders.php", r -> list(r, "both"));
        routes.put("chat/getremindersreceiveddatetoday.php", r -> days(r, false));
        routes.put("chat/getremindersreceiveddate.php", r -> days(r, false));
        routes.put("chat/getremindersreceiveddatehistory.php", r -> days(r, true));
        routes.put("chat/gettotalcategorycount.php", Reminders::categories);
        routes.put("chat/gettotalremindercount.php", Reminders::totals);
        routes.put("chat/reminderacceptinvitation.php", Reminders::answer);
        routes.put("chat/AcceptCalender.php", Reminders::acceptCalendar);
        // the Google Calendar client: POST (a JSON event) is events.insert, GET is events.list
        routes.put("calendar/v3/calendars/primary/events", r -> r.json != null ? calendarInsert(r) : calendarList(r));
    }

    /** Stores a reminder sent as insertreminders.php sends it; returns its id. */
    private static String store(Map<String, String> p) {
        String sender = v(p, "sender"), from = date(v(p, "fromdate")), to = date(v(p, "todate"));
        if (!users.containsKey(sender)) throw new IllegalArgumentException("Unknown sender");
        if (v(p, "title").trim().isEmpty()) throw new IllegalArgumentException("Enter a title");
        if (from.isEmpty()) throw new IllegalArgumentException("Enter the date and time");
        if (to.isEmpty() || to.compareTo(from) < 0) to = from;
        Set<String> attendees = ids(v(p, "attenddes"));
        attendees.removeIf(id -> !users.containsKey(id));
        if (attendees.isEmpty()) throw new IllegalArgumentException("Select at least one recipient");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(reminders.size() + 1));
        r.put("title", v(p, "title").trim());
        r.put("category", v(p, "category").isEmpty() ? "Others" : v(p, "category"));
        r.put("subcategory", v(p, "categorytype"));
        r.put("location", v(p, "location"));
        r.put("description", v(p, "description"));
        r.put("sender", sender);
        r.put("attenddes", String.join(",", attendees));
        r.put("fromdate", from);
        r.put("todate", to);
        String at = date(v(p, "created_at"));
        r.put("created_at", at.isEmpty() ? now() : at);
        reminders.add(r);
        Map<String, Map<String, String>> s = new LinkedHashMap<>();
        for (String id : attendees) {
            Map<String, String> st = new HashMap<>();
            for (String k : new String[]{"accepted", "rejected", "statusread"}) st.put(k, "no");
            s.put(id, st);
        }
        states.put(r.get("id"), s);
        return r.get("id");
    }

    private static Object insert(Backend.Req r) {
        try {
            return map("success", "Success", "message", "Reminder sent successfully!", "eventid", store(r.p));
        } catch (IllegalArgumentException e) {
            return map("success", "Failure", "message", e.getMessage(), "eventid", "");
        }
    }

    /** Offline reminders sent by the sync worker; a repeated reminder_id of the same sender is stored once. */
    private static Object sync(Backend.Req r) {
        return Backend.sync(r.p("stringified_json_data"), synced, "sender", "reminder_id", p -> {
            try {
                return store(p);
            } catch (IllegalArgumentException e) {
                return null;
            }
        });
    }

    private static boolean involved(Map<String, String> r, String user) {
        return r.get("sender").equals(user) || states.get(r.get("id")).containsKey(user);
    }

    /** A reminder as TodoResponse.Users, with the accept/reject flags of the viewer. */
    private static Map<String, Object> entry(Map<String, String> r, String viewer) {
        Map<String, Object> o = pick(r, "id", "title", "category", "subcategory", "location", "description", "sender",
                "fromdate", "todate", "created_at", "attenddes");
        Map<String, String> s = users.get(r.get("sender"));
        o.put("sendername", Accounts.name(s));
        o.put("mobilenumber", s.get("mobilenumber"));
        o.put("emailid", s.get("emailid"));
        List<Object> members = new ArrayList<>();
        int accepted = 0;
        for (Map.Entry<String, Map<String, String>> e : states.get(r.get("id")).entrySet()) {
            Map<String, Object> m = pick(users.get(e.getKey()), "firstname", "lastname", "emailid", "userid");
            m.putAll(e.getValue());
            members.add(m);
            if (e.getValue().get("accepted").equals("yes")) accepted++;
        }
        Map<String, String> mine = states.get(r.get("id")).getOrDefault(viewer, Collections.emptyMap());
        o.put("acceptedcount", String.valueOf(accepted));
        o.put("acceptedreminder", "yes".equals(mine.get("accepted")) ? "dontshow" : "show");
        o.put("rejectedreminder", "yes".equals(mine.get("rejected")) ? "dontshow" : "show");
        // "yes" while the start is still ahead: the app shows accept/reject only then
        o.put("fromtimeexceed", r.get("fromdate").compareTo(now()) > 0 ? "yes" : "no");
        o.put("status", viewer.equals(r.get("sender")) ? "sent" : "yes".equals(mine.get("accepted")) ? "accepted"
                : "yes".equals(mine.get("rejected")) ? "rejected" : "pending");
        o.put("chatmembertotallist", members);
        return o;
    }

    private static Map<String, Object> answer(List<Map<String, String>> list, String viewer) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : list) out.add(entry(r, viewer));
        return map("success", "Success", "message", out.isEmpty() ? "No reminders" : out.size() + " reminders", "chatmemberlist", out);
    }

    /** The viewer's reminders of a kind (received, sent, both), category ("" or "all": any) and start range, by start time. */
    private static List<Map<String, String>> select(String user, String kind, String category, String lo, String hi, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : reminders) {
            boolean sent = r.get("sender").equals(user), received = states.get(r.get("id")).containsKey(user);
            if (!(kind.equals("sent") ? sent : kind.equals("received") ? received : sent || received)) continue;
            if (!category.isEmpty() && !category.equalsIgnoreCase("all") && !category.equalsIgnoreCase(r.get("category"))) continue;
            if (!lo.isEmpty() && r.get("fromdate").compareTo(lo) < 0 || !hi.isEmpty() && r.get("fromdate").compareTo(hi) > 0) continue;
            out.add(r);
        }
        out.sort((a, b) -> a.get("fromdate").compareTo(b.get("fromdate")));
        if (type.equalsIgnoreCase("DESC")) Collections.reverse(out);
        return out;
    }

    private static Object byId(Backend.Req r) {
        String me = r.p("sender_id");
        for (Map<String, String> rem : reminders) {
            if (!rem.get("id").equals(r.p("id").trim()) || !involved(rem, me)) continue;
            Map<String, String> mine = states.get(rem.get("id")).get(me);
            if (mine != null) mine.put("statusread", "yes");
            return answer(Collections.singletonList(rem), me);
        }
        return map("success", "Failure", "message", "Reminder not found", "chatmemberlist", new ArrayList<>());
    }

    /** All the user's reminders (the app upserts them, so its count and last date need no filtering). */
    private static Object all(Backend.Req r) {
        return answer(select(r.p("sender_id"), "both", "", "", "", "ASC"), r.p("sender_id"));
    }

    private static Object list(Backend.Req r, String kind) {
        List<Map<String, String>> out = select(r.p("sender_id"), kind, r.p("category"), date(r.p("fromdate")), date(r.p("todate")), r.p("type"));
        if (!r.p("day").trim().isEmpty()) out.removeIf(rem -> !rem.get("fromdate").startsWith(r.p("day").trim()));
        return answer(out, r.p("sender_id"));
    }

    /** Counts over reminders: sent, received, and received not yet read, grouped by a key. */
    private static Map<String, Object> counts(String me, List<Map<String, String>> list, boolean byDay, String category) {
        Map<String, int[]> groups = new TreeMap<>();
        for (Map<String, String> r : list) {
            int[] c = groups.computeIfAbsent(byDay ? r.get("fromdate").substring(0, 10) : r.get("category"), k -> new int[3]);
            Map<String, String> mine = states.get(r.get("id")).get(me);
            if (r.get("sender").equals(me)) c[0]++;
            if (mine != null) c[1]++;
            if (mine != null && !r.get("sender").equals(me) && mine.get("statusread").equals("no")) c[2]++;
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : groups.entrySet())
            out.add(map("fromdate", byDay ? e.getKey() : "", "category", byDay ? (category.isEmpty() ? "all" : category) : e.getKey(),
                    "unread", String.valueOf(e.getValue()[2]), "sentcount", String.valueOf(e.getValue()[0]), "recievedcount", String.valueOf(e.getValue()[1])));
        return map("success", "Success", "message", out.isEmpty() ? "No reminders" : out.size() + " entries", "chatmemberlist", out);
    }

    /** Reminders per day: from fromdate up to todate (if given); history: those starting before fromdate. */
    private static Object days(Backend.Req r, boolean history) {
        String me = r.p("sender_id"), from = date(r.p("fromdate"));
        List<Map<String, String>> list = history ? select(me, "both", r.p("category"), "", "", "ASC")
                : select(me, "both", r.p("category"), from, date(r.p("todate")), "ASC");
        if (history) list.removeIf(rem -> !from.isEmpty() && rem.get("fromdate").compareTo(from) >= 0);
        Map<String, Object> out = counts(me, list, true, r.p("category"));
        if (r.p("type").equalsIgnoreCase("DESC")) Collections.reverse((List<?>) out.get("chatmemberlist"));
        return out;
    }

    private static Object categories(Backend.Req r) {
        String me = r.p("sender_id");
        return counts(me, select(me, "both", r.p("category"), date(r.p("fromdate")), date(r.p("todate")), "ASC"), false, r.p("category"));
    }

    /** todaycount: reminders from fromdate to todate; upcomingcount: those after "upcoming" (or todate). */
    private static Object totals(Backend.Req r) {
        String me = r.p("sender_id"), to = date(r.p("todate")), after = date(r.p("upcoming")).isEmpty() ? to : date(r.p("upcoming"));
        int inRange = select(me, "both", r.p("category"), date(r.p("fromdate")), to, "ASC").size();
        int later = 0;
        for (Map<String, String> rem : select(me, "both", r.p("category"), after, "", "ASC")) if (rem.get("fromdate").compareTo(after) > 0) later++;
        return map("success", "Success", "message", inRange + " reminders", "todaycount", String.valueOf(inRange),
                "upcomingcount", String.valueOf(later), "chatmemberlist", new ArrayList<>());
    }

    private static Object answer(Backend.Req r) {
        String me = r.p("sender_id"), type = r.p("type");
        for (Map<String, String> rem : reminders) {
            if (!rem.get("id").equals(r.p("value").trim())) continue;
            Map<String, String> mine = states.get(rem.get("id")).get(me);
            if (mine == null) return map("success", "Failure", "message", "You are not a recipient of this reminder");
            if (!type.equals("accept") && !type.equals("reject")) return map("success", "Failure", "message", "Unknown answer");
            mine.put("accepted", type.equals("accept") ? "yes" : "no");
            mine.put("rejected", type.equals("reject") ? "yes" : "no");
            mine.put("statusread", "yes");
            return map("success", "Success", "message", type.equals("accept") ? "Reminder accepted" : "Reminder rejected",
                    "emailid", users.get(rem.get("sender")).get("emailid"));
        }
        return map("success", "Failure", "message", "Reminder not found");
    }

    private static Object acceptCalendar(Backend.Req r) {
        String me = r.p("sender_id");
        if (!users.containsKey(me)) return map("success", "Failure", "message", "User not found");
        int n = 0;
        for (Map<String, String> rem : reminders) if ("yes".equals(states.get(rem.get("id")).getOrDefault(me, Collections.emptyMap()).get("accepted"))) n++;
        return map("success", "Success", "message", n + " accepted reminders");
    }

    /** Google Calendar events.list: every inserted event. */
    private static Object calendarList(Backend.Req r) {
        // Every stored event is returned in one response and the request's parameters are ignored,
        // so there is no time-range filtering, no result limit and no nextPageToken. Google
        // Calendar events.list applies query parameters such as timeMin and maxResults and pages
        // its results.
        return map("kind", "calendar#events", "items", events);
    }

    /** Google Calendar events.insert: the event is stored and answered as sent (the app ignores the answer). */
    private static Object calendarInsert(Backend.Req r) {
        // The request body is stored and returned unchanged, so the answer has no server-assigned
        // id, etag or htmlLink. Google Calendar events.insert returns the created event resource
        // with those fields filled in.
        events.add(r.json);
        return r.json;
    }
}
