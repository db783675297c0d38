// Stand-in for firebase-auth (not served from Maven): "sends" a random 6-digit code (logged) for a number, or, when
// instantVerification is set, verifies the number at once with a credential that carries no code (as Play services may).
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the last verification id and code in static fields, which the FirebaseAuth sign-in stub
 * compares against; onVerificationFailed is never called, unlike Firebase, which reports invalid
 * numbers there.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    static String sentVerificationId;
    static String sentCode;
    public static boolean instantVerification;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without either verificationProof, sessionInfo, temporary proof, or enrollment ID.");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static String lastCodeSent() {
        return sentCode;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        sentVerificationId = verificationId;
        if (instantVerification) {
            sentCode = null;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, null));
                }
            });
            return;
        }
        // Unlike Firebase, no SMS is sent and the timeout is ignored; the code only reaches the
        // log.
        sentCode = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
        Log.i("PhoneAuthProvider", "code for " + phoneNumber + ": " + sentCode);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static class ForceResendingToken {
    }
}
