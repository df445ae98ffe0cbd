// Plain stand-in for Google Play Games (obfuscated Games.a, giving the leaderboards client).
// Submitted scores are kept in memory, readable by tests through getSubmittedScores().
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    // leaderboard id -> scores in submission order
    private static final Map<String, List<Long>> scores = new LinkedHashMap<>();

    private Games() {
    }

    /** The leaderboards client for this account. */
    public static LeaderboardsClient a(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(context.getPackageName(), account);
    }

    /** Copy of the scores submitted so far: leaderboard id -> scores in submission order. */
    public static Map<String, List<Long>> getSubmittedScores() {
        synchronized (scores) {
            Map<String, List<Long>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<Long>> entry : scores.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }
    }

    /** Test hook: forgets the submitted scores. */
    public static void clearSubmittedScores() {
        synchronized (scores) {
            scores.clear();
        }
    }

    /**
     * Google's client sends scores to Play Games; this stub only records them in memory.
     */
    static void keepScore(String leaderboardId, long score) {
        synchronized (scores) {
            List<Long> list = scores.get(leaderboardId);
            if (list == null) {
                list = new ArrayList<>();
                scores.put(leaderboardId, list);
            }
            list.add(score);
        }
    }
}
