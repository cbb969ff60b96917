/*
 * Robolectric tests of the push handler: each test builds a RemoteMessage, passes it to
 * MyFirebaseMessagingService.onMessageReceived and reads the posted notification back from the
 * shadow NotificationManager. The expected id is predicted as one past the shared NotificationID
 * counter, because the service takes the next id from it, so nothing else may call getID in
 * between. The checks cover title and body from the message, the fallbacks when both are missing,
 * the app's channel, and what a tap opens.
 */
package com.draretro.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.draretro.R;
import com.draretro.View.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/**
 * Runs on the JVM against Robolectric's Android framework, so no device or emulator is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() {
        AppHost.reset();
        // The device's part at app start: the manifest's FirebaseInitProvider initialises FirebaseApp.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.draretro.firebaseinitprovider");
    }

    /** Delivers the message to the service as the push host would and returns the notification it posts. */
    private Notification deliver(RemoteMessage message) {
        // getID itself increments the counter: if it stands at 4, this call returns 5, the
        // service's own call returns 6, and the test looks up 6.
        int id = NotificationID.getID() + 1;
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        NotificationManager manager = AppHost.app().getSystemService(NotificationManager.class);
        // getNotification returns null for an unknown id, so a wrong prediction fails on the next
        // line with a NullPointerException.
        Notification notification = shadowOf(manager).getNotification(id);
        String channel = AppHost.app().getString(R.string.default_notification_channel_id);
        assertEquals(channel, notification.getChannelId());
        // The channel must exist in the manager as well as be named on the notification.
        assertNotNull(manager.getNotificationChannel(channel));
        return notification;
    }

    @Test
    public void pushMessageShowsItsTitleAndBodyOnTheAppChannel() {
        // The library's keys for a notification message's title and body.
        Notification shown = deliver(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Audit due").addData("gcm.n.body", "Visit BLR001 today").build());
        assertEquals("Audit due", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Visit BLR001 today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messageWithoutTitleOrBodyShowsTheDefaults() {
        // Only a data key, no title or body, so the service must fall back to the app name and a
        // fixed text.
        Notification shown = deliver(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("notification_type", "sync").build());
        assertEquals(AppHost.app().getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Example Systems", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aDataMessageAfterANotificationShowsTheDefaultsAndATapOpensTheApp() {
        // One service instance gets both messages, so nothing from the first message may carry
        // into the second notification.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Audit due").addData("gcm.n.body", "Visit BLR001 today").build());
        // Predicted after the first message has taken its id, so it points at the second
        // notification.
        int id = NotificationID.getID() + 1;
        service.onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("notification_type", "sync").build());
        Notification shown = shadowOf(AppHost.app().getSystemService(NotificationManager.class)).getNotification(id);
        assertEquals(AppHost.app().getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Example Systems", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // shadowOf unwraps the PendingIntent to the Intent it holds, whose component must be
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
