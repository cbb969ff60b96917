/*
 * Robolectric tests of where SplashActivity sends the user: each check builds a new splash,
 * advances the main looper three seconds and reads the class name of the activity it started, with
 * the session set through SessionManager beforehand.
 */
package com.draretro.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draretro.Model.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of simulated time let the splash's delayed work run; if nothing has been
        // started by then, getNextStartedActivity returns null and the next line throws
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private void signIn(String restrictedStatus) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLogin(true);
        session.setUserRestrictedStatus(restrictedStatus);
    }

    @Test
    public void loggedOutUserGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void signedInUserGoesToTheScreenOfTheirRole() {
        // Each signIn overwrites the stored status before the next launch, and each nextScreen
        // builds a new splash, so every assertion checks only the latest status.
        signIn("");
        assertEquals(SiteActivity.class.getName(), nextScreen());
        signIn("2,1");
        assertEquals(SiteActivity.class.getName(), nextScreen());
        signIn("3");
        assertEquals(MoreActivity.class.getName(), nextScreen());
    }
}
