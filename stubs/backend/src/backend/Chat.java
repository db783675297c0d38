package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Accounts.users;
import static backend.Backend.bearer;
import static backend.Backend.date;
import static backend.Backend.fail;
import static backend.Backend.ids;
import static backend.Backend.map;
import static backend.Backend.pick;
import static backend.Backend.routes;
import static backend.Backend.v;

/** One-to-one messages, conversations, blocking, online state, chat invitations, message sync. */
class Chat {
    static final List<Map<String, String>> messages = new ArrayList<>();
    private static final Map<String, Set<String>> hidden = new HashMap<>();
    private static final Map<String, Set<String>> blocks = new HashMap<>();
    private static final Set<String> invites = new HashSet<>(), rejects = new HashSet<>(), accepted = new HashSet<>(), synced = new HashSet<>();
    private static final String[] FIELDS = {"message_id", "sender_id", "reciever_id", "group_id", "message", "messagetype",
            "image", "userimage", "video", "video_image", "audio", "file", "forward", "statusread", "created_at"};

    static void register() {
        routes.put("chat/insertChatMessage.php", Chat::insert);
        routes.put("chat/middleware_for_message_v2.php", Chat::sync);
        routes.put("chat/getChatMessagesByID.php", r -> list(r.p("sender_id"), r.p("receiver_id"), r.p("maxid"), "", "", "ASC"));
        routes.put("chat/chatfilter.php", r -> list(r.p("sender_id"), r.p("receiver_id"), "0", r.p("fromdate"), r.p("todate"), r.p("type")));
        routes.put("chat/deletemessages.php", r -> delete(r.p("sender_id"), ids(r.p("message_id")), null));
        routes.put("chat/deleteallchatmessages.php", r -> delete(r.p("sender_id"), null, r.p("reciever_id")));
        routes.put("chat/getChatMembersnew.php", r -> conversations(r.p("sender_id")));
        routes.put("chat/blockUsers.php", r -> block(r.p("user_id"), r.p("blockuser_id"), true));
        routes.put("chat/unblock.php", r -> block(r.p("user_id"), r.p("blockuser_id"), false));
        routes.put("chat/getblockedUsers.php", Chat::blocked);
        routes.put("chat/updateisonline.php", Chat::online);
        routes.put("chat/getLastSeen.php", Chat::lastSeen);
        routes.put("chat/invitesend.php", r -> invite(r.p("sender_id"), r.p("value"), "send"));
        routes.put("chat/acceptinvitation.php", r -> invite(r.p("sender_id"), r.p("value"), "accept"));
        routes.put("chat/rejectinvitation.php", r -> invite(r.p("sender_id"), r.p("value"), "reject"));
        routes.put("chat/getacceptedinvitation.php", Chat::invitation);
    }

    static boolean hasBlocked(String who, String whom) {
        return blocks.getOrDefault(who, Collections.emptySet()).contains(whom);
    }

    /** blockedby: the ids this user blocked; blockedUsers: the ids that blocked this user. */
    static Map<String, Object> blockInfo(String id) {
        List<String> by = new ArrayList<>();
        for (String u : users.keySet()) if (hasBlocked(u, id)) by.add(u);
        return map("blockedUsers", String.join(",", by), "blockedby", String.join(",", blocks.getOrDefault(id, Collections.emptySet())));
    }

    private static boolean isHidden(Map<String, String> m, String user) {
        return hidden.getOrDefault(m.get("message_id"), Collections.emptySet()).contains(user);
    }

    private static boolean between(Map<String, String> m, String a, String b) {
        return m.get("sender_id").equals(a) && m.get("reciever_id").equals(b)
                || m.get("sender_id").equals(b) && m.get("reciever_id").equals(a);
    }

