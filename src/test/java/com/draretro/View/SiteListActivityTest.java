/*
 * Exercises the screen that lists every stored site, with row actions for two photos, a GPS
 * capture and directions, plus a filter by site id. openSiteList reaches it from the home screen's
 * tab, openRow scrolls to a row and opens its action panel, and filterBySiteId drives the filter
 * screen and hands its result back through Robolectric. Tests check what the stub server received
 * and what storedSite reads back from the database, including after a lost capture file and an
 * activity recreation.
 */
package com.draretro.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import at.blogc.android.views.ExpandableTextView;
import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SiteListActivityTest {
    /**
     * Stub backend for this test; its uploads and site coordinates are what the assertions read.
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

    /** From the site screen's "Site List" tab. */
    public static Activity openSiteList() {
        Activity site = AppHost.signInToSites();
        // The tab starts the list screen; next returns it and idle lets its list bind.
        site.findViewById(R.id.siteList_LinearLayout).performClick();
        Activity list = AppHost.next(site);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The row at position, swiped open with its own button. */
    public static View openRow(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.siteRecyclerView);
        // Scrolling and idling binds the row first, since findViewHolderForAdapterPosition returns
        // null for a position not laid out.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // Opens the row's panel with its button rather than a swipe, then checks the panel shows.
        row.findViewById(R.id.swipeLayoutPrevious_iv).performClick();
        assertTrue(row.findViewById(R.id.bottom_wrapper).isShown());
        return row;
    }

    public static SiteModel storedSite(String siteId) {
        // Reads every stored site and picks the one with this id; get() throws
        // NoSuchElementException if none has it.
        return SQLite_DataHelper.getInstance(AppHost.app()).getSiteList().stream()
                .filter(s -> s.getSiteid().equals(siteId)).findFirst().get();
    }

    private static void filterBySiteId(Activity list, String siteId) {
        list.findViewById(R.id.linear_layout).performClick();
        // The list starts the filter screen for a result; receiveResult later routes that screen's
        // result back under the same intent.
        Intent searchIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity search = AppHost.start(searchIntent);
        ((EditText) search.findViewById(R.id.siteID_et)).setText(siteId);
        search.findViewById(R.id.filter_iv).performClick();
        shadowOf(list).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shownRows(Activity list) {
        // Counts adapter items, so rows scrolled off screen are included.
        return ((RecyclerView) list.findViewById(R.id.siteRecyclerView)).getAdapter().getItemCount();
    }

    private static void waitForToast(String text) {
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row's photo thumbnail; returns the image dialog that opened, or null. */
    private static Dialog viewPhoto(Activity list, int position, int thumbnail) {
        View row = ((RecyclerView) list.findViewById(R.id.siteRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(thumbnail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless a dialog is showing and holds the dialog_iv image view, so a leftover dialog
        // of another kind does not count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_iv) != null ? dialog : null;
    }

    @Test
    public void listsEverySiteFiltersThemAndExpandsTheAddress() {
        Activity list = openSiteList();
        // All five stored sites are listed, not only nearby ones.
        assertEquals(5, shownRows(list));
        assertTrue(AppHost.texts(list).contains("MG Road Tower"));

        View row = openRow(list, 0);
        row.findViewById(R.id.viewMore_iv).performClick();
        // Two seconds of idle let the address expand before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((ExpandableTextView) row.findViewById(R.id.location_tv)).isExpanded());

        // Filtering by BLR003 leaves one row, showing its name and not the first site's.
        filterBySiteId(list, "BLR003");
        assertEquals(1, shownRows(list));
        assertTrue(AppHost.texts(list).contains("Koramangala Hub"));
        assertFalse(AppHost.texts(list).contains("MG Road Tower"));
    }

    @Test
    public void sitePhotoIsStoredUploadedAndViewed() throws Exception {
        Activity list = openSiteList();
        // Row 1 holds BLR002; its first camera button takes a photo that is stored and uploaded.
        openRow(list, 1).findViewById(R.id.camera_iv1).performClick();
        AppHost.takePhoto(list, true);
        waitForToast("Image uploaded successfully");

        StubServer.Upload upload = server.uploads().get(0);
        assertEquals("updateimage", upload.endpoint());
        assertEquals("BLR002", upload.siteId());
        // The uploaded bytes must equal the file whose path the site row now stores.
        assertArrayEquals(Files.readAllBytes(Path.of(storedSite("BLR002").getImage())), upload.data());
        assertTrue(viewPhoto(list, 1, R.id.imageView1) != null);
    }

    @Test
    public void gpsCaptureSendsThePositionAndRewritesTheRow() {
        Activity list = openSiteList();
        String clusterId = storedSite("BLR003").getCluster_id();
        // This fix is sent for BLR003 and written to its row, and the cluster id must survive the
        // rewrite.
        AppHost.setLocation(12.936, 77.625);
        openRow(list, 2).findViewById(R.id.location_iv).performClick();
        waitForToast("Location Successfully Captured");

        assertArrayEquals(new String[]{"12.936", "77.625"}, server.siteCoordinates("BLR003"));
        SiteModel stored = storedSite("BLR003");
        assertEquals("12.936", stored.getSite_latitude());
        assertEquals("77.625", stored.getSite_longitude());
        assertEquals(clusterId, stored.getCluster_id());
    }

    @Test
    public void positionAndPhotoOfAFilteredRowGoToThatSite() {
        Activity list = openSiteList();
        filterBySiteId(list, "BLR004");
        String clusterId = storedSite("BLR004").getCluster_id();
        View row = openRow(list, 0);
        // After filtering, position 0 is BLR004, so the capture must target it rather than the
        // first site of the full list; 77.6410 is sent as 77.641, the double's shortest text.
        AppHost.setLocation(12.9785, 77.6410);
        row.findViewById(R.id.location_iv).performClick();
        waitForToast("Location Successfully Captured");
        assertArrayEquals(new String[]{"12.9785", "77.641"}, server.siteCoordinates("BLR004"));
        assertEquals(clusterId, storedSite("BLR004").getCluster_id());

        // The second camera button uploads for the same filtered site and fills the second
        // thumbnail.
        row.findViewById(R.id.camera_iv2).performClick();
        AppHost.takePhoto(list, true);
        waitForToast("Image uploaded successfully");
        assertEquals("BLR004", server.uploads().get(0).siteId());
        assertTrue(viewPhoto(list, 0, R.id.imageView2) != null);
    }

    @Test
    public void directionsOpenMapsFromHereToTheSite() {
        Activity list = openSiteList();
        openRow(list, 2).findViewById(R.id.locationView_iv).performClick();
        Intent maps = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // saddr is the device's fix and daddr the site's coordinates, opened in the maps app.
        assertEquals("http://maps.google.com/maps?saddr=12.9716,77.5946&daddr=12.9352,77.6245", maps.getDataString());
    }

    @Test
    public void rowActionsNeedTheirRoleALocationProviderAndTheNetwork() {
        Activity list = openSiteList();
        View row = openRow(list, 0);
        // Restriction codes are read on each tap, so changing them here affects the row already
        // open.
        SessionManager session = new SessionManager(list);
        String refused = list.getString(R.string.user_restricted_prm_txt);

        // Under 2,5 the first camera button is refused with the restricted text and no camera
        // starts.
        session.setUserRestrictedStatus("2,5");
        row.findViewById(R.id.camera_iv1).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.cameraStarted(list));

        // Under 2,4 the GPS capture is refused while the second camera button starts the camera.
        session.setUserRestrictedStatus("2,4");
        row.findViewById(R.id.location_iv).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.camera_iv2).performClick();
        assertTrue(AppHost.cameraStarted(list) != null);

        // Offline, the photo action stops at the internet toast; with the network back but GPS
        // disabled it still starts no camera.
        AppHost.setOnline(false);
        row.findViewById(R.id.camera_iv1).performClick();
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.cameraStarted(list));

        AppHost.setOnline(true);
        shadowOf(list.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        row.findViewById(R.id.camera_iv1).performClick();
        assertNull(AppHost.cameraStarted(list));
    }

    @Test
    public void unreadableCaptureKeepsTheRowAndAPhotoAfterRecreationGoesToTheFilteredSite() {
        // A controller is built so the screen can be recreated later; it starts from the list
        // screen's own intent.
        ActivityController<SiteListActivity> screen = Robolectric.buildActivity(SiteListActivity.class,
                openSiteList().getIntent()).setup();
        filterBySiteId(screen.get(), "BLR004");
        SiteModel before = storedSite("BLR004");
        // The camera app returns, but the photo file is gone.
        openRow(screen.get(), 0).findViewById(R.id.camera_iv1).performClick();
        Intent capture = AppHost.cameraStarted(screen.get());
        // Deleting the file behind EXTRA_OUTPUT makes the returned capture unreadable: a Capture
        // Image toast follows, and the filtered row stays.
        AppHost.app().getContentResolver().delete(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null);
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Capture Image: "));
        assertEquals(1, shownRows(screen.get()));

        // The screen is recreated while the camera app is in front.
        openRow(screen.get(), 0).findViewById(R.id.camera_iv2).performClick();
        // Recreating while the camera is open must keep both the filter and the site the photo is
        // for.
        screen.recreate();
        AppHost.takePhoto(screen.get(), true);
        waitForToast("Image uploaded successfully");
        assertEquals("BLR004", server.uploads().get(0).siteId());
        assertEquals(1, shownRows(screen.get()));

        // A GPS capture on the same row keeps the site's other fields.
        openRow(screen.get(), 0).findViewById(R.id.location_iv).performClick();
        waitForToast("Location Successfully Captured");
        // The GPS rewrite must keep the second photo and the customer, interval, zone and cluster
        // values read before.
        SiteModel after = storedSite("BLR004");
        assertFalse(after.getImage2().isEmpty());
        assertEquals(before.getCustomer_id(), after.getCustomer_id());
        assertEquals(before.getCustomer_interval(), after.getCustomer_interval());
        assertEquals(before.getZone_name(), after.getZone_name());
        assertEquals(before.getCluster_name(), after.getCluster_name());
    }
}
