package com.cymero.mindbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.common.SharedPreferenceConstants;
import com.cymero.mindbook.modelclass.LoginResponseLogin;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test helper: the backend stand-in, users made through the app's own ApiClient, and waiting for answers. */
public final class TestSupport {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));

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

    /** A new user, logged in on this device as LoginActivity leaves it. */
    public static LoginResponseLogin loggedIn(Context ctx, String first) throws Exception {
        LoginResponseLogin u = user(first, "Tester", newMobile(), "Secret#123");
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.userid, u.getUserid());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.firstname, u.getFirstname());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.lastname, u.getLastname());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.mobilenumber, u.getMobilenumber());
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.notificationblock, "unblock");
        return u;
    }

    /** Makes the backend refuse every request (down) or answer again, as a device without network sees it. */
    public static void backendDown(boolean down) {
        backend.Backend.start();
        try {
            new java.net.URL("http://service-host.example/app/test/offline.php?down=" + (down ? 1 : 0)).openStream().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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
