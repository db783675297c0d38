/*
 * Keeps accounts in static in-memory maps (users by id, passwords by id, one pending OTP per
 * mobile number) and adds handlers for the account routes to Backend.routes when register() runs.
 * Mobile numbers are stored and compared by their last 10 digits. Sign-up gives ids "USID" plus
 * the user count plus one, issues a six-digit OTP and returns it in the answer. test/lastotp.php
 * reads back the last code. Verifying an OTP removes it. Failed requests answer success "0" with
 * the message.
 */
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Backend.image;
import static backend.Backend.map;
import static backend.Backend.now;
import static backend.Backend.routes;

/** Users: sign-up, OTP, login, passwords, FCM id, logout, the user check by mobile. */
class Accounts {
    static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> otps = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        routes.put("registers.php", Accounts::registerUser);
        routes.put("login.php", Accounts::login);
        routes.put("chat/OTPVERIFY.php", Accounts::otpVerify);
        routes.put("chat/otp.php", r -> sendOtp(r.p("mobilenumber"), "OTP sent"));
        routes.put("forgotpassword.php", Accounts::forgotPassword);
        routes.put("Chang.php", Accounts::changePassword);
        routes.put("getfcm.php", Accounts::fcm);
        routes.put("chat/logout.php", Accounts::logout);
        routes.put("checkuserbymobile.php", r -> map("flag", find(r.p("mobileno")) != null));
        routes.put("test/lastotp.php", r -> map("otp", otps.getOrDefault(mobile(r.p("mobilenumber")), "")));
    }

    /** The last 10 digits of a phone number, so "+91 98xxx" and "098xxx" match. */
    static String mobile(String s) {
        String d = s.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    /** The user with this mobile number or e-mail id, or null. */
    static Map<String, String> find(String login) {
        String m = mobile(login);
        for (Map<String, String> u : users.values()) {
            if (!m.isEmpty() && m.equals(mobile(u.get("mobilenumber")))) return u;
            if (login.contains("@") && login.trim().equalsIgnoreCase(u.get("emailid"))) return u;
        }
        return null;
    }

    static String name(Map<String, String> u) {
        return (u.get("firstname") + " " + u.get("lastname")).trim();
    }

    private static Map<String, Object> fail(String message) {
        return map("success", "0", "message", message, "notification", message);
    }

    private static Map<String, Object> login(String message, Map<String, String> u) {
        return map("success", "1", "message", message, "notification", message, "userid", u.get("userid"),
                "firstname", u.get("firstname"), "lastname", u.get("lastname"), "mailid", u.get("emailid"),
                "mobilenumber", u.get("mobilenumber"), "userimage", u.get("userimage"));
    }

    private static Object registerUser(Backend.Req r) {
        String mobile = r.p("mobilenumber").trim(), email = r.p("mailid").trim();
        if (mobile(mobile).length() < 10) return fail("Enter a valid mobile number");
        if (r.p("password").isEmpty()) return fail("Enter a password");
        if (!r.p("password").equals(r.p("confirmpassword"))) return fail("Passwords don't match");
        if (find(mobile) != null) return fail("Mobile number already registered");
        if (!email.isEmpty() && find(email) != null) return fail("Email id already registered");
        Map<String, String> u = new LinkedHashMap<>();
        u.put("userid", "USID" + (users.size() + 1));
        u.put("firstname", r.p("firstname").trim());
        u.put("lastname", r.p("lastname").trim());
        u.put("emailid", email);
        u.put("mobilenumber", mobile(mobile));
        u.put("userimage", image(r.p("image"), "jpg"));
        for (String k : new String[]{"biography", "organisation", "designation", "fcmid", "last_seen"}) u.put(k, "");
        u.put("isuseronline", "0");
        u.put("privacy", "1");
        u.put("verified", "0");
        users.put(u.get("userid"), u);
        passwords.put(u.get("userid"), r.p("password"));
        Map<String, Object> m = login("Registered successfully, enter the OTP sent to your mobile", u);
        m.put("otp", newOtp(mobile));
        return m;
    }

    private static Object login(Backend.Req r) {
        Map<String, String> u = find(r.p("mobilenumber"));
        if (u == null) return fail("Mobile number is not registered");
        if (!passwords.get(u.get("userid")).equals(r.p("password"))) return fail("Invalid password");
        if (!r.p("fcmid").isEmpty()) u.put("fcmid", r.p("fcmid"));
        return login("Login successful", u);
    }

    private static String newOtp(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile(mobile), code);
        return code;
    }

    private static Map<String, Object> sendOtp(String mobile, String message) {
        if (mobile(mobile).length() < 10) return fail("Enter a valid mobile number");
        return map("success", "1", "message", message, "notification", message, "otp", newOtp(mobile));
    }

    /** Confirms the OTP sent last to a registered number (the app checks the code itself and sends none). */
    private static Object otpVerify(Backend.Req r) {
        Map<String, String> u = find(r.p("mobilenumber"));
        if (u == null) return fail("Mobile number is not registered");
        if (r.p("emailid").contains("@") && !r.p("emailid").trim().equalsIgnoreCase(u.get("emailid"))) return fail("Email id does not match");
        String code = otps.get(u.get("mobilenumber"));
        if (code == null) return fail("No OTP was sent to this number");
        otps.remove(u.get("mobilenumber"));
        u.put("verified", "1");
        return login("Mobile number verified", u);
    }

    private static Object forgotPassword(Backend.Req r) {
        Map<String, String> u = find(r.p("emailid"));
        if (u == null) return fail("User is not registered");
        return sendOtp(u.get("mobilenumber"), "OTP sent to your registered mobile number");
    }

    private static Object changePassword(Backend.Req r) {
        Map<String, String> u = find(r.p("emailid"));
        if (u == null) return fail("User is not registered");
        if (r.p("password").isEmpty()) return fail("Enter a password");
        passwords.put(u.get("userid"), r.p("password"));
        Map<String, Object> m = login("Password changed successfully", u);
        m.put("otp", otps.getOrDefault(mobile(u.get("mobilenumber")), ""));
        return m;
    }

    /** Answers the stored FCM id (login.php stores it). */
    private static Object fcm(Backend.Req r) {
        Map<String, String> u = users.get(r.p("userid"));
        if (u == null) return fail("User is not registered");
        Map<String, Object> m = login("FCM id", u);
        m.put("fcmid", u.get("fcmid"));
        return m;
    }

    private static Object logout(Backend.Req r) {
        Map<String, String> u = users.get(r.p("userid"));
        if (u == null) return fail("User is not registered");
        u.put("fcmid", "");
        u.put("isuseronline", "0");
        u.put("last_seen", now());
        return map("success", "1", "message", "Logged out", "notification", "Logged out");
    }
}
