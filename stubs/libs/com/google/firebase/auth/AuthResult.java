// Stand-in for firebase-auth (not served from Maven): result of a successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
