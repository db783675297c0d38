package com.cymero.mindbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.common.SharedPreferenceConstants;
import com.cymero.mindbook.modelclass.ChatMessagesResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.others.AESHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test helper: the backend stand-in, users, contacts and chat messages made through the app's own ApiClient, the device offline, and waiting for answers. */
public final class TestSupport {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    private static NetworkInfo online;

    private TestSupport() {}

    /** A mobile number no other test has used. */
    public static String newMobile() {
        return "9" + String.format("%09d", NEXT.incrementAndGet());
    }

    /** Signs a user up on the backend and returns the server's answer (userid and names). */
    public static LoginResponseLogin user(String first, String last, String mobile, String password) throws Exception {
        backend.Backend.start();
        LoginResponseLogin r = ApiClient.getClient()
                .getRegistrationDetails("", first, last, first.toLowerCase() + mobile + "@example.com", mobile, password, password)
                .execute().body();
        assertEquals("1", r.getSuccess());
        return ApiClient.getClient().getLoginDetails(mobile, password, "").execute().body();
    }

    /** A new user with a mobile number no other test has used. */
    public static LoginResponseLogin user(String first, String last) throws Exception {
        return user(first, last, newMobile(), "Secret#123");
    }

    /** A new user, logged in on this device as LoginActivity leaves it. */
    public static LoginResponseLogin loggedIn(Context ctx, String first) throws Exception {
        LoginResponseLogin u = user(first, "Tester");
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.userid, u.getUserid());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.firstname, u.getFirstname());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.lastname, u.getLastname());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.mobilenumber, u.getMobilenumber());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.notificationblock, "unblock");
        return u;
    }

    public static String name(LoginResponseLogin u) {
        return u.getFirstname() + " " + u.getLastname();
    }

    /** The user among the phone's Mind-Book contacts, as the contact sync stores it. */
    public static void contact(LoginResponseLogin u) {
        contact(u, u.getFirstname(), u.getLastname());
    }

    /** The user among the phone's Mind-Book contacts, under the given name. */
    public static void contact(LoginResponseLogin u, String first, String last) {
        ContactList c = new ContactList();
        c.setUserid(u.getUserid());
        c.setFirstname(first);
        c.setLastname(last);
        c.setMobilenumber(u.getMobilenumber());
        c.setImageurl(u.getUserimage());
        c.save();
    }

    /** The Intent a conversation row opens UserChat with, for the given user on this device. */
    public static Intent chat(LoginResponseLogin me, LoginResponseLogin other) {
        Context ctx = RuntimeEnvironment.getApplication();
        Myfunctions.setSharedpreference(ctx, "userid", me.getUserid());
        return new Intent(ctx, UserChat.class).putExtra("valuevalue", 1).putExtra("to_user_id", other.getUserid())
                .putExtra("to_user_name", name(other)).putExtra("image", "").putExtra("from", "");
    }

    /** A chat text enciphered as UserChat sends it. */
    public static String cipher(String text) throws Exception {
        return AESHelper.cipher("YourSecKey", URLEncoder.encode(text, "UTF-8"));
    }

    /** The text of a stored (enciphered) chat message. */
    public static String plain(String stored) throws Exception {
        return URLDecoder.decode(AESHelper.decipher("YourSecKey", stored), "UTF-8");
    }

    /** A chat text message from one user to another, enciphered as UserChat sends it. */
    public static void say(LoginResponseLogin from, LoginResponseLogin to, String text) throws Exception {
        say(from, to, "message", text, "", "");
    }

    /** A chat message sent through the backend as UserChat sends it (at: the sending time, "" for now); the text as stored (enciphered). */
    public static String say(LoginResponseLogin from, LoginResponseLogin to, String type, String text, String image, String at) throws Exception {
        return store(from, to, type, cipher(text), image, at);
    }

    /** A chat message whose text the server stores as given (not enciphered). */
    public static String store(LoginResponseLogin from, LoginResponseLogin to, String type, String stored, String image, String at) throws Exception {
        assertEquals("Success", ApiClient.getClient().insertChatMessage("Bearer " + from.getUserid(), from.getUserid(), to.getUserid(), type,
                stored, image, "", "", "", "", "", "", at, "").execute().body().getSuccess());
        return stored;
    }

    /** The messages the server keeps between the two users, as it lists them for the first. */
    public static List<ChatMessagesResponse.chatmessagelist> messages(LoginResponseLogin me, LoginResponseLogin other) {
        try {
            return ApiClient.getClient().GetChatMessagesByID("Bearer " + me.getUserid(), me.getUserid(), other.getUserid(), "0").execute().body().getchatmessagelistList();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A form POST to the backend stand-in; its JSON answer. */
    public static String backend(String path, String form) throws Exception {
        backend.Backend.start();
        HttpURLConnection c = (HttpURLConnection) new URL("https://service-host.example/app/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The bytes the server serves at the address. */
    public static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Makes the backend refuse every request (down) or answer again, as a device without network sees it. */
    public static void backendDown(boolean down) {
        backend.Backend.start();
        try {
            get("https://service-host.example/app/test/offline.php?down=" + (down ? 1 : 0));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the backend answer one route (such as "chat/getChatMembersnew.php") with HTTP 500, as a failing server does, or answer it again. */
    public static void serverError(String route, boolean on) {
        backend.Backend.start();
        try {
            get("https://service-host.example/app/test/failing.php?route=" + route + "&down=" + (on ? 1 : 0));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The device without network: no active network and the backend refusing every request. */
    public static void goOffline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online == null) online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        backendDown(true);
    }

    /** The network back as goOffline found it, and the backend answering again. */
    public static void goOnline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online != null) shadowOf(network).setActiveNetworkInfo(online);
        online = null;
        backendDown(false);
    }

    /** Volley's network threads running in this class loader (each request queue starts four that never stop). */
    public static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /** Runs the main looper for the given time, for backend answers that change nothing a test could wait for. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (answers from the backend arrive on it), or fails after 15 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
