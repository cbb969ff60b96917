/*
 * Robolectric tests of the offline queues. Rows get into SQLite_DataHelper either through the UI
 * while AppHost reports the device offline or by direct insert. networkReturns then sends the
 * connectivity broadcast, starts each service the app asked for and advances the main looper. The
 * tests then wait for the queues to empty and check what the stub server received. Cases cover
 * queued site photos and coordinates, a questionnaire with a photo, an expired token, a failing
 * host lookup and a database upgrade.
 */
package com.draretro.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.draretro.Utility.Utils;
import com.draretro.View.LoginActivity;
import com.draretro.View.SiteActivity;
import com.draretro.View.SiteListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {
    private StubServer server;
    private SQLite_DataHelper db;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startDevice();
        db = SQLite_DataHelper.getInstance(AppHost.app());
    }

    @After
    public void tearDown() {
        // Switched off here too, so a test that fails partway cannot leave lookups failing for
        // later tests.
        AppHost.setHostLookupFailing(false);
        server.stop();
    }

    /** The services started so far, as the system created them. */
    private final List<Service> services = new ArrayList<>();

    /** The network comes back: the system's broadcast, then the services the app started, run as the system runs them. */
    @SuppressWarnings("unchecked")
    private List<String> networkReturns() throws Exception {
        // Set before the broadcast, so whatever the broadcast triggers sees the device online.
        AppHost.setOnline(true);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts run on the main looper, so idling it lets the receiver run before the started
        // services are collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Robolectric only records startService calls; this loop takes each recorded intent and
        // creates and starts the service by hand, once per request.
        for (Intent intent; (intent = shadowOf(AppHost.app()).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getShortClassName());
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Every instance is kept in services, which grows across calls, so index 0 is the
            // first service started in the test.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        }
        // QuestionSyncService begins its upload 9 s after it is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Short class names relative to the package, e.g. ".Services.SyncService".
        return started;
    }

    /** A questionnaire for BLR001 with one photo, queued as QuestionsActivity queues it offline. */
    private byte[] queueQuestionnaire() throws Exception {
        // The name matches image_name in the answer JSON below, which ties the photo to question
        // 105.
        File photo = new File(AppHost.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Questions105.jpg");
        byte[] bytes = "a compressed photo".getBytes();
        Files.write(photo.toPath(), bytes);
        Map<String, String> form = new HashMap<>();
        form.put("siteid", "BLR001");
        form.put("serviceid", "1");
        // Uses the same keys as SubmitDataModel's fields, since Gson uses field names as JSON
        // keys.
        form.put("answer", "[{\"question_id\":\"105\",\"question_name\":\"Photo of the equipment room\",\"image_name\":\"Questions105.jpg\",\"answer\":\"\"}]");
        form.put("userid", "101");
        form.put("latlong", "12.9716,77.5946");
        form.put("logintime", Utils.formatCurrentDate());
        form.put("logouttime", Utils.formatCurrentDate());
        form.put("sendingtime", Utils.formatCurrentDate());
        form.put("imagecount", "1");
        // The photo paths are stored as the list's toString text, e.g. "[/…/Questions105.jpg]".
        db.insertQuestionSyncData("sendtoserver", Utils.getStringFromObject(form), List.of(photo.toString()).toString(), "0");
        return bytes;
    }

    private void queueSiteUpdate() {
        db.insertSyncData("updatesite", "{\"siteid\":\"BLR004\",\"latitude\":\"12.9785\",\"longitude\":\"77.641\",\"userid\":\"101\"}", "", "0");
    }

    @Test
    public void siteActionsQueuedOfflineAreSentWhenTheNetworkReturns() throws Exception {
        Activity list = SiteListActivityTest.openSiteList();
        // Opens the camera for the second row while still online; the upload check below shows
        // that this row is BLR002.
        SiteListActivityTest.openRow(list, 1).findViewById(R.id.camera_iv1).performClick();
        AppHost.setOnline(false);
        AppHost.takePhoto(list, true);
        // Read before the location change, to show later that the change leaves the cluster id
        // alone.
        String clusterId = SiteListActivityTest.storedSite("BLR003").getCluster_id();
        AppHost.setLocation(12.936, 77.625);
        SiteListActivityTest.openRow(list, 2).findViewById(R.id.location_iv).performClick();
        // Offline, the location action shows the network toast but still saves the new coordinates
        // locally.
        assertEquals(list.getString(R.string.network_check_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("12.936", SiteListActivityTest.storedSite("BLR003").getSite_latitude());
        assertEquals(clusterId, SiteListActivityTest.storedSite("BLR003").getCluster_id());
        // Both actions are queued and none has reached the server.
        assertTrue(db.isSyncingNeeded() && server.uploads().isEmpty());

        // Only SyncService starts, since the site queue has rows and the questionnaire queue is
        // empty.
        assertEquals(List.of(".Services.SyncService"), networkReturns());
        AppHost.waitFor(() -> !db.isSyncingNeeded());
        StubServer.Upload photo = server.uploads().get(0);
        assertEquals("BLR002", photo.siteId());
        // The bytes sent equal the file whose path is stored for BLR002, so the upload used the
        // saved photo.
        assertArrayEquals(Files.readAllBytes(Path.of(SiteListActivityTest.storedSite("BLR002").getImage())), photo.data());
        assertArrayEquals(new String[]{"12.936", "77.625"}, server.siteCoordinates("BLR003"));
    }

    @Test
    public void questionnairesQueuedOfflineAreSentWhenTheNetworkReturns() throws Exception {
        AppHost.signInToSites();
        AppHost.setOnline(false);
        byte[] photo = queueQuestionnaire();
        Activity home = AppHost.start(new Intent(AppHost.app(), SiteActivity.class));
        View badge = home.findViewById(R.id.counter_relative_layout);
        // Visible because one questionnaire row is queued.
        assertTrue(badge.isShown());

        assertEquals(List.of(".Services.QuestionSyncService"), networkReturns());
        AppHost.waitFor(() -> !db.isQuestionSyncingNeeded());
        StubServer.Submission sent = server.submissions().get(0);
        assertEquals("BLR001", sent.siteId());
        // Each photo is sent as a part named "source" plus its index, "source0" for the first.
        assertArrayEquals(photo, sent.images().get("source0"));
        // A visit record for the same site is posted as well.
        assertEquals("BLR001", server.visits().get(0).siteCode());
        // Hidden once the queue is empty.
        assertFalse(badge.isShown());
    }

    @Test
    public void anExpiredSessionDuringReplayClearsTheSessionAndTables() throws Exception {
        AppHost.signInToSites();
        SessionManager session = new SessionManager(AppHost.app());
        // The server answers this token as expired, which sets off the session-expiry handling
        // during the replay.
        session.setAccessToken("expired");
        queueSiteUpdate();
        networkReturns();
        AppHost.waitFor(() -> !db.isSyncingNeeded());
        // The expiry empties the local site table and ends the login together.
        assertEquals(0, db.getSiteTableCount());
        assertFalse(session.isLoggedIn());

        // Queued after sign-out: this row is dropped unsent too, with the expiry toast and a jump
        // to LoginActivity.
        queueQuestionnaire();
        networkReturns();
        AppHost.waitFor(() -> !db.isQuestionSyncingNeeded());
        assertEquals(AppHost.app().getString(R.string.session_expired_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        // Neither queued item ever reached the server.
        assertTrue(server.uploads().isEmpty() && server.submissions().isEmpty());
    }

    @Test
    public void aRowIsKeptWhileTheHostIsUnknownAndDroppedOnOtherErrors() throws Exception {
        AppHost.signInToSites();
        queueSiteUpdate();
        // Host lookups fail, so the request never reaches the server.
        AppHost.setHostLookupFailing(true);
        networkReturns();
        // Waits until a lookup has failed and the sync service has stopped itself.
        AppHost.waitFor(() -> AppHost.failedLookups >= 1 && shadowOf(services.get(0)).isStoppedBySelf());
        int lookups = AppHost.failedLookups;
        // Real time passes and the looper is drained, to catch any retry; none may happen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Not sent again at once: the row waits for the network to return.
        assertEquals(lookups, AppHost.failedLookups);
        assertTrue(db.isSyncingNeeded());

        // With the server stopped, the next send fails with an error other than host lookup, and
        // the row must then be dropped.
        server.stop();
        AppHost.setHostLookupFailing(false);
        networkReturns();
        AppHost.waitFor(() -> !db.isSyncingNeeded());
    }

    @Test
    public void anExpiredSessionDuringReplayClearsTheBadgeAndEndsBothServices() throws Exception {
        AppHost.signInToSites();
        AppHost.setOnline(false);
        queueQuestionnaire();
        View badge = AppHost.start(new Intent(AppHost.app(), SiteActivity.class)).findViewById(R.id.counter_relative_layout);
        // Set after the badge appears, so the badge must clear even though nothing is sent.
        new SessionManager(AppHost.app()).setAccessToken("expired");
        networkReturns();
        AppHost.waitFor(() -> !db.isQuestionSyncingNeeded());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(badge.isShown());

        queueSiteUpdate();
        networkReturns();
        AppHost.waitFor(() -> !db.isSyncingNeeded());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two services ran, QuestionSyncService and then SyncService, and each stopped
        // itself.
        assertEquals(2, services.size());
        assertTrue(shadowOf(services.get(0)).isStoppedBySelf() && shadowOf(services.get(1)).isStoppedBySelf());
    }

    @Test
    public void anAppUpdateKeepsTheQueuedRows() throws Exception {
        queueSiteUpdate();
        // Closed so the file can be opened directly and its version lowered to 34, which makes the
        // next open run the upgrade from that version.
        db.close();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(AppHost.app().getDatabasePath("RoamingPatrol.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        file.setVersion(34);
        file.close();
        // The updated app starts (and upgrades the database), then starts once more.
        AppHost.reset();
        // The first open after the reset runs the upgrade; closing it and resetting again checks
        // that the rows also survive an ordinary reopen.
        SQLite_DataHelper.getInstance(AppHost.app()).close();
        AppHost.reset();
        // The row queued before the upgrade is still waiting to sync.
        assertTrue(SQLite_DataHelper.getInstance(AppHost.app()).isSyncingNeeded());
    }
}
