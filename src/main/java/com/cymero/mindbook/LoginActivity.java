/*
 * Signs a user in by mobile number and password, or registers a new account and then signs in,
 * with an optional one-time-code step in between. The screen holds a login, a sign-up and a
 * code-entry section, and showSection makes one visible while hiding the other two. Every server
 * call goes through Answer, which closes the shared progress dialog and passes a body whose
 * success field is "1" on to that call's own ok method; any other reply becomes a toast.
 * Registration stores the code the server returns in otp, and verifyotp and resendotp read and
 * replace it. Each successful path ends in login, which saves the profile to shared preferences
 * and opens MainActivity.
 */
package com.cymero.mindbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cymero.mindbook.activity.ForgotPasswordActivity;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.common.SharedPreferenceConstants;
import com.cymero.mindbook.modelclass.LoginResponseLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in with mobile number and password, or sign up (with an OTP check when the server sends one).
 */
public class LoginActivity extends AppCompatActivity {
    EditText login_mobile, login_password, signup_firstname, signup_lastname, signup_email, signup_mobile,
            signup_password, signup_confirm, otp_code;
    /**
     * After any showSection call only one of these is visible; onCreate does not call it, so the
     * layout decides which section shows first.
     */
    View login_section, signup_section, otp_section;
    /**
     * One dialog is shared by every call; it cannot be cancelled, so it stays up until Answer
     * dismisses it on a response or a failure.
     */
    ProgressDialog pd;
    // the OTP the server sent on sign-up (or resend); the typed code is checked against it
    String otp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_section = findViewById(R.id.login_section);
        signup_section = findViewById(R.id.signup_section);
        otp_section = findViewById(R.id.otp_section);
        login_mobile = (EditText) findViewById(R.id.login_mobile);
        login_password = (EditText) findViewById(R.id.login_password);
        signup_firstname = (EditText) findViewById(R.id.signup_firstname);
        signup_lastname = (EditText) findViewById(R.id.signup_lastname);
        signup_email = (EditText) findViewById(R.id.signup_email);
        signup_mobile = (EditText) findViewById(R.id.signup_mobile);
        signup_password = (EditText) findViewById(R.id.signup_password);
        signup_confirm = (EditText) findViewById(R.id.signup_confirm);
        otp_code = (EditText) findViewById(R.id.otp_code);
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed but the password is sent as typed, so leading or trailing
                // spaces count as part of the password.
                String mobile = login_mobile.getText().toString().trim();
                String password = login_password.getText().toString();
                if (mobile.length() == 0 || password.length() == 0) {
                    showmessage("Enter your mobile number and password");
                } else {
                    login(mobile, password);
                }
            }
        });
        findViewById(R.id.txt_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Myfunctions.OpenActivity(LoginActivity.this, ForgotPasswordActivity.class);
            }
        });
        findViewById(R.id.txt_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(signup_section);
            }
        });
        findViewById(R.id.txt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(login_section);
            }
        });
        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyotp();
            }
        });
        findViewById(R.id.txt_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendotp();
            }
        });
    }

    private void showSection(View section) {
        // The section is matched by reference against the three fields, so passing any other view
        // hides all three sections.
        login_section.setVisibility(section == login_section ? View.VISIBLE : View.GONE);
        signup_section.setVisibility(section == signup_section ? View.VISIBLE : View.GONE);
        otp_section.setVisibility(section == otp_section ? View.VISIBLE : View.GONE);
    }

    private void showmessage(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    private boolean isSuccess(Response<LoginResponseLogin> response) {
        // The account calls report success as the string "1"; a missing body, as on an HTTP error
        // status, counts as a refusal.
        return response.body() != null && "1".equals(response.body().getSuccess());
    }

    private String failureMessage(Response<LoginResponseLogin> response) {
        // Uses the server's own message when the body carries one, and otherwise a generic retry
        // text.
        return response.body() != null && response.body().getMessage() != null ? response.body().getMessage() : "Please try again";
    }

    private void login(String mobile, String password) {
        if (!Myfunctions.isNetworkpresent(this)) {
            showmessage("Requires Internet Connection");
            return;
        }
        // The stored push token is sent with the login and written back unchanged afterwards; it
        // defaults to an empty string when none was stored.
        final String fcmid = Myfunctions.getSharedpreference(this, SharedPreferenceConstants.fcmid, "");
        pd.show();
        ApiClient.getClient().getLoginDetails(mobile, password, fcmid).enqueue(new Answer() {
            @Override
            void ok(LoginResponseLogin user) {
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.userid, user.getUserid());
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.firstname, user.getFirstname());
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.lastname, user.getLastname());
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.mailid, user.getMailid());
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.userimage, user.getUserimage());
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.mobilenumber, user.getMobilenumber());
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.fcmid, fcmid);
                // Each new login resets the notification setting to "unblock".
                Myfunctions.setSharedpreference(LoginActivity.this, SharedPreferenceConstants.notificationblock, "unblock");
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing takes the login screen off the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        });
    }

    private void register() {
        final String mobile = signup_mobile.getText().toString().trim();
        final String password = signup_password.getText().toString();
        String firstname = signup_firstname.getText().toString().trim();
        String email = signup_email.getText().toString().trim();
        // The last name is the only sign-up field that may be left empty.
        if (firstname.length() == 0 || email.length() == 0 || mobile.length() == 0 || password.length() == 0) {
            showmessage("Fill in your name, email, mobile number and password");
            return;
        }
        // The confirmation is compared exactly, without trimming, and is also sent to the server
        // as its own argument.
        if (!password.equals(signup_confirm.getText().toString())) {
            showmessage("Passwords do not match");
            return;
        }
        if (!Myfunctions.isNetworkpresent(this)) {
            showmessage("Requires Internet Connection");
            return;
        }
        pd.show();
        ApiClient.getClient().getRegistrationDetails("", firstname, signup_lastname.getText().toString().trim(), email,
                mobile, password, signup_confirm.getText().toString()).enqueue(new Answer() {
            @Override
            void ok(LoginResponseLogin body) {
                // An empty or missing code means no confirmation is needed, so the new account
                // logs in at once with the same number and password; otherwise the code section
                // opens.
                otp = body.getOtp();
                if (otp != null && otp.length() > 0) {
                    showSection(otp_section);
                } else {
                    login(mobile, password);
                }
            }
        });
    }

    private void verifyotp() {
        // The typed code is trimmed and must then match the stored otp character for character, so
        // " 4821" passes against "4821".
        if (!otp_code.getText().toString().trim().equals(otp)) {
            showmessage("Invalid OTP");
            return;
        }
        pd.show();
        // the code is checked here; the server is told the number is verified
        ApiClient.getClient().otpverify(signup_email.getText().toString().trim(), signup_mobile.getText().toString().trim())
                .enqueue(new Answer() {
                    @Override
                    void ok(LoginResponseLogin body) {
                        // The number and password are read again from the sign-up fields, so any
                        // edits made there after registering are what log in.
                        login(signup_mobile.getText().toString().trim(), signup_password.getText().toString());
                    }
                });
    }

    private void resendotp() {
        ApiClient.getClient().resendotp(signup_email.getText().toString().trim(), signup_mobile.getText().toString().trim())
                .enqueue(new Answer() {
                    @Override
                    void ok(LoginResponseLogin body) {
                        // The new code replaces the old one, so only the latest code sent passes
                        // verifyotp.
                        otp = body.getOtp();
                        showmessage("OTP sent");
                    }
                });
    }

    /** An answer of the account calls: the progress closes, a refusal or failure shows its message. */
    abstract class Answer implements Callback<LoginResponseLogin> {
        /**
         * Called only for a body that passed isSuccess, so the body is non-null here.
         */
        abstract void ok(LoginResponseLogin body);

        @Override
        public void onResponse(Call<LoginResponseLogin> call, Response<LoginResponseLogin> response) {
            // Dismissing comes first so that the dialog closes on every outcome, refusals
            // included.
            pd.dismiss();
            if (isSuccess(response)) {
                ok(response.body());
            } else {
                showmessage(failureMessage(response));
            }
        }

        @Override
        public void onFailure(Call<LoginResponseLogin> call, Throwable t) {
            pd.dismiss();
            showmessage("Unable to reach the server");
        }
    }
}
