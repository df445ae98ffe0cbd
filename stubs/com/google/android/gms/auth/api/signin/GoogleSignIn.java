// Plain stand-in for Google sign-in: nobody is signed in until a test's or a try's own call,
// GoogleSignIn.signInForTest(name), signs an account in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";
    /**
     * Held in memory only, so a new process starts signed out, unlike the library.
     */
    private static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /** Test hook: signs an account with this display name in and returns it. */
    public static GoogleSignInAccount signInForTest(String name) {
        GoogleSignInAccount account = new GoogleSignInAccount(name);
        signedIn = account;
        Log.i(TAG, "Signed in: " + name);
        return account;
    }

    /** Test hook (also what the client's sign-out does): nobody is signed in afterwards. */
    public static void signOutForTest() {
        signedIn = null;
        Log.i(TAG, "Signed out");
    }

    /** The signed-in account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getPackageName());
    }
}
