/*
 * Posts a no-connectivity notification when a broadcast arrives while question rows are still
 * waiting in the local database. Tapping it opens SiteActivity. On Android O and later the
 * notification goes through a channel created on first use. On older releases the same text is
 * shown with an explicit sound and a large icon. Any exception while building or posting is
 * printed and swallowed.
 */
package com.draretro.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.draretro.FCM.NotificationID;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.R;
import com.draretro.View.SiteActivity;

public class OfflineDataNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = OfflineDataNotificationReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Recive","onReceive called");
        // No notification appears when the question queue is empty, so broadcasts stay silent once
        // everything has been sent.
        if (SQLite_DataHelper.getInstance(context).isQuestionSyncingNeeded()){
            showNotification(context);
        }

    }
   public void showNotification(Context context){
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            Intent intent = new Intent(context, SiteActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP: if SiteActivity already exists in the task, the activities
            // above it are finished and it comes to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification posted here shares
            // one PendingIntent, which is updated in place rather than duplicated.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            CharSequence name = context.getString(R.string.app_name);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
                Integer importance = NotificationManager.IMPORTANCE_HIGH;
                // The channel is created only when missing; an existing channel keeps its stored
                // importance and vibration, since the system does not let an app change those
                // after creation.
                if (mChannel == null) {
                    mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    mChannel.enableVibration(true);
                    manager.createNotificationChannel(mChannel);
                }
                Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(name)
                        .setSmallIcon(R.mipmap.ic_launcher_nmonit)
                        .setContentText("No data connectivity found. Unable to send report to server. Please check your internet connection.")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("No data connectivity found. Unable to send report to server. Please check your internet connection."))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();
                // Each post uses the id from NotificationID.getID(); a repeated id replaces the
                // earlier notification instead of adding another.
                manager.notify(NotificationID.getID(), notification);
            } else {
                // Pre-O devices have no channels, so the sound is set directly on the builder and
                // the launcher icon is decoded to serve as the large icon.
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_nmonit);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher_nmonit)
                        .setLargeIcon(icon)
                        .setContentTitle(name)
                        .setContentText("No data connectivity found. Unable to send report to server. Please check your internet connection.")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                                AudioManager.STREAM_NOTIFICATION)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("No data connectivity found. Unable to send report to server. Please check your internet connection."));
                manager.notify(NotificationID.getID(), mBuilder.build());
            }

        } catch (Exception exception){
            exception.printStackTrace();
        }
    }
}
