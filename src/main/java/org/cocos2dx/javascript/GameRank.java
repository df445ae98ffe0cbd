/*
 * Connects the game to a Google Play Games leaderboard named by the leaderboard_id resource, using
 * the activity stored by setAppActivity. ranking opens the leaderboard screen only when an account
 * is already signed in; otherwise it starts sign-in and returns. updatescore submits a score only
 * when signed in and otherwise just logs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import color.water.sort.stack.puzzle.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;

import d.b.b.a.g.c_2;
import d.b.b.a.g.e;
import d.b.b.a.g.f;

public class GameRank {
    /**
     * Distinct request codes passed with the sign-in and leaderboard intents to
     * startActivityForResult.
     */
    private static final int RC_SIGN_IN = 0x29a;
    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * Created afresh by each signIn call and read by signInSilently, so signIn must run before it.
     */
    private static GoogleSignInClient signInClient;
    private static AppActivity sAppActivity;

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    private static boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(getAppActivity()) != null;
    }

    /**
     * 排行榜
     */


    public static void ranking() {

        AppActivity appActivity = getAppActivity();
        //判断登录，返回 true 表示刚发起登录
        boolean signInStarted = signInIfNotAlready();
        // When already signed in, the callback's a(Intent) receives the intent from the chain and
        // starts it with RC_LEADERBOARD_UI; the other two callbacks are empty.
        if (!signInStarted) {
            Log.d("121", "排行榜所需登录已经成功");
            Games.a(appActivity, GoogleSignIn.getLastSignedInAccount(appActivity))
                    .p(appActivity.getString(R.string.leaderboard_id)).h(new f<Intent>() {
                @Override
                public void a(Intent intent) {
                    appActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                }
            }).f(new e() {
                @Override
                public void d(Exception e) {
                }
            }).a(new c_2() {
                @Override
                public void b() {
                }
            });
        }
    }

    public static void setAppActivity(AppActivity appActivity) {
        sAppActivity = appActivity;
    }

    /**
     * 登录
     */
    private static void signIn() {
        Activity appActivity = getAppActivity();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.q)
                .b()
                .build();
        signInClient = GoogleSignIn.getClient(appActivity, gso);
        // Reached from signInIfNotAlready only after isSignedIn returned false, so this usually
        // takes the else branch and shows the interactive sign-in screen.
        if (isSignedIn()) {
            signInSilently();
        } else {
            appActivity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    //登录
    private static boolean signInIfNotAlready() {
        // Returns true when sign-in was started and false when an account was already present;
        // ranking checks this before opening the leaderboard.
        if (!isSignedIn()) {
            signIn();
        } else {
            return false;
        }
        return true;
    }

    private static void signInSilently() {
        AppActivity appActivity = getAppActivity();
        // The callback only logs the outcome chosen by task.q(), passing task.m() with the failure
        // message; nothing else is updated.
        signInClient.s().c(appActivity, task -> {
            if (task.q()) {
                Log.d("121", "signInSilently(): success");
            } else {
                Log.d("121", "signInSilently(): failure", task.m());
            }
        });
    }
    // 退出登录
    private void signOut() {
        AppActivity appActivity = getAppActivity();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.p)
                .b()
                .build();
        GoogleSignIn.getClient(appActivity, gso).r().c(appActivity, task -> {
            Toast.makeText(appActivity, "OUT", Toast.LENGTH_LONG).show();
        });
    }

    /**
     * 排行榜上传
     */
    public static void updatescore(int score) {
        //判断登录并上传
        Activity appActivity = getAppActivity();
        String message = "上传分数所需登录！没有登录";
        if (isSignedIn()) {
            Log.d("121", "上传分数所需登录已经成功");
            Games.a(appActivity, GoogleSignIn.getLastSignedInAccount(appActivity)).
                    q(appActivity.getString(R.string.leaderboard_id), score);
            message = "上传分数: " + score;
        }
        Log.d("121", message);
    }

}