    /** Stores one message (text, Base64 image, or names of uploaded audio/video/file); null when a party is unknown. */
    static String store(Map<String, String> p) {
        String from = v(p, "fromuserid"), to = v(p, "touserid");
        if (!users.containsKey(from) || !users.containsKey(to) || to.equals(from)) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("message_id", String.valueOf(messages.size() + 1));
        m.put("sender_id", from);
        m.put("reciever_id", to);
        for (String k : new String[]{"message", "messagetype", "audio", "video", "file", "forward"}) m.put(k, v(p, k));
        m.put("image", Backend.image(v(p, "image"), "jpg"));
        m.put("video_image", Backend.image(v(p, "video_image"), "jpg"));
        m.put("statusread", "0");
        String at = date(v(p, "created_at"));
        m.put("created_at", at.isEmpty() ? Backend.now() : at);
        messages.add(m);
        if (hasBlocked(to, from)) hidden.computeIfAbsent(m.get("message_id"), k -> new HashSet<>()).add(to);
        return m.get("message_id");
    }

    private static Object insert(Backend.Req r) {
        String id = store(r.p);
        if (id == null) return fail("Unknown sender or receiver");
        return map("success", "Success", "notification", "Message sent", "value", id);
    }

    /** Offline messages sent by the sync worker; a repeated chat_message_id of the same sender is stored once. */
    private static Object sync(Backend.Req r) {
        return Backend.sync(r.p("json_data"), synced, "fromuserid", "chat_message_id",
                p -> bearer(v(p, "Authorization")).equals(v(p, "fromuserid")) ? store(p) : null);
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> row(Map<String, String> m) {
        Map<String, Object> o = pick(m, FIELDS);
        o.put("userimage", v(users.get(m.get("sender_id")), "userimage"));
        return o;
    }

    /** Messages of a conversation after maxid and within the dates, oldest first unless type is DESC; fetched ones become read. */
    private static Object list(String me, String other, String maxid, String from, String to, String type) {
        if (!users.containsKey(me)) return map("success", "Unknown user", "chatmessagelist", new ArrayList<>());
        String lo = date(from), hi = date(to);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> m : messages) {
            if (!between(m, me, other) || isHidden(m, me)) continue;
            if (num(m.get("message_id")) <= num(maxid) || !lo.isEmpty() && m.get("created_at").compareTo(lo) < 0
                    || !hi.isEmpty() && m.get("created_at").compareTo(hi) > 0) continue;
            out.add(row(m));
            if (m.get("reciever_id").equals(me)) m.put("statusread", "1");
        }
        if (type.equalsIgnoreCase("DESC")) Collections.reverse(out);
        return map("success", "Success", "chatmessagelist", out);
    }

    private static Object delete(String me, Set<String> ids, String other) {
        int n = 0;
        for (Map<String, String> m : messages) {
            boolean mine = m.get("sender_id").equals(me) || m.get("reciever_id").equals(me);
            if (!mine || isHidden(m, me)) continue;
            if (ids != null ? ids.contains(m.get("message_id")) : between(m, me, other) || m.get("reciever_id").equals(other)) {
                hidden.computeIfAbsent(m.get("message_id"), k -> new HashSet<>()).add(me);
                n++;
            }
        }
        if (n == 0 && ids != null) return fail("Message not found");
        return map("success", "Success", "notification", n + " messages deleted");
    }

    /** The users I have messages with, with the last message and my unread count, newest first. */
    private static Object conversations(String me) {
        if (!users.containsKey(me)) return map("success", "Failure", "message", "User not found", "chatmemberlist", new ArrayList<>());
        Map<String, Map<String, String>> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Map<String, String> m : messages) {
            String other = m.get("sender_id").equals(me) ? m.get("reciever_id") : m.get("sender_id");
            if (!between(m, me, other) || isHidden(m, me)) continue;
            last.put(other, m);
            if (m.get("reciever_id").equals(me) && m.get("statusread").equals("0")) unread.merge(other, 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : last.entrySet()) {
            Map<String, Object> o = pick(users.get(e.getKey()), "userid", "firstname", "lastname", "userimage", "emailid", "mobilenumber", "isuseronline");
            o.putAll(blockInfo(e.getKey()));
            o.put("unread", String.valueOf(unread.getOrDefault(e.getKey(), 0)));
            o.putAll(pick(e.getValue(), "message", "messagetype", "created_at"));
            out.add(o);
        }
        out.sort((a, b) -> ((String) a.get("created_at")).compareTo((String) b.get("created_at")));
        Collections.reverse(out);
        return map("success", "Success", "message", out.isEmpty() ? "No conversations yet" : out.size() + " conversations", "chatmemberlist", out);
    }

