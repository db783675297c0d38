/*
 * Runs a reset-password flow through three panels shown one after another. A mobile number typed
 * into enteremailet is first checked against the backend through VolleyRequest. When the server's
 * flag is true, Firebase phone auth sends an SMS code and the OTP panel replaces the number panel.
 * The verification id that Firebase returns in onCodeSent is kept in mVerificationId and paired
 * with the typed or auto-read code to sign in, and a successful sign-in brings up the new-password
 * panel. The new password is checked locally, then sent with the same number through the Retrofit
 * client, and a success dialog leads back to LoginActivity.
 */
package com.cymero.mindbook.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.cymero.mindbook.LoginActivity;
import com.cymero.mindbook.R;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.api.VolleyRequest;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.custome_view.CustomeProgress;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.User_Check_Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    Context context;
    ImageView img;
    /**
     * ll_otp, enteremail and newpwd are the step panels; the code hides the finished step's panel
     * and shows the next one, starting with enteremail made visible in onCreate.
     */
    LinearLayout ll_otp,enteremail;
    EditText enterotp;
    TextView resend;
    LinearLayout newpwd;
    EditText enteremailet,pwd,cpwd;
    LinearLayout loading;
    Button submitpwd,verifyemail,verifyotp;

    CustomeProgress progress;
    String verification_code = "";
    //This is our verification code
    private String mVerificationId;

    //firebase auth object
    private FirebaseAuth mAuth;

    /**
     * Returns true only when the password has at least 7 characters and contains at least one
     * ASCII letter, one digit and one character from the listed special set; e.g. "abc123!"
     * passes, "abc1234" fails for lack of a special character, and "ab1!" fails on length before
     * any regex runs.
     */
    public static boolean Password_Validation(String password)
    {
        boolean valid=false;

        // Validate password length
        if( password.length() < 7)
        {
            return valid;
        }

        // Validate password using reg ex for at least 1 letter, 1 digit & 1 special character
        Pattern p_letter = Pattern.compile( "[a-zA-Z]" );
        Pattern p_digit = Pattern.compile("[0-9]");
        // Only these symbols count as special, so a '.', '^' or space does not and "abc123.."
        // fails; the escaped brackets and the trailing hyphen are literal members of the class.
        Pattern p_alphanum = Pattern
                .compile( "[!@#$%&*()_+=|<>?{}\\[\\]~-]" );

        Matcher m_letter = p_letter.matcher( password );
        Matcher m_digit = p_digit.matcher( password );
        Matcher m_alphanum = p_alphanum.matcher( password );

        // find() looks for a single match anywhere in the string, and && stops at the first class
        // with no match.
        valid = m_letter.find() && m_digit.find() && m_alphanum.find();

        if(!valid)
            return valid;

        else
            return valid;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotp);
        context=this;
        progress=new CustomeProgress(context,"Sending OTP, Please wait!");
        mAuth = FirebaseAuth.getInstance();
        resend = (TextView) findViewById(R.id.resend);
        resend.setVisibility(View.GONE);
        enterotp=(EditText)findViewById(R.id.enterotp);
        cpwd=(EditText)findViewById(R.id.cpwd);
        pwd=(EditText)findViewById(R.id.pwd);
        enteremailet=(EditText)findViewById(R.id.enteremailet);
        submitpwd=(Button)findViewById(R.id.submitpwd);
        verifyotp=(Button)findViewById(R.id.verifyotp);
        verifyemail=(Button)findViewById(R.id.verifyemail);
        loading = (LinearLayout)findViewById(R.id.loading);
        ll_otp=(LinearLayout)findViewById(R.id.ll_otp);
        newpwd=(LinearLayout)findViewById(R.id.newpwd);
        enteremail=(LinearLayout)findViewById(R.id.enteremail);
        img=(ImageView)findViewById(R.id.img);
        enteremail.setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        verifyotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mVerificationId stays null until Firebase calls onCodeSent, and getCredential
                // needs that id, so tapping verify before the code is sent only shows the toast.
                if(enterotp.getText().toString().length()>0 && mVerificationId != null)
                    verifyVerificationCode(enterotp.getText().toString());
                else
                    showmessage("Enter valid OTP!");
            }
        });
        verifyemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast; with text, checkUser runs only when
                // Myfunctions.isNetworkpresent returns true, and otherwise the click does nothing
                // in this class.
                if(!enteremailet.getText().toString().equalsIgnoreCase("")) {
                    if(Myfunctions.isNetworkpresent(ForgotPasswordActivity.this)) {
                        checkUser(enteremailet.getText().toString());
                    }
                }else
                    showmessage("Enter Mobile Number!");
            }
        });
        submitpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pwd.getText().toString().trim().equals(""))
                {
                    showmessage("Enter password!");
                }
                else if(cpwd.getText().toString().trim().equals(""))
                {
                    showmessage("Enter confirm password!");
                }
                else if(!(pwd.getText().toString().length() >= 8
                        && Password_Validation(pwd.getText().toString())))
                {
                    showmessage("Password is too short (minimum is 8 characters), needs at least one number, alphabet and one special character!");
                }
                else if(!pwd.getText().toString().trim().equals(cpwd.getText().toString().trim()))
                {
                    showmessage("Passwords don't match!");
                }
                else if (pwd.getText().toString().equalsIgnoreCase("") || cpwd.getText().toString().equalsIgnoreCase("")) {
                }
                else{
                    // The number is read again from enteremailet, which is hidden but not cleared
                    // once verification starts.
                    changepassword(enteremailet.getText().toString(),pwd.getText().toString());
                }
            }
        });
    }
    /**
     * Posts the number under the key "mobileno"; the request completes asynchronously and onResult
     * decides whether to start phone verification.
     */
    private void checkUser(final String mobile_number){
        final CustomeProgress progress=new CustomeProgress(context,"Checking credentials, Please wait");
        progress.show();
      Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("mobileno", mobile_number);

        VolleyRequest request = new VolleyRequest(new VolleyRequest.OnResultReceived() {
            @Override
            public void onResult(String result) {

                // Dismissed first so the dialog closes on every outcome; a null result, a null
                // parse or a JSON exception leaves the user on the number panel, with only a
                // logged stack trace for the exception.
                progress.dismiss();
                if (result != null) {
                        try {
                            Gson g = new Gson();
                            User_Check_Response user_check_response = g.fromJson(result, User_Check_Response.class);
                            if (user_check_response != null) {
                                if (user_check_response.getFlag()) {
                                    // Firebase receives the number built by prefixing "+91" to the
                                    // digits typed, while the backend calls use the digits as
                                    // typed.
                                    sendVerificationCode("+91"+mobile_number);
                                } else {
                                    showmessage(getResources().getString(R.string.number_no_exist));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                }
            }
        });
        request.volleyPostRequest(Config.API_CHECK_USER_BY_MOBILE,ForgotPasswordActivity.this,map);
    }
    private void sendVerificationCode(String mobile) {
        Log.d("mobile number", mobile);
        // Firebase sends the SMS and reports back through mCallBack on the main thread; the
        // 60-second timeout bounds how long automatic SMS retrieval is attempted.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,        //Phone number to verify
                60,                 //Timeout duration
                TimeUnit.SECONDS,   //Unit of timeout
                TaskExecutors.MAIN_THREAD,
                mCallBack);                 //OnVerificationStateChangedCallbacks
        // The panels switch right away, before onCodeSent arrives, which is why the verify button
        // also checks mVerificationId.
        enteremail.setVisibility(View.GONE);
        ll_otp.setVisibility(View.VISIBLE);
    }

    /**
     * Firebase calls these as verification progresses: onCodeSent supplies the id that verifyCode
     * needs, and onVerificationCompleted can finish without the user typing anything.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            //storing the verification id that is sent to the user
            mVerificationId = s;
            enterotp.requestFocus();
            Log.e("code sent","mindbook3");
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                // Filling the field shows the auto-retrieved code, and sign-in proceeds without
                // waiting for a tap on verifyotp.
                enterotp.setText(code);
                //verifying the code
                verifyCode(code);
            } else {
                //instant verification: the credential carries no code and signs in as it is
                signInWithCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Failure only logs and toasts Firebase's message; the OTP panel stays visible.
            Log.e("error mese",e.getMessage());
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Pairs the stored verification id with the code; both manual entry and auto-retrieval go
     * through here.
     */
    private void verifyCode(String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithCredential(credential);
    }


    private void signInWithCredential(PhoneAuthCredential credential) {
        // The Firebase sign-in serves as proof that the user controls the number; the password
        // itself is changed afterwards by changepassword on the app's own API.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            //verification successful, show the new password form
                            ll_otp.setVisibility(View.GONE);
                            newpwd.setVisibility(View.VISIBLE);
                        } else {
                            // On a wrong or expired code the exception's message is shown and the
                            // OTP panel stays up, so another code can be entered.
                            Toast.makeText(context, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Calls the change-password endpoint through the Retrofit client; loading stays visible until
     * one of the two callbacks runs, which Retrofit delivers on the Android main thread.
     */
    public void changepassword(String emailid, String pwd){

        loading.setVisibility(View.VISIBLE);
        Call<LoginResponseLogin> call = ApiClient.getClient().getChangePasswordDetails(emailid,pwd);
        call.enqueue(new retrofit2.Callback<LoginResponseLogin>() {
            @Override
            public void onResponse(Call<LoginResponseLogin> call, Response<LoginResponseLogin> response) {
                if (response != null){


                    loading.setVisibility(View.GONE);

                        // Success means getSuccess() equals "1" ignoring case; the returned otp is
                        // then saved in shared preferences under "otp" and the server's
                        // notification text is shown in a dialog.
                        if(response.body() != null && response.body().getSuccess().equalsIgnoreCase("1"))
                        {
                            Myfunctions.setSharedpreference(ForgotPasswordActivity.this,"otp",response.body().getOtp());
                            showSimple_Alert(response.body().getNotification());
                        }

                        else
                            showmessage(response.body() != null ? response.body().getNotification() : "Please try again");


                }


            }

            @Override
            public void onFailure(Call<LoginResponseLogin> call, Throwable t) {
                loading.setVisibility(View.GONE);
                // Network or conversion errors land here; the password panel remains, so the user
                // can submit again.
                showmessage("Unable to reach the server");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void showmessage(String message) {
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
    }

    private void verifyVerificationCode(String otp) {
        //creating the credential
       verifyCode(otp);

    }


    /**
     * Built non-cancelable, so back presses and outside taps cannot dismiss it and only OK closes
     * it.
     */
    private void showSimple_Alert(String message){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle("MindBook");

        // set dialog message
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // OK opens LoginActivity and then finishes this activity, so it is removed
                        // from the back stack and the reset flow is not shown again on return.
                        Myfunctions.OpenActivity(ForgotPasswordActivity.this, LoginActivity.class);
                        finish();
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }
}
