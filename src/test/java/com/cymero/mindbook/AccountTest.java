/*
 * Robolectric tests that drive LoginActivity, ForgotPasswordActivity and MainActivity through
 * their views, with backend.Backend started before each test and TestSupport helpers used to
 * create users, wait on conditions and make server calls fail. The small helpers act by view id;
 * logIn counts toasts before clicking so it can wait for either a finished screen or a new toast,
 * then returns the next started Intent. Each test takes new numbers from TestSupport.newMobile, so
 * users do not collide across tests. Account results are checked through the app's shared
 * preferences.
 */
package com.cymero.mindbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cymero.mindbook.activity.ForgotPasswordActivity;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.ViewPagerSplashActivity;
import com.cymero.mindbook.common.Myfunctions;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up, log in, wrong credentials, forgot password and log out, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Application context passed to the Myfunctions preference helpers.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every screen's requests have a server to answer them.
        backend.Backend.start();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A missing key reads as an empty string, which the tests treat as logged out.
     */
    private static String pref(String key) {
        return Myfunctions.getSharedpreference(RuntimeEnvironment.getApplication(), key, "");
    }

    /** The code the server texted to this number (what the user reads in the SMS). */
    private static String smsCode(String mobile) throws Exception {
        // The regex keeps only the digits of the otp field, so a reply containing "otp":"482913"
        // gives 482913. If there is no such field, replaceAll returns the reply unchanged.
        return TestSupport.backend("test/lastotp.php", "mobilenumber=" + mobile).replaceAll(".*\"otp\":\"(\\d*)\".*", "$1");
    }

    /** Fills the login form and waits for the answer; returns the screen started next (null when none). */
    private static Intent logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_mobile, mobile);
        type(login, R.id.login_password, password);
        // The count is taken before the click, so a toast shown earlier cannot end the wait.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.btn_login);
        // Waits for either outcome: success finishes the screen and a refusal shows a toast.
        TestSupport.until(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // getNextStartedActivity consumes the Intent it returns, and gives null when nothing was
        // started.
        return shadowOf(login).getNextStartedActivity();
    }

    private static void assertOpensMain(Intent next) {
        // A null Intent fails here with a NullPointerException rather than an assertion message.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        String mobile = TestSupport.newMobile();
        LoginActivity signup = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // txt_signup switches this same activity to its sign-up section.
        click(signup, R.id.txt_signup);
        assertTrue(shown(signup, R.id.signup_section));
        type(signup, R.id.signup_firstname, "Asha");
        type(signup, R.id.signup_lastname, "Rao");
        type(signup, R.id.signup_email, "asha" + mobile + "@example.com");
        type(signup, R.id.signup_mobile, mobile);
        type(signup, R.id.signup_password, "Secret#123");
        type(signup, R.id.signup_confirm, "Secret#123");
        click(signup, R.id.btn_signup);
        // The OTP section appears only after the server accepts the sign-up.
        TestSupport.until(() -> shown(signup, R.id.otp_section));
        type(signup, R.id.otp_code, smsCode(mobile));
        click(signup, R.id.btn_verify);
        TestSupport.until(signup::isFinishing);
        assertOpensMain(shadowOf(signup).getNextStartedActivity());
        // Kept so the later login can be checked to return the same account.
        String userid = pref("userid");
        assertTrue(userid.length() > 0);

        // Blanks the stored session, so the login below has to fill every key again.
        for (String key : new String[]{"userid", "firstname", "lastname", "mailid", "mobilenumber"}) {
            Myfunctions.setSharedpreference(app, key, "");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertOpensMain(logIn(login, mobile, "Secret#123"));
        assertEquals(userid, pref("userid"));
        assertEquals("Asha", pref("firstname"));
        assertEquals("Rao", pref("lastname"));
        assertEquals("asha" + mobile + "@example.com", pref("mailid"));
        assertEquals(mobile, pref("mobilenumber"));
        // Login also stores notificationblock as unblock.
        assertEquals("unblock", pref("notificationblock"));
    }

    @Test
    public void wrongPasswordAndUnknownNumberAreRefused() throws Exception {
        String mobile = TestSupport.newMobile();
        TestSupport.user("Ravi", "Kumar", mobile, "Secret#123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A wrong password starts no screen and shows the server's message.
        assertNull(logIn(login, mobile, "Secret#124"));
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(login, TestSupport.newMobile(), "Secret#123"));
        assertEquals("Mobile number is not registered", ShadowToast.getTextOfLatestToast());
        // Neither refusal may store a user id.
        assertEquals("", pref("userid"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpRefusalsAndOtpResend() throws Exception {
        String taken = TestSupport.newMobile();
        TestSupport.user("Meena", "Iyer", taken, "Secret#123");
        LoginActivity signup = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(signup, R.id.txt_signup);
        type(signup, R.id.signup_firstname, "Meena");
        // No last name is typed, yet the later sign-up with a new number reaches the OTP step, so
        // the field is optional.
        type(signup, R.id.signup_email, "meena" + taken + "@example.com");
        type(signup, R.id.signup_mobile, taken);
        type(signup, R.id.signup_password, "Secret#123");
        type(signup, R.id.signup_confirm, "Secret#321");
        // The mismatch is caught before any request, so the toast is checked without waiting.
        click(signup, R.id.btn_signup);
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

        type(signup, R.id.signup_confirm, "Secret#123");
        click(signup, R.id.btn_signup);
        TestSupport.until(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        // A refused number keeps the sign-up form open.
        assertTrue(shown(signup, R.id.signup_section));

        String mobile = TestSupport.newMobile();
        type(signup, R.id.signup_email, "meena" + mobile + "@example.com");
        type(signup, R.id.signup_mobile, mobile);
        click(signup, R.id.btn_signup);
        TestSupport.until(() -> shown(signup, R.id.otp_section));
        String code = smsCode(mobile);
        // Picks a code that differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(signup, R.id.otp_code, code.equals("000000") ? "111111" : "000000");
        click(signup, R.id.btn_verify);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());

        // After resend the code is read again from the server rather than reusing the first one.
        click(signup, R.id.txt_resend);
        TestSupport.until(() -> "OTP sent".equals(ShadowToast.getTextOfLatestToast()));
        type(signup, R.id.otp_code, smsCode(mobile));
        click(signup, R.id.btn_verify);
        TestSupport.until(signup::isFinishing);
        assertOpensMain(shadowOf(signup).getNextStartedActivity());
    }

    /** Walks ForgotPasswordActivity up to the new-password form. */
    private static ForgotPasswordActivity verifiedPhone(String mobile) {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.enteremailet, mobile);
        click(forgot, R.id.verifyemail);
        TestSupport.until(() -> shown(forgot, R.id.ll_otp));
        type(forgot, R.id.enterotp, PhoneAuthProvider.lastCodeSent());
        click(forgot, R.id.verifyotp);
        TestSupport.until(() -> shown(forgot, R.id.newpwd));
        return forgot;
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        String mobile = TestSupport.newMobile();
        TestSupport.user("Kiran", "Das", mobile, "Secret#123");
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(start, R.id.txt_forgot);
        // txt_forgot only starts ForgotPasswordActivity; the test then builds that activity
        // itself.
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ForgotPasswordActivity forgot = verifiedPhone(mobile);
        type(forgot, R.id.pwd, "Newpass#456");
        type(forgot, R.id.cpwd, "Newpass#456");
        click(forgot, R.id.submitpwd);
        // Success shows a dialog, not a toast.
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password changed successfully", shadowOf(done).getMessage().toString());
        // Pressing OK finishes the screen and returns to login.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(forgot::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password is refused after the reset.
        assertNull(logIn(login, mobile, "Secret#123"));
        assertOpensMain(logIn(login, mobile, "Newpass#456"));
    }

    @Test
    public void forgotPasswordRefusals() throws Exception {
        // Thread count before the test, compared with the count at the end.
        long threads = TestSupport.dispatchers();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.enteremailet, TestSupport.newMobile());
        click(forgot, R.id.verifyemail);
        // An unknown number shows the number_no_exist text and keeps the entry form.
        TestSupport.until(() -> forgot.getString(R.string.number_no_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(forgot, R.id.enteremail));

        String mobile = TestSupport.newMobile();
        TestSupport.user("Lata", "Sen", mobile, "Secret#123");
        ForgotPasswordActivity wrong = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(wrong, R.id.enteremailet, mobile);
        click(wrong, R.id.verifyemail);
        TestSupport.until(() -> shown(wrong, R.id.ll_otp));
        type(wrong, R.id.enterotp, PhoneAuthProvider.lastCodeSent().equals("000000") ? "111111" : "000000");
        int toasts = ShadowToast.shownToastCount();
        click(wrong, R.id.verifyotp);
        // Any new toast ends the wait; only the still-hidden password form is checked.
        TestSupport.until(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(shown(wrong, R.id.newpwd));

        ForgotPasswordActivity weak = verifiedPhone(mobile);
        type(weak, R.id.pwd, "password1");
        type(weak, R.id.cpwd, "password1");
        click(weak, R.id.submitpwd);
        // password1 is refused in the app before any request; only the start of the toast is
        // compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password is too short"));
        type(weak, R.id.pwd, "Newpass#456");
        type(weak, R.id.cpwd, "Newpass#457");
        click(weak, R.id.submitpwd);
        assertEquals("Passwords don't match!", ShadowToast.getTextOfLatestToast());
        type(weak, R.id.cpwd, "Newpass#456");
        // Makes Chang.php fail; finally restores it so later steps and tests see a working server.
        TestSupport.serverError("Chang.php", true);
        try {
            click(weak, R.id.submitpwd);
            TestSupport.until(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.serverError("Chang.php", false);
        }
        // The loading view must be hidden again after each failure.
        assertFalse(shown(weak, R.id.loading));
        // Makes the server unreachable, a separate case from a server error reply.
        TestSupport.backendDown(true);
        try {
            click(weak, R.id.submitpwd);
            TestSupport.until(() -> "Unable to reach the server".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.backendDown(false);
        }
        assertFalse(shown(weak, R.id.loading));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After every refusal, the original password still logs in.
        assertOpensMain(logIn(login, mobile, "Secret#123"));
        // the number checks share one request queue (four network threads)
        assertTrue(TestSupport.dispatchers() <= threads + 4);
    }

    @Test
    public void forgotPasswordRefusesAnOtpBeforeTheCodeIsSentAndTakesAnInstantVerification() throws Exception {
        String mobile = TestSupport.newMobile();
        TestSupport.user("Uma", "Roy", mobile, "Secret#123");
        ForgotPasswordActivity early = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(early, R.id.enteremailet, mobile);
        click(early, R.id.verifyemail);
        // one main-thread task at a time: the OTP screen shows before the code-sent callback has run
        long end = System.currentTimeMillis() + 15000;
        while (!shown(early, R.id.ll_otp) && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        type(early, R.id.enterotp, "123456");
        click(early, R.id.verifyotp);
        // Verifying before the code-sent callback has run is refused inside the app.
        assertEquals("Enter valid OTP!", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(early, R.id.newpwd));

        // A static switch on PhoneAuthProvider; finally clears it so other tests get the normal
        // flow.
        PhoneAuthProvider.instantVerification = true;
        try {
            ForgotPasswordActivity instant = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
            type(instant, R.id.enteremailet, mobile);
            click(instant, R.id.verifyemail);
            // With instant verification the OTP entry is skipped and the new-password form appears
            // directly.
            TestSupport.until(() -> shown(instant, R.id.newpwd));
        } finally {
            PhoneAuthProvider.instantVerification = false;
        }
    }

    @Test
    public void logOutFromMainMenu() throws Exception {
        WorkTestInit.init(app);
        // Stores a signed-in session so MainActivity opens without going through login.
        TestSupport.loggedIn(app, "Nisha");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_logout);
        TestSupport.until(main::isFinishing);
        assertEquals(ViewPagerSplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out must blank each of these session keys as well as open the splash screen.
        for (String key : new String[]{"userid", "firstname", "lastname", "mobilenumber", "notificationblock"}) {
            assertEquals(key, "", pref(key));
        }
    }
}
