// Plain stand-in for Google Play Games' leaderboards client (obfuscated p() leaderboard intent,
// q() submit score). Works only while its account is the signed-in one
// (GoogleSignIn.signInForTest); the callers never name this type.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import d.b.b.a.g.Task;

public final class LeaderboardsClient {
    private static final String TAG = "Leaderboards";
    /** Action of the leaderboard Intent; nothing handles it. */
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.STAND_IN_SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    private final String packageName;
    private final GoogleSignInAccount account;

    LeaderboardsClient(String packageName, GoogleSignInAccount account) {
        this.packageName = packageName;
        this.account = account;
    }

    private boolean signedIn() {
        return account != null && account == GoogleSignIn.getLastSignedInAccount(null);
    }

    /** The leaderboard's Intent: succeeds while signed in, fails otherwise. */
    public Task<Intent> p(String leaderboardId) {
        if (!signedIn()) {
            return Task.failed(new IllegalStateException("Not signed in (stand-in games)"));
        }
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).setPackage(packageName);
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        return Task.succeeded(intent);
    }

    /** Submits a score: kept (Games.getSubmittedScores) while signed in, dropped otherwise. */
    public void q(String leaderboardId, long score) {
        if (!signedIn()) {
            Log.w(TAG, "Score " + score + " for " + leaderboardId + " dropped: not signed in");
            return;
        }
        // Google's client uploads the score; here it is only recorded and logged.
        Games.keepScore(leaderboardId, score);
        Log.i(TAG, "Score " + score + " submitted to " + leaderboardId);
    }
}
