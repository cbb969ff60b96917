/*
 * Robolectric tests of the login screen against a stub server on port 8006, with the device marked
 * online before each test. Each test launches the app through AppHost, fills the username and
 * password fields and clicks login, then checks the session, the started intents, the field errors
 * or the toasts. The session object reads the same stored state the activities write.
 */
package com.draretro.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.draretro.Utility.Constants;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    /**
     * JUnit builds a new instance for each test, so each test gets its own SessionManager over the
     * application context.
     */
    private final SessionManager session = new SessionManager(AppHost.app());

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // tearDown stops this server, so each test can start its own server on the same port.
        server = StubServer.start(8006);
        AppHost.setOnline(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An empty string leaves a field blank, which is how the validation test triggers each field
     * error.
     */
    private static void tap(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username_et)).setText(user);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Returns the error text the TextInputLayout with this id shows, or null if none is set.
     */
    private static CharSequence error(Activity login, int layout) {
        return ((TextInputLayout) login.findViewById(layout)).getError();
    }

    /** Lets a request that was sent get its answer. */
    private static void settle() {
        // The condition turns true only once the wall clock passes one second after the call, so
        // the wait lasts about a second and gives a sent request time to get its answer.
        long end = System.currentTimeMillis() + 1000;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void loginScreenStoresTheLanguageLabels() {
        AppHost.launch();
        // The null check comes first so isEmpty is never called before the list has been stored.
        AppHost.waitFor(() -> session.getLanguageArrayList() != null && !session.getLanguageArrayList().isEmpty());
        List<ListLanguageModel> languages = session.getLanguageArrayList();
        assertEquals("1", languages.get(0).getLanguage_id());
        assertEquals("Please enter a valid username", languages.get(0).getDataArrayList().get(0).getValid_username());
    }

    @Test
    public void firstTapAsksForPermissionsThenSignInOpensTheSitesWithTheSession() {
        // Set before launch, and expected later in Constants within 1e-9.
        AppHost.setLocation(12.9716, 77.5946);
        Activity login = AppHost.launch();
        tap(login, "ravi", "ravi@123");
        // The first tap asks for three permissions at once.
        assertEquals(3, shadowOf(login).getLastRequestedPermission().requestedPermissions.length);
        settle();
        // Drains every started intent, and each one must be a permission request, so no screen
        // opens while permissions are missing.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }

        AppHost.grantPermissions();
        // Once permissions are granted, the sign-in opens the sites screen and stores the user id,
        // token, name and language id.
        Activity next = AppHost.signIn(login, "ravi", "ravi@123");
        assertTrue(next instanceof SiteActivity);
        assertTrue(session.isLoggedIn());
        assertEquals("101", session.getUserId());
        assertEquals("tok-ravi-7f3a91", session.getAccessToken());
        assertEquals("ravi", session.getUserName());
        assertEquals("1", session.getLanguageID());
        assertEquals(12.9716, Constants.latitude_current, 1e-9);
        assertEquals(77.5946, Constants.longitude_current, 1e-9);
    }

    @Test
    public void restrictedUserOpensTheMoreScreen() {
        // This user's sign-in lands on MoreActivity instead, and stores restricted status "3".
        AppHost.grantPermissions();
        assertTrue(AppHost.signIn(AppHost.launch(), "meena", "meena@123") instanceof MoreActivity);
        assertEquals("3", session.getUserRStatus());
    }

    @Test
    public void emptyFieldsAndNoNetworkStopTheSignIn() {
        AppHost.grantPermissions();
        Activity login = AppHost.launch();
        tap(login, "", "");
        assertEquals(login.getString(R.string.valid_username), error(login, R.id.username_et_layout));
        // With a username filled in, the check moves on to the password field.
        tap(login, "ravi", "");
        assertEquals(login.getString(R.string.valid_password), error(login, R.id.password_et_layout));
        AppHost.setOnline(false);
        // Offline with valid input, only the network toast appears and no activity starts.
        tap(login, "ravi", "ravi@123");
        assertEquals(login.getString(R.string.network_check_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() {
        AppHost.grantPermissions();
        Activity login = AppHost.launch();
        tap(login, "ravi", "wrong");
        // Waits for the server's own message as a toast; afterwards the screen is still open,
        // nothing has started and the session stays logged out.
        AppHost.waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(session.isLoggedIn());
    }
}
