/*
 * Turns each incoming Firebase Cloud Messaging push into a system notification that opens
 * SplashActivity when tapped. onMessageReceived stores the notification title and body, plus three
 * data entries, in instance fields. It then calls showNotification with the body, or with a fixed
 * text when the body is missing. showNotification reads the title field rather than taking it as a
 * parameter, so it depends on onMessageReceived having set that field first. Exceptions at each
 * stage are caught and printed, not rethrown, so a failure ends with no notification rather than a
 * crash.
 */
package com.draretro.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.draretro.View.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Built from the simple class name, so every log line here is tagged
     * "MyFirebaseMessagingService".
     */
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private Context context;
    private SessionManager sessionManager;


    /**
     * These fields outlive a single message; each message sets title and body again (null for a
     * data-only message, which then shows the defaults).
     */
    String message="",title="",body="",titleMsg="",attendace_status="",notification_type="", date="";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        context = this;
        sessionManager = new SessionManager(this);

        Log.e(TAG, "Notification Data==> " + remoteMessage.getData());

        // getNotification() is null for data-only messages: no title or body, the data fields are
        // still read.
        try {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            title = notification == null ? null : notification.getTitle();
            body = notification == null ? null : notification.getBody();
            // getData() is a string map, so a key the sender left out yields null in the matching
            // field.
            attendace_status = remoteMessage.getData().get("attendace_status");
            notification_type = remoteMessage.getData().get("notification_type");
            date = remoteMessage.getData().get("date");
            Log.e(TAG,title+ " " +body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty body falls back to the fixed text "Example Systems". For example, a
        // data-only push, where body is null, shows that text under the app-name title.
        if (body == null || body.isEmpty()) {
            showNotification("Example Systems");
        } else {
            showNotification(body);
        }
    }


    /**
     * Builds the tap action, picks the title, makes sure the channel exists, then builds and posts
     * a single notification.
     */
    private void showNotification(String messageBody) {


        // A tap opens the app at its launch screen, which goes on to sign-in or the sites.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(new Intent(this, SplashActivity.class));

        PendingIntent resultPendingIntent = null;
        try {
            // Request code 0 is shared by every call, so FLAG_UPDATE_CURRENT refreshes the one
            // existing PendingIntent, and FLAG_ONE_SHOT lets it fire only once. If creation
            // throws, it stays null and the notification is posted with no tap action.
            resultPendingIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A missing or empty title from the push is replaced by the app_name string resource.
        if (title==null || title.isEmpty()){
            titleMsg=getResources().getString(R.string.app_name);
        }else {
            titleMsg=title;
        }

        Bitmap largeIcon;
        try{
            // The same drawable serves as both the large and the small icon. If decoding or any
            // later step throws, the catch below swallows it and nothing is posted.
            largeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_final_logo);
            // Android 8+ drops a notification without a channel: the app's channel, created when missing.
            String channelId = getString(R.string.default_notification_channel_id);
            // Android keeps a channel's importance from its first creation, so changing
            // IMPORTANCE_HIGH here has no effect on devices where the channel already exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getSystemService(NotificationManager.class).getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }
            // Auto-cancel removes the notification when tapped, and BigTextStyle lets a long body
            // expand past one line.
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(R.drawable.ic_final_logo)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(titleMsg)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .build();

            // Setting sound on the built Notification only matters before Android 8; from then on,
            // the channel's own sound settings apply.
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.sound = sound;
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // The id comes from NotificationID.getID(). Posting with an id that is already shown
            // replaces that notification instead of adding a new one.
            notificationManager.notify(NotificationID.getID(),notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
