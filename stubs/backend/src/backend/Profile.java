package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Accounts.find;
import static backend.Accounts.mobile;
import static backend.Accounts.users;
import static backend.Backend.map;
import static backend.Backend.pick;
import static backend.Backend.routes;

/** Profile view and edit, profile photo, and the phone-contact search. */
class Profile {

    static void register() {
        routes.put("getuserprofile.php", Profile::get);
        routes.put("nameupdates.php", r -> update(r, false));
        routes.put("userprofiledetails.php", r -> update(r, true));
        routes.put("contactsserachlist.php", Profile::contacts);
    }

    private static Object get(Backend.Req r) {
        Map<String, String> u = users.get(r.p("userid"));
        if (u == null) return map("success", "0", "message", "User not found", "myprofile", new ArrayList<>());
        List<Object> list = new ArrayList<>();
        list.add(pick(u, "userid", "firstname", "lastname", "emailid", "mobilenumber", "biography", "userimage", "organisation", "designation"));
        return map("success", "1", "message", "Profile", "myprofile", list);
    }

    private static Object update(Backend.Req r, boolean photo) {
        Map<String, String> u = users.get(r.p("userid"));
        if (u == null) return map("success", "0", "message", "User not found");
        if (r.p("profilename").trim().isEmpty()) return map("success", "0", "message", "Enter your name");
        Map<String, String> other = find(r.p("mobilenumber"));
        if (mobile(r.p("mobilenumber")).length() < 10 || other != null && other != u)
            return map("success", "0", "message", "Mobile number is invalid or used by another user");
        Map<String, String> byMail = r.p("email").contains("@") ? find(r.p("email")) : null;
        if (byMail != null && byMail != u) return map("success", "0", "message", "Email id is used by another user");
        if (photo) {
            String img = Backend.image(r.p("profileimage"), "jpg");
            if (img.isEmpty()) return map("success", "0", "message", "Profile image is not valid");
            u.put("userimage", img);
        }
        u.put("firstname", r.p("profilename").trim());
        u.put("biography", r.p("biography").trim());
        u.put("emailid", r.p("email").trim());
        u.put("mobilenumber", mobile(r.p("mobilenumber")));
        return map("success", "1", "message", "Profile updated successfully!");
    }

    /** Every number in the sent JSON (OrderDetails: sender_id, contacts[{name, mobilenumber}]) matched against the users. */
    private static Object contacts(Backend.Req r) {
        Set<String> numbers = new HashSet<>();
        String sender = r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("sender_id")
                ? r.json.getAsJsonObject().get("sender_id").getAsString() : "";
        collect(r.json, numbers);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> u : users.values()) {
            if (u.get("userid").equals(sender) || !numbers.contains(mobile(u.get("mobilenumber")))) continue;
            Map<String, Object> m = pick(u, "userid", "firstname", "lastname", "mobilenumber", "emailid", "userimage", "isuseronline");
            m.putAll(Chat.blockInfo(u.get("userid")));
            list.add(m);
        }
        return map("success", "Success", "message", list.size() + " contacts on Mind-Book", "chatmemberlist", list);
    }

    private static void collect(JsonElement e, Set<String> out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonPrimitive()) {
            String m = mobile(e.getAsString());
            if (m.length() == 10) out.add(m);
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collect(c, out);
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) collect(c.getValue(), out);
        }
    }
}
