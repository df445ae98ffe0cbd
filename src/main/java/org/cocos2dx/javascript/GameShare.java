/*
 * Shares a picture file or a store link through Android's send intent. SFC_share_picture hands the
 * path to a background executor, where shareFile uses a FileProvider content URI on Android N and
 * later and a file URI before that. SFC_share_game sends plain text through a chooser and, unlike
 * the static methods, needs an instance.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import color.water.sort.stack.puzzle.R;

import app.util.BackgroundExecutor;

import java.io.File;

public class GameShare {
    private static AppActivity sAppActivity;

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    public static void setAppActivity(AppActivity appActivity) {
        sAppActivity = appActivity;
    }



    public static void SFC_share_picture(final String path) {
        AppActivity appActivity = getAppActivity();
        // appActivity is read before the task is queued, so the activity registered at call time
        // is the one used.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                shareFile(appActivity, path);
            }
        });
    }


    public static void shareFile(Context context, String path){
        File file = new File(path);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read and write grants let the receiving app open the content URI, which the
            // FileProvider would otherwise refuse.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(
                    context, context.getString(R.string.file_provider_authorities), file);
        }
        if (contentUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        }
        intent.setType("image/*");
        try {
            // Launch failures, such as no app accepting the intent, are printed and swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void SFC_share_game() {
        AppActivity appActivity = getAppActivity();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Play!");
            intent.putExtra(Intent.EXTRA_TEXT, "Block Puzzle market://details?id=" + appActivity.getPackageName());
            // The store link is shared in the text and also shown as the chooser title.
            appActivity.startActivity(Intent.createChooser(intent, "market://details?id=" + appActivity.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
