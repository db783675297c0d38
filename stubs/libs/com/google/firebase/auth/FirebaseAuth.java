// Stand-in for firebase-auth (not served from Maven): sign-in succeeds only with the last code "sent", or with the
// code-less credential of the last instant verification.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.Objects;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (PhoneAuthProvider.sentVerificationId != null
                && PhoneAuthProvider.sentVerificationId.equals(credential.verificationId)
                && Objects.equals(PhoneAuthProvider.sentCode, credential.getSmsCode())) {
            return Tasks.<AuthResult>forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseException("The sms verification code used to create the phone auth credential is invalid."));
    }
}
