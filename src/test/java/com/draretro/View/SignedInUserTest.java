/*
 * Robolectric tests for a user who is already signed in when the app starts, or whose role changes
 * on the server. The first test seeds the session and the sync tables directly, then checks that a
 * rejected token leads to login with everything cleared. The second changes the user's restricted
 * status on the stub server, then checks that the tabs of the next home screen follow it.
 */
package com.draretro.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignedInUserTest {

    private StubServer server;
    private final SessionManager session = new SessionManager(AppHost.app());

    @Before
    public void setUp() throws Exception {
        server = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void expiredSessionShowsTheMessageClearsEverythingAndOpensLogin() {
        // Signed in earlier with a token the server no longer knows, with work queued offline.
        session.setLogin(true);
        session.setUserId("101");
        session.setUserName("ravi");
        session.setAccessToken("tok-expired");
        SQLite_DataHelper db = SQLite_DataHelper.getInstance(AppHost.app());
        // One pending row in each sync table; after the expired session, both must be empty.
        db.insertSyncData("updatesite", "{}", "", "0");
        db.insertQuestionSyncData("sendtoserver", "{}", "[]", "0");

        Activity site = AppHost.launch();
        // The sites screen itself starts LoginActivity and shows the session-expired toast.
        assertTrue(AppHost.next(site) instanceof LoginActivity);
        assertEquals(site.getString(R.string.session_expired_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getAccessToken());
        assertFalse(db.isSyncingNeeded());
        assertEquals(0, db.getQuestionSyncDataTableCount());
    }

    @Test
    public void roleChangedOnTheServerShowsInTheNextScreensTabs() {
        Activity login = AppHost.launch();
        Activity site = AppHost.signIn(login, "ravi", "ravi@123");
        // The system destroys the finished login screen.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(login);
        assertEquals(View.VISIBLE, site.findViewById(R.id.siteList_LinearLayout).getVisibility());

        // The status changes only on the server; opening More fetches it, and the wait lasts until
        // the session stores "1".
        server.setRestrictedStatus("ravi", "1");
        site.findViewById(R.id.more_LinearLayout).performClick();
        Activity more = AppHost.next(site);
        AppHost.waitFor(() -> session.getUserRStatus().equals("1"));
        more.findViewById(R.id.site_LinearLayout).performClick();
        Activity home = AppHost.next(more);
        // The home screen opened from More applies status "1": the site tab shows and the site
        // list tab is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.siteList_LinearLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.site_LinearLayout).getVisibility());
    }
}