    private static Object block(String me, String other, boolean block) {
        if (!users.containsKey(me) || !users.containsKey(other) || me.equals(other)) return fail("Unknown user");
        Set<String> mine = blocks.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if (block ? !mine.add(other) : !mine.remove(other)) return fail(block ? "User is already blocked" : "User is not blocked");
        return map("success", "Success", "notification", block ? "Blocked User" : "UnBlocked User");
    }

    private static Object blocked(Backend.Req r) {
        String me = r.p("sender_id");
        if (!users.containsKey(me)) return map("success", "Failure", "message", "User not found", "chatmemberlist", new ArrayList<>());
        List<Object> list = new ArrayList<>();
        for (String id : blocks.getOrDefault(me, Collections.emptySet())) {
            Map<String, Object> o = pick(users.get(id), "userid", "firstname", "lastname", "userimage", "mobilenumber", "emailid");
            o.put("acceptedwhitelist", String.valueOf(accepted.contains(pair(me, id))));
            o.put("rejectedwhitelist", String.valueOf(rejects.contains(me + ">" + id) || rejects.contains(id + ">" + me)));
            o.putAll(blockInfo(id));
            list.add(o);
        }
        Map<String, Object> out = map("success", "Success", "message", list.isEmpty() ? "No blocked users" : list.size() + " blocked users");
        out.putAll(blockInfo(me));
        out.put("emailid", users.get(me).get("emailid"));
        out.put("chatmemberlist", list);
        return out;
    }

    private static Object online(Backend.Req r) {
        Map<String, String> u = users.get(r.p("user_id"));
        if (u == null) return fail("Unknown user");
        u.put("isuseronline", r.p("value").equals("1") ? "1" : "0");
        String at = date(r.p("lastseen"));
        u.put("last_seen", at.isEmpty() ? Backend.now() : at);
        return map("success", "Success");
    }

    private static Object lastSeen(Backend.Req r) {
        Map<String, String> u = users.get(r.p("sender_id"));
        if (u == null) return map("success", "Failure", "message", "User not found");
        Map<String, Object> out = map("success", "Success", "message", u.get("isuseronline").equals("1") ? "online" : "offline");
        out.putAll(pick(u, "last_seen", "isuseronline", "privacy"));
        out.put("blockedUsers", blockInfo(u.get("userid")).get("blockedUsers"));
        return out;
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** send: me invites other; accept/reject: me answers the invitation other sent me. */
    private static Object invite(String me, String other, String action) {
        if (!users.containsKey(me) || !users.containsKey(other) || me.equals(other)) return map("success", "Failure", "message", "Unknown user");
        if (action.equals("send")) {
            if (hasBlocked(other, me)) return map("success", "Failure", "message", "You cannot invite this user");
            invites.add(me + ">" + other);
            return map("success", "Success", "message", "Invitation sent");
        }
        if (!invites.contains(other + ">" + me)) return map("success", "Failure", "message", "No invitation from this user");
        if (action.equals("accept")) {
            accepted.add(pair(me, other));
            rejects.remove(me + ">" + other);
        } else {
            rejects.add(me + ">" + other);
            accepted.remove(pair(me, other));
        }
        return map("success", "Success", "message", action.equals("accept") ? "Invitation accepted" : "Invitation rejected");
    }

    private static Object invitation(Backend.Req r) {
        String me = r.p("sender_id"), other = r.p("receiver_id");
        if (!users.containsKey(me) || !users.containsKey(other)) return map("success", "Failure", "message", "Unknown user");
        return map("success", "Success", "hasaccepted", String.valueOf(accepted.contains(pair(me, other))),
                "hasrecievedinvited", String.valueOf(invites.contains(other + ">" + me)),
                "hasinvited", String.valueOf(invites.contains(me + ">" + other)),
                "hasrejected", String.valueOf(rejects.contains(other + ">" + me)),
                "hasyourejected", String.valueOf(rejects.contains(me + ">" + other)));
    }
}
