/*
 * Robolectric tests of the two map screens: the sites map reached from the More screen, and the
 * single-site map opened from a row of the site list. Each test signs in through AppHost on a
 * device prepared by startDevice, then checks titles, intent extras, visible texts and the marker
 * details dialog. Without Google Play services under Robolectric, the map itself is checked only
 * by its fragment being shown along with its fallback text.
 */
package com.draretro.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.MyItem;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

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
     * Goes from the sites screen to the More tab to the map entry, each time taking the activity
     * the previous screen started; the cast fails if the map entry opens anything else.
     */
    private static MapActivity openMapFromMore() {
        Activity site = AppHost.signInToSites();
        site.findViewById(R.id.more_LinearLayout).performClick();
        Activity more = AppHost.next(site);
        more.findViewById(R.id.map_tv).performClick();
        return (MapActivity) AppHost.next(more);
    }

    /** The map fragment is in place and, without Google Play services here, shows its own fallback text. */
    private static void assertMapFallback(Activity screen) {
        // Both map screens must host the fragment under the id R.id.map.
        SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map);
        assertTrue(map.getView().isShown());
        assertTrue(AppHost.texts(screen).stream().anyMatch(t -> t.contains("Google Play services")));
    }

    @Test
    public void moreMapOpensTheSitesMapWithItsTabs() {
        MapActivity map = openMapFromMore();
        List<String> texts = AppHost.texts(map);
        assertEquals("Map", map.getTitle().toString());
        assertTrue(texts.contains("Nearby") && texts.contains("All"));
        assertMapFallback(map);
    }

    @Test
    public void siteRowMapIconOpensThatSitesMap() {
        Activity site = AppHost.signInToSites();
        // Runs 100 ms of queued main-looper work so the list has laid out its rows before child 0
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = site.findViewById(R.id.siteRecyclerView);
        list.getChildAt(0).findViewById(R.id.mapLocation_iv).performClick();
        Activity location = AppHost.next(site);
        assertTrue(location instanceof LocationMapActivity);
        // The coordinates travel as string extras.
        assertEquals("BLR001", location.getIntent().getStringExtra("site_id"));
        assertEquals("12.9716", location.getIntent().getStringExtra("site_latitude"));
        assertEquals("Site Location", location.getTitle().toString());
        // The single-site map keeps the map type radio group hidden.
        assertFalse(location.findViewById(R.id.mapTypeRGrp).isShown());
        assertMapFallback(location);
    }

    @Test
    public void markerSheetHeadingFollowsTheSessionLanguage() {
        MapActivity map = openMapFromMore();
        // A marker built by hand tests the dialog without needing a real map click.
        MyItem marker = new MyItem(12.9716, 77.5946, "BLR001", "MG Road Tower");
        map.onClusterItemClick(marker);
        assertEquals("Site Details", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString());
        // Changing the stored language id to "2" between the two clicks changes the heading, so
        // the heading is read from the session on each click.
        new SessionManager(map).setLanguageID("2");
        map.onClusterItemClick(marker);
        assertEquals("साइट विवरण", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString());
    }
}
