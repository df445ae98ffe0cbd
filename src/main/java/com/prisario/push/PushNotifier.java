/*
 * Builds and posts the push notification: picks one text resource according to the mode, expands
 * bracketed hex markers into characters and attaches a tap intent. The notification is posted
 * under the fixed id 963852, so each post replaces the previous one. The selection state persists
 * between sends in PushManager's store: random mode keeps a list of used indices, and the other
 * mode keeps a single integer.
 */
package com.prisario.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.prefs.PreferenceStore;
import app.util.Logger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PushNotifier implements PushSender {

    @Override
    public void send(Context context, PushConfig pushConfig) {
        // Skipping empty text arrays also guarantees that the pick methods below always have at
        // least one index to choose.
        if (pushConfig == null || pushConfig.getTextResIds() == null || pushConfig.getTextResIds().length == 0) {
            return;
        }
        if (Logger.debug) {
            Log.e("PushManager", "sendNotification:" + "222");
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id given here is the package name; setChannelId below replaces it with
        // "push_channel".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());

        // On Android O and later, a channel is required; it is created once with low importance
        // and hidden from the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel("push_channel");
            if (channel == null) {
                channel = new NotificationChannel("push_channel", "App push", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationManager.createNotificationChannel(channel);

            }
        }
        if (pushConfig.getTitleRes() != 0) {
            builder.setContentTitle(context.getString(pushConfig.getTitleRes()));
        }
        // The index is picked first so that the same index is shown as text and also stored in the
        // tap intent's extra.
        int pickedTextIndex = pickIndex(context, pushConfig);
        String text = unescapeUnicodeMarkers(context.getString(pushConfig.getTextResIds()[pickedTextIndex]));
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setContentIntent(buildContentIntent(context, pickedTextIndex, pushConfig));
        if (pushConfig.getSmallIconRes() != 0) {
            builder.setSmallIcon(pushConfig.getSmallIconRes());
        }
        if (pushConfig.getLargeIconRes() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), pushConfig.getLargeIconRes()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setChannelId("push_channel");
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        notificationManager.notify(963852, builder.build());
    }

    /**
     * Builds a PendingIntent according to whether clickTarget is a Service, Activity or
     * BroadcastReceiver subclass. Each variant carries the same action and the picked index as an
     * extra, with the current time truncated to an int as the request code.
     */
    private PendingIntent buildContentIntent(Context context, int pickedTextIndex, PushConfig pushConfig) {
        PendingIntent notificationCallbackIntent = null;
        Class<?> clickTarget = pushConfig.getClass();
        if (clickTarget != null) {
            if (Service.class.isAssignableFrom(clickTarget)) {
                Intent startServiceIntent = new Intent(context, clickTarget);
                startServiceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startServiceIntent.setAction("PUSH_NOTIFICATION_ACTION");
                startServiceIntent.putExtra("PUSH_NOTIFICATION_DATA", pickedTextIndex);
                notificationCallbackIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), startServiceIntent, 0);
            } else if (Activity.class.isAssignableFrom(clickTarget)) {
                // Start click target activity
                Intent targetIntent = new Intent(context, clickTarget);
                targetIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                targetIntent.setAction("PUSH_NOTIFICATION_ACTION");
                targetIntent.putExtra("PUSH_NOTIFICATION_DATA", pickedTextIndex);
                notificationCallbackIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), targetIntent, 0);
            } else if (BroadcastReceiver.class.isAssignableFrom(clickTarget)) {
                Intent targetIntent = new Intent(context, clickTarget);
                targetIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                targetIntent.setAction("PUSH_NOTIFICATION_ACTION");
                targetIntent.putExtra("PUSH_NOTIFICATION_DATA", pickedTextIndex);
                notificationCallbackIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), targetIntent,0);
            }
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // exception that follows is caught, and null is returned, so the notification is posted
        // without a tap action.
        if (notificationCallbackIntent == null) {
            try {
                Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                notificationIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                notificationIntent.setAction("PUSH_NOTIFICATION_ACTION");
                notificationIntent.putExtra("PUSH_NOTIFICATION_DATA", pickedTextIndex);
                notificationCallbackIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notificationCallbackIntent;
    }

    //pickText：当前显示的文案针对数组的下标位置
    private int pickIndex(Context context, PushConfig pushConfig) {
        int selected;

        // Mode 1 selects at random; every other value steps through the texts in order.
        if (pushConfig.getMode() == 1) {
            selected = pickRandomIndex(context, pushConfig);

        } else {
            selected = pickRecyclerIndex(context, pushConfig);
        }
        return selected;
    }

    /**
     * The stored integer is the sum of the hashCodes of all current texts plus the index last
     * shown, so subtracting the current sum recovers that index and adding 1 gives the next one.
     * Int overflow wraps the same way in both directions.
     */
    private int pickRecyclerIndex(Context context, PushConfig pushConfig) {
        int sumIndex = 0;
        int[] textResIds = pushConfig.getTextResIds();
        for (int textResId:  textResIds) {
            String text = context.getString(textResId);
            sumIndex+= text.hashCode();
        }
        int lastSumIndex = PushManager.getInstance().getPreferences().getInt("preference_key_recycler_text", 0);
        int pickedTextIndex = ((lastSumIndex - sumIndex) + 1);
        // Example with three texts whose hashes sum to S: a stored S+1 picks 2, and a stored S+2
        // gives 3, which is out of range, so the result wraps to 0. Changed texts change S, so the
        // result usually falls out of range and restarts at 0.
        if (!(pickedTextIndex >= 0 && pickedTextIndex < textResIds.length)) {
            pickedTextIndex = 0;
        }
        sumIndex += pickedTextIndex;
        PushManager.getInstance().getPreferences().putInt("preference_key_recycler_text", sumIndex);
        return pickedTextIndex;

    }

    /**
     * Keeps an "&"-joined list of indices already shown and picks uniformly among the rest,
     * starting a new round when all are used. For example, with three texts and a stored "0&2",
     * only 1 is left; it is picked and "0&2&1" is stored, and the next call clears the list and
     * picks from 0 to 2.
     */
    public int pickRandomIndex(Context context, PushConfig pushConfig) {
        int[] textResIds = pushConfig.getTextResIds();
        PreferenceStore prefs = PushManager.getInstance().getPreferences();
        String pickedText = prefs.getString("preference_key_random_text", null);
        List<String> selected = new LinkedList<>();

        // Deserialize in selected
        if (pickedText != null) {
            // Entries are kept as strings and compared with String.valueOf(i), so a stored "1"
            // matches index 1.
            String[] pickedNumbers = pickedText.split("&");
            selected.addAll(Arrays.asList(pickedNumbers));
        }

        List<Integer> randomNumberList = new LinkedList<>();
        for (int i = 0; i < textResIds.length; i++) {
            if (!selected.contains(String.valueOf(i))) {
                randomNumberList.add(i);
            }
        }

        if (randomNumberList.isEmpty()) {
            selected.clear();
            for (int i = 0; i < textResIds.length; i++) {
                randomNumberList.add(i);
            }
        }

        int randomNumber = randomNumberList.get(new Random().nextInt(randomNumberList.size()));
        selected.add(String.valueOf(randomNumber));

        StringBuilder stringBuilder = new StringBuilder();
        // Serialize selected
        for (int i = 0; i < selected.size(); i++) {
            stringBuilder.append(selected.get(i));
            if (i != selected.size() - 1) {
                stringBuilder.append("&");
            }
        }
        prefs.putString("preference_key_random_text", stringBuilder.toString());
        return randomNumber;
    }

    // 将类似 [2764] 的字符串替换为对应的 Unicode 字符（如 ❤）
    public String unescapeUnicodeMarkers(String input) {
        // Example: "a[41]b" copies "a" at the bracket, parses "41" as hex into 'A', then copies
        // "b" after the closing bracket, giving "aAb". An unclosed "x[y" is returned as "x[y".
        if (input == null) return null;
        try {
            StringBuilder out = new StringBuilder();
            int len = input.length();
            int last = 0;
            int lastEnd = 0;
            for (int i = 0; i < len; i++) {
                char c = input.charAt(i);
                if (c == '[') {
                    // 拷贝上次 ] 之后到当前 [ 之前的普通文本; after an unclosed [ the copy goes on from it
                    if (last > lastEnd) {
                        out.append(input, last, i);
                    } else if (lastEnd > 0 && i > lastEnd) {
                        out.append(input, lastEnd + 1, i);
                    } else if (lastEnd == 0 && i > 0) {
                        out.append(input, 0, i);
                    }
                    last = i;
                } else if (c == ']') {
                    if (i > last) {
                        String hex = input.substring(last + 1, i);
                        // An empty or non-hex marker such as "[]" or "[zz]" throws here, and the
                        // catch below then returns the whole input unchanged.
                        int codePoint = Integer.valueOf(hex, 16);
                        out.append(Character.toChars(codePoint));
                    }
                    lastEnd = i;
                }
            }
            // 拷贝最后一个 ] 之后的普通文本, or from an unclosed [ whose preceding text is already copied
            int start = last > lastEnd ? last : lastEnd != 0 ? lastEnd + 1 : 0;
            if (start < len)
                out.append(input, start, len);
            return out.toString();
        } catch (Exception e) {
            return input;
        }
    }

}
