package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Accounts.users;
import static backend.Backend.bearer;
import static backend.Backend.fail;
import static backend.Backend.ids;
import static backend.Backend.map;
import static backend.Backend.pick;
import static backend.Backend.routes;

/** Groups: create, rename, photo, add/remove members, leave, delete, the member's group list and group info. */
class Groups {
    static final Map<String, Map<String, String>> groups = new LinkedHashMap<>();
    private static int seq;

    static void register() {
        routes.put("chat/insertgroupchatUsers.php", Groups::save);
        routes.put("chat/getGroupChatMembers.php", Groups::mine);
        routes.put("chat/getGroupInfo.php", Groups::info);
        routes.put("chat/getGroupInfodetail.php", Groups::info);
        routes.put("chat/leaveGroup.php", r -> leave(r.p("sender_id"), r.p("group_id"), false));
        routes.put("chat/deleteGroup.php", r -> leave(r.p("sender_id"), r.p("group_id"), true));
    }

    static Set<String> members(Map<String, String> g) {
        return ids(g.get("chat_members"));
    }

    static boolean isMember(String group, String user) {
        Map<String, String> g = groups.get(group);
        return g != null && members(g).contains(user);
    }

    /** The member format the app parses: 'id1','id2'. */
    private static String join(Set<String> ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids) b.append(b.length() == 0 ? "" : ",").append("'").append(id).append("'");
        return b.toString();
    }

    private static Map<String, Object> ok(Map<String, String> g, String value, String message) {
        return map("success", "Success", "value", value, "group_id", g.get("group_id"), "notification", message);
    }

    private static Object save(Backend.Req r) {
        Map<String, String> g = groups.get(r.p("group_id").trim());
        Set<String> members = ids(r.p("chat_members"));
        members.removeIf(id -> !users.containsKey(id));
        if (g == null) {
            // an update of a group that is gone sends no created_by: it is then refused as a create by the requester
            String creator = !r.p("created_by").isEmpty() ? r.p("created_by") : bearer(r.auth);
            if (!users.containsKey(creator)) return fail("Unknown group creator");
            if (r.p("group_name").trim().isEmpty()) return fail("Enter a group name");
            Set<String> all = new LinkedHashSet<>();
            all.add(creator);
            all.addAll(members);
            if (all.size() < 2) return fail("Add at least one participant");
            g = new LinkedHashMap<>();
            g.put("group_id", r.p("group_id").trim().isEmpty() ? String.valueOf(++seq) : r.p("group_id").trim());
            g.put("group_name", r.p("group_name").trim());
            g.put("group_image", Backend.image(r.p("group_image"), "jpg"));
            g.put("chat_members", join(all));
            g.put("Admin", creator);
            g.put("created_by", creator);
            String at = Backend.date(r.p("created_at"));
            g.put("created_at", at.isEmpty() ? Backend.now() : at);
            groups.put(g.get("group_id"), g);
            return ok(g, g.get("group_id"), "Group created");
        }
        String me = bearer(r.auth);
        if (!members(g).contains(me)) return fail("You are not a member of this group");
        if (r.p("group_type").equals("updateimage")) {
            String img = Backend.image(r.p("group_image"), "jpg");
            if (img.isEmpty()) return fail("Group image is not valid");
            g.put("group_image", img);
            return ok(g, img, "Group image updated");
        }
        Set<String> now = members(g);
        if (r.p("group_type").equals("remove")) {
            String id = r.p("delete_id");
            if (!me.equals(g.get("Admin"))) return fail("Only the group admin can remove participants");
            if (id.equals(g.get("Admin")) || !now.remove(id)) return fail("Participant cannot be removed");
            g.put("chat_members", join(now));
            return ok(g, g.get("chat_members"), "Participant removed");
        }
        if (r.p("group_name").trim().isEmpty() && members.isEmpty()) return fail("Nothing to update");
        if (!r.p("group_name").trim().isEmpty()) g.put("group_name", r.p("group_name").trim());
        now.addAll(members);
        g.put("chat_members", join(now));
        // value: the group image, which the group info screen keeps as its current photo
        return ok(g, g.get("group_image"), "Group updated");
    }

    private static Object mine(Backend.Req r) {
        String me = r.p("sender_id");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : groups.values()) {
            if (!members(g).contains(me)) continue;
            Map<String, Object> o = pick(g, "group_id", "chat_members", "group_name", "group_image", "Admin", "created_at", "created_by");
            // group messages are not kept: nothing unread, no last message
            o.put("unread", "0");
            String online = "0";
            for (String id : members(g)) if (!id.equals(me) && users.get(id).get("isuseronline").equals("1")) online = "1";
            o.put("isuseronline", online);
            o.put("message", "");
            list.add(o);
        }
        return map("success", "Success", "message", list.isEmpty() ? "No groups yet" : list.size() + " groups", "chatmemberlist", list);
    }

    private static Object info(Backend.Req r) {
        Map<String, String> g = groups.get(r.p("group_id"));
        if (g == null) return map("success", "Failure", "message", "Group not found");
        List<Object> list = new ArrayList<>();
        for (String id : members(g)) list.add(pick(users.get(id), "userid", "firstname", "lastname", "userimage", "mobilenumber", "emailid"));
        Map<String, Object> out = map("success", "Success", "message", list.size() + " Participants");
        out.putAll(pick(g, "group_id", "group_name", "group_image", "chat_members", "Admin", "created_at"));
        out.put("created_by", Accounts.name(users.get(g.get("created_by"))));
        out.put("chatmemberlist", list);
        return out;
    }

    /** Leave: the member goes, the admin role passes on, an empty group is removed. Delete: admin only. */
    private static Object leave(String me, String group, boolean delete) {
        Map<String, String> g = groups.get(group);
        if (g == null || !members(g).contains(me)) return fail("You are not a member of this group");
        if (delete && !me.equals(g.get("Admin"))) return fail("Only the group admin can delete the group");
        Set<String> now = members(g);
        now.remove(me);
        if (delete || now.isEmpty()) {
            groups.remove(group);
            return map("success", "Success", "notification", "Group deleted");
        }
        g.put("chat_members", join(now));
        if (me.equals(g.get("Admin"))) g.put("Admin", now.iterator().next());
        return map("success", "Success", "notification", "You left the group");
    }
}
