/*
 * Schedules, cancels and delivers a recurring reminder. setNotification registers, only while
 * Settings allows it, an inexact repeating RTC alarm aimed at this receiver, first firing one
 * interval from now and then every 14 days. cancelNotification rebuilds the same PendingIntent so
 * AlarmManager can match and remove that alarm. When the alarm fires, onReceive posts a status bar
 * notification that opens MainActivity. Both static methods read Info.activity, and every failure
 * is swallowed and printed only in debug mode.
 */
package com.dalnenor.pj008.main;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnenor.fw.Info;

/**
 * プッシュ通知.
 *
 * Notification.cancelNotification()を呼ぶことで、通知を無効にしてくれる。
 */
public class Notification extends BroadcastReceiver {
    private static final int REQUEST_CD = 0; ///< リクエストコード
    /**
     * 60*60*24*14 = 1209600 seconds.
     */
    private static final int INTERVAL_SEC = 1209600;  ///< 2週間周期:(60*60*24*14)

    /**
     * 通知登録処理
     */
    public static void setNotification() {
        // Only registered while the player allows the reminder.
        if (!Settings.notificationEnabled) return;
        // The application context keeps the alarm independent of this activity instance.
        Context context = Info.activity.getApplicationContext();
        try {
            Intent intent = new Intent(context, Notification.class);
            // Same PendingIntent as cancelNotification(), so it can find and remove this alarm.
            PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_CD, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Multiplying by 1000L gives 1,209,600,000 ms as a long, the type AlarmManager
            // expects.
            long interval = INTERVAL_SEC * 1000L;
            // RTC does not wake the device, and the inexact repeat lets the system shift the
            // trigger time.
            am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pending);

            if (Info.isDebugMode) {
                Info.showToast("Set Notification", Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知解除処理
     */
    public static void cancelNotification() {
        Context context = Info.activity.getApplicationContext();
        try {
            Intent intent = new Intent(context, Notification.class);
            // The request code, intent target and flags match setNotification, which cancel needs
            // to find the registered alarm.
            PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_CD, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pending);

            if (Info.isDebugMode) {
                Info.showToast("Cancel Notification", Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知実行処理
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Info.isDebugMode) {
            Toast.makeText(context, "statusBarNitify start", Toast.LENGTH_SHORT).show();
        }

        try {
            //通知バーを表示する
            //ステータスバーの処理
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A sample size of 3 decodes the large icon at one third of its width and height.
            opt.inSampleSize = 3;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.smallicon)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.icon, opt))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(context.getResources().getString(R.string.msg_notification))
                    .setAutoCancel(true);
            builder.setContentIntent(contentIntent);

            //ステータスバーへ通知を出す
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 makes each new reminder replace the previous one instead of stacking.
            manager.notify(0, builder.build());
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
        }
    }

}
