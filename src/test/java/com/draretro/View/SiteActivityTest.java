/*
 * Drives the app's home screen of sites under Robolectric against a stub server that each test
 * starts in setUp and stops in tearDown. Most tests sign in through AppHost, seed visit counts,
 * sync times, queued rows or a location fix through SessionManager and the SQLite helper, then
 * relaunch the screen and read the list back with rows. Filter tests hand the filter screen's
 * result back by hand, so openFilter must run before returnFilter, as the two share the
 * filterRequest field. Other tests call Utils, the filter query and the reminder receiver directly
 * to check the rules the screen depends on.
 */
package com.draretro.View;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.R;
import com.draretro.Services.OfflineDataNotificationReceiver;
import com.draretro.Utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SiteActivityTest {

    /**
     * Stub backend for the current test; it is stopped in tearDown so the next test starts its
     * own.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A new SessionManager over the app context on each call, used to seed and read values such as
     * the last sync time, the access token and the language list.
     */
    private static SessionManager session() {
        return new SessionManager(AppHost.app());
    }

    /**
     * The database singleton the app itself uses, so rows written here are the rows the screens
     * load.
     */
    private static SQLite_DataHelper db() {
        return SQLite_DataHelper.getInstance(AppHost.app());
    }

    /** The site ids the home list shows, top to bottom. */
    private static List<String> rows(Activity site) {
        // Lets 100 ms of queued main-thread work run first so the adapter has bound its rows; only
        // the children laid out now are read, so rows scrolled off screen are not counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = site.findViewById(R.id.siteRecyclerView);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(((TextView) list.getChildAt(i).findViewById(R.id.siteId_tv)).getText().toString());
        }
        return ids;
    }

    /**
     * Idles the main looper, then clicks the first view under root whose text matches;
     * found.get(0) throws IndexOutOfBoundsException when nothing matches, which fails the test.
     */
    private static void tap(View root, String text) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Sets a site's visit count and last visit date, the two values the sort options below order
     * by.
     */
    private static void visited(String site, int count, String date) {
        db().updateSiteVisitCount(site, count);
        db().updateSiteVisitDate(site, date);
    }

    /**
     * Today's date shifted by offset days in dd-MM-yyyy, then a space and time, with the L keeping
     * offset * 86400000 in long arithmetic. For example day(-1, "23:59:59") is yesterday's date
     * followed by " 23:59:59", and day(0, "") is today's date plus a trailing space, used as a
     * prefix match.
     */
    private static String day(int offset, String time) {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + offset * 86400000L)) + " " + time;
    }

    @Test
    public void firstSignInSyncsEveryTableAndShowsNearbySitesWhileNoneVisited() {
        // Five sites are stored after the first sync, yet only BLR001 and BLR002 are listed: with
        // no visits recorded the list shows the sites near the device's current fix.
        Activity site = AppHost.signInToSites();
        assertEquals(5, db().getSiteTableCount());
        assertTrue(db().getCustomerServiceTableCount() > 0 && db().getServiceTableCount() > 0 && db().getQuestionTableCount() > 0);
        assertEquals(2, session().getLanguageArrayList().size());
        assertEquals(List.of("BLR001", "BLR002"), rows(site));
    }

    @Test
    public void aNewDaySyncsAgainAndOfflineShowsTheNetworkMessage() {
        AppHost.signInToSites();
        // A sync stamped late yesterday makes the next launch due for a sync; offline, that launch
        // shows the network toast and the empty-state text instead of a list.
        session().setLastSyncTime(day(-1, "23:59:59"));
        AppHost.setOnline(false);
        Activity offline = AppHost.launch();
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.findViewById(R.id.noDataFound_tv).isShown());
        AppHost.setOnline(true);
        AppHost.launch();
        // Back online, a relaunch syncs again, so the stored time now starts with today's date as
        // day(0, "") yields it.
        AppHost.waitFor(() -> session().getLastSyncTime().startsWith(day(0, "")));
    }

    @Test
    public void anExpiredSessionDuringSyncLogsOut() {
        AppHost.signInToSites();
        // Clearing the sync time forces a sync on launch; with this token it fails as an expired
        // session, and the app signs out, empties the site table and opens LoginActivity.
        session().setLastSyncTime("");
        session().setAccessToken("expired");
        assertTrue(AppHost.next(AppHost.launch()) instanceof LoginActivity);
        assertFalse(session().isLoggedIn());
        assertEquals(0, db().getSiteTableCount());
    }

    @Test
    public void mostVisitedSitesComeFirst() {
        AppHost.signInToSites();
        // Once any visit exists only visited sites are listed, ordered by count: BLR003 with 3
        // above MUM001 with 1.
        visited("MUM001", 1, "2024-05-01 10:00:00");
        visited("BLR003", 3, "2024-05-02 10:00:00");
        assertEquals(List.of("BLR003", "MUM001"), rows(AppHost.launch()));
    }

    @Test
    public void locationIconListsTheSitesNearTheCurrentFix() {
        AppHost.signInToSites();
        Activity site = AppHost.launch();
        // This fix lies near MUM001 alone, so tapping the location icon swaps the list for the
        // sites near it.
        AppHost.setLocation(19.0596, 72.8295);
        site.findViewById(R.id.locationIv).performClick();
        assertEquals(List.of("MUM001"), rows(site));
    }

    @Test
    public void sortDialogReordersTheList() {
        AppHost.signInToSites();
        visited("BLR003", 3, "2024-05-02 10:00:00");
        visited("MUM001", 2, "2024-05-01 10:00:00");
        visited("BLR002", 1, "2024-05-03 10:00:00");
        Activity site = AppHost.launch();
        // options[i] pairs with expected[i]. Last visited puts the oldest date first (MUM001 on
        // 05-01, BLR003 on 05-02, BLR002 on 05-03), latest visited the reverse, current location
        // the sites near the default fix, and most visited orders the counts 3, 2, 1.
        int[] options = {R.id.lastVisited_rb, R.id.latestVisited_rb, R.id.currentLocation_rb, R.id.mostVisited_rb};
        String[][] expected = {{"MUM001", "BLR003", "BLR002"}, {"BLR002", "BLR003", "MUM001"}, {"BLR001", "BLR002"},
                {"BLR003", "MUM001", "BLR002"}};
        for (int i = 0; i < options.length; i++) {
            // The dialog is reopened on every pass because choosing an option closes it.
            site.findViewById(R.id.recent_cardView).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(options[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(List.of(expected[i]), rows(site));
        }
    }

    @Test
    public void searchBoxFiltersByIdPrefixOrName() {
        Activity site = AppHost.signInToSites();
        // The search icon reveals the box; the list then filters on each change of its text.
        site.findViewById(R.id.search_iv).performClick();
        EditText box = site.findViewById(R.id.searchApp_et);
        assertTrue(box.isShown());
        // cubbon matches BLR002 by its name; 002 is inside an id but not at its start, so nothing
        // is listed, and clearing the text restores the nearby list.
        box.setText("cubbon");
        assertEquals(List.of("BLR002"), rows(site));
        box.setText("002");
        assertEquals(List.of(), rows(site));
        box.setText("");
        assertEquals(List.of("BLR001", "BLR002"), rows(site));
    }

    /**
     * Request code of the filter screen last opened by openFilter, read back by returnFilter; the
     * two must be called in that order for the same screen.
     */
    private int filterRequest;

    private Activity openFilter(SiteActivity site) {
        site.findViewById(R.id.filter_cardView).performClick();
        // The home screen starts the filter screen for a result; the captured intent is then
        // started as a real activity so the test can work its controls.
        ShadowActivity.IntentForResult started = shadowOf(site).getNextStartedActivityForResult();
        filterRequest = started.requestCode;
        return AppHost.start(started.intent);
    }

    /** Hands the filter screen's result back to the home screen, as the system does when it finishes. */
    private void returnFilter(SiteActivity site, Activity search) {
        site.onActivityResult(filterRequest, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void filterScreenNarrowsTheListResetClearsAndBackRestores() {
        SiteActivity site = (SiteActivity) AppHost.signInToSites();
        Activity search = openFilter(site);
        // Customer wise opens that section so its customer names can be tapped; Lakeside Telecom
        // narrows the list to BLR003 and MUM001.
        tap(search.getWindow().getDecorView(), "Customer wise");
        tap(search.getWindow().getDecorView(), "Lakeside Telecom");
        search.findViewById(R.id.filter_iv).performClick();
        returnFilter(site, search);
        assertEquals(List.of("BLR003", "MUM001"), rows(site));

        search = openFilter(site);
        tap(search.getWindow().getDecorView(), "Customer wise");
        tap(search.getWindow().getDecorView(), "North Grid Services");
        // Reset discards the North Grid Services choice and opens a fresh filter screen, which
        // next picks up; only the site id typed there applies.
        search.findViewById(R.id.reset_iv).performClick();
        search = AppHost.next(search);
        ((EditText) search.findViewById(R.id.siteID_et)).setText("BLR003");
        search.findViewById(R.id.filter_iv).performClick();
        returnFilter(site, search);
        assertEquals(List.of("BLR003"), rows(site));

        search = openFilter(site);
        // Leaving with back returns no filter, so the home list goes back to the nearby sites.
        search.onBackPressed();
        returnFilter(site, search);
        assertEquals(List.of("BLR001", "BLR002"), rows(site));
    }

    @Test
    public void bottomTabsFollowTheRestrictedStatusAndBackTwiceLeaves() {
        Activity site = AppHost.signInToSites();
        // With no restriction both the site tab and the site list tab show; the list tab starts
        // SiteListActivity and finishes this screen.
        assertTrue(site.findViewById(R.id.site_LinearLayout).isShown() && site.findViewById(R.id.siteList_LinearLayout).isShown());
        site.findViewById(R.id.siteList_LinearLayout).performClick();
        assertEquals(SiteListActivity.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
        assertTrue(site.isFinishing());

        // Restricted status 1 hides the site list tab on the next launch while the site and more
        // tabs stay.
        session().setUserRestrictedStatus("1");
        Activity limited = AppHost.launch();
        assertTrue(limited.findViewById(R.id.site_LinearLayout).isShown());
        assertFalse(limited.findViewById(R.id.siteList_LinearLayout).isShown());
        assertTrue(limited.findViewById(R.id.more_LinearLayout).isShown());
        limited.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press lapse, so the next press again only warns; the third,
        // right after it, exits.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        limited.onBackPressed();
        assertFalse(limited.isFinishing());
        limited.onBackPressed();
        assertTrue(limited.isFinishing());
    }

    @Test
    public void unsentBadgeCountsQueuedQuestionnaires() {
        // With nothing queued the badge is hidden; two sendtoserver rows show 2 after a relaunch.
        assertFalse(AppHost.signInToSites().findViewById(R.id.counter_relative_layout).isShown());
        db().insertQuestionSyncData("sendtoserver", "{}", "[]", "0");
        db().insertQuestionSyncData("sendtoserver", "{}", "[]", "0");
        Activity site = AppHost.launch();
        assertTrue(site.findViewById(R.id.counter_relative_layout).isShown());
        assertEquals("2", ((TextView) site.findViewById(R.id.counter_text)).getText().toString());
        // Each deleteQuestionTableRow drops one queued row and updateCount refreshes the badge on
        // the open screen, from 2 to 1 and then hidden at zero.
        db().deleteQuestionTableRow();
        BaseActivity.updateCount(AppHost.app());
        assertEquals("1", ((TextView) site.findViewById(R.id.counter_text)).getText().toString());
        db().deleteQuestionTableRow();
        BaseActivity.updateCount(AppHost.app());
        assertFalse(site.findViewById(R.id.counter_relative_layout).isShown());
    }

    @Test
    public void hourlyReminderNotifiesOnlyWhileQuestionnairesWait() {
        AppHost.signInToSites();
        // Signing in schedules a repeating alarm every hour whose pending broadcast targets
        // OfflineDataNotificationReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(AppHost.app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        // Robolectric does not route an explicit broadcast to a manifest receiver: the host delivers it.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OfflineDataNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        NotificationManager notifications = AppHost.app().getSystemService(NotificationManager.class);
        // With an empty queue the receiver posts nothing; once a row is queued it posts a
        // notification whose tap opens SiteActivity.
        new OfflineDataNotificationReceiver().onReceive(AppHost.app(), broadcast);
        assertEquals(0, shadowOf(notifications).size());
        db().insertQuestionSyncData("sendtoserver", "{}", "[]", "0");
        new OfflineDataNotificationReceiver().onReceive(AppHost.app(), broadcast);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(SiteActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void syncIsDueWithoutARecordOrOnALaterDay() {
        SessionManager session = session();
        // No stored sync time means a sync is due, and a time from now means it is not.
        assertTrue(Utils.isSyncedBefore24Hrs(session));
        session.setLastSyncTime(Utils.getDateTime());
        assertFalse(Utils.isSyncedBefore24Hrs(session));
        // Yesterday at 23:59:59 may be only minutes ago, yet a sync is expected, so a change of
        // calendar day alone makes it due.
        session.setLastSyncTime(day(-1, "23:59:59"));
        assertTrue(Utils.isSyncedBefore24Hrs(session));
    }

    @Test
    public void nearbyMeansWithinATenthOfAMileNearestFirstAndNeedsAFix() {
        AppHost.signInToSites();
        Activity site = AppHost.launch();
        // fixes[i] pairs with expected[i]. Moving 0.0003 degrees of latitude north, about 33
        // metres, drops BLR001 out of range and leaves BLR002; the third fix is far from every
        // stored site, and 0,0 is treated as no fix.
        double[][] fixes = {{12.9729, 77.5946}, {12.9732, 77.5946}, {28.6139, 77.2090}, {0.0, 0.0}};
        String[][] expected = {{"BLR002", "BLR001"}, {"BLR002"}, {}, {}};
        for (int i = 0; i < fixes.length; i++) {
            AppHost.setLocation(fixes[i][0], fixes[i][1]);
            site.findViewById(R.id.locationIv).performClick();
            assertEquals(List.of(expected[i]), rows(site));
        }
        // After the loop the latest toast and the empty-state text are the ones left by the last
        // fixes.
        assertEquals("Site coordinates are not available", ShadowToast.getTextOfLatestToast());
        assertEquals("No site found at your current location", ((TextView) site.findViewById(R.id.noDataFound_tv)).getText().toString());
    }

    /**
     * Runs the filter query with v[0] to v[4] as the customer, zone, circle, cluster and site id
     * values; an empty value leaves that section out. Names go in as quoted, comma-separated
     * lists, the site id bare.
     */
    private static List<String> filter(String... v) {
        List<String> ids = new ArrayList<>();
        for (SiteModel site : db().getTTFilterList("customer_name", v[0], "zone_name", v[1], "circle_name", v[2],
                "cluster_name", v[3], "siteid", v[4])) {
            ids.add(site.getSiteid());
        }
        return ids;
    }

    @Test
    public void filterQueryJoinsTheChosenSections() {
        AppHost.signInToSites();
        // One section at a time; the cluster list 'Central Bengaluru','Mumbai West' matches the
        // sites of both clusters.
        assertEquals(List.of("BLR003", "MUM001"), filter("'Lakeside Telecom'", "", "", "", ""));
        assertEquals(List.of("MUM001"), filter("", "'West'", "", "", ""));
        assertEquals(List.of("BLR001", "BLR002", "BLR003", "BLR004"), filter("", "", "'Karnataka'", "", ""));
        assertEquals(List.of("BLR001", "BLR002", "MUM001"), filter("", "", "", "'Central Bengaluru','Mumbai West'", ""));
        assertEquals(List.of("BLR004"), filter("", "", "", "", "BLR004"));
        // All five values point at BLR003. without = -1 uses all of them, then each pass blanks
        // one on a clone, leaving all intact, and BLR003 alone must still come back, so the set
        // sections are combined rather than one replacing another.
        String[] all = {"'Lakeside Telecom'", "'South'", "'Karnataka'", "'East Bengaluru'", "BLR003"};
        for (int without = -1; without < all.length; without++) {
            String[] values = all.clone();
            if (without >= 0) {
                values[without] = "";
            }
            assertEquals(List.of("BLR003"), filter(values));
        }
    }

    @Test
    public void sameDaySyncPastStoredServicesEndsTouchableAndNoFixNeedsNoLanguageTexts() {
        AppHost.signInToSites();
        // The site and service tables and the language list are emptied while today's sync is
        // recorded; the launch must reload the languages, and afterwards the progress bar is
        // hidden and the window takes touches again.
        db().deleteSiteTable();
        db().deleteCustomerServiceTable();
        session().setLanguageArrayList(new ArrayList<>());
        Activity site = AppHost.launch();
        AppHost.waitFor(() -> session().getLanguageArrayList().size() == 2);
        assertFalse(site.findViewById(R.id.progressBar).isShown());
        assertEquals(0, site.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A 0,0 fix here gives the location-settings toast.
        AppHost.setLocation(0.0, 0.0);
        site.findViewById(R.id.locationIv).performClick();
        assertEquals("Please check your location settings,GPS and try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterScreenWithoutLanguageTextsListsItsSectionsAndResetForwardsTheResult() {
        SiteActivity site = (SiteActivity) AppHost.signInToSites();
        // With the language list empty the filter screen still shows its four section titles.
        session().setLanguageArrayList(new ArrayList<>());
        Activity search = openFilter(site);
        List<String> texts = AppHost.texts(search);
        assertTrue(texts.toString(), texts.containsAll(List.of("Customer Wise", "Zone Wise", "Circle Wise", "Cluster Wise")));
        search.findViewById(R.id.reset_iv).performClick();
        // Reset opens its replacement with FLAG_ACTIVITY_FORWARD_RESULT, so the filter result
        // still reaches the home screen.
        assertTrue((shadowOf(search).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void filterQueryWithNoValueListsEverySite() {
        AppHost.signInToSites();
        assertEquals(List.of("BLR001", "BLR002", "BLR003", "BLR004", "MUM001"), filter("", "", "", "", ""));
    }

    @Test
    public void homeListSearchesItsOwnSitesAndViewMoreOpensTheTappedRow() {
        Activity site = AppHost.signInToSites();
        // A fresh launch lists only the visited MUM001, while site, created before the visit,
        // keeps its nearby list and searches within it: tower matches BLR001.
        visited("MUM001", 1, "2024-05-01 10:00:00");
        assertEquals(List.of("MUM001"), rows(AppHost.launch()));
        EditText box = site.findViewById(R.id.searchApp_et);
        box.setText("tower");
        assertEquals(List.of("BLR001"), rows(site));
        box.setText("");
        assertEquals(List.of("BLR001", "BLR002"), rows(site));

        RecyclerView list = site.findViewById(R.id.siteRecyclerView);
        // Rows expand independently: opening the second leaves the first open, and a further tap
        // closes the second.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        first.findViewById(R.id.viewMore_iv).performClick();
        second.findViewById(R.id.viewMore_iv).performClick();
        assertTrue(first.findViewById(R.id.collapse_relativeLayout).isShown());
        assertTrue(second.findViewById(R.id.collapse_relativeLayout).isShown());
        second.findViewById(R.id.viewMore_iv).performClick();
        assertFalse(second.findViewById(R.id.collapse_relativeLayout).isShown());
        // After filtering, the row bound in first place shows collapsed.
        box.setText("cubbon");
        assertEquals(List.of("BLR002"), rows(site));
        assertFalse(list.getChildAt(0).findViewById(R.id.collapse_relativeLayout).isShown());
    }
}
