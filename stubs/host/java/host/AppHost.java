/*
 * AppHost: the host that runs the app here. Robolectric stands in for the Android device; this class
 * plays the device's and the user's part (permissions, a GPS fix, network, following the screens the
 * app starts) and prints what each screen shows. It is the README's start command, not a test.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draretro.R;
import com.draretro.View.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh device for each test: Robolectric makes a new application, so the app's static
     * singletons (database helper, request queue) and shared values are dropped as a process restart would.
     */
    public static void reset() {
        try {
            for (String[] field : new String[][]{{"com.draretro.Model.SQLite_DataHelper", "sOMDataHelper"},
                    {"com.draretro.Network.VolleySingleton", "instance"}, {"com.draretro.Utility.Utils", "toast"},
                    {"com.draretro.View.BaseActivity", "networkChangeReceiver"}}) {
                java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            // FileProvider keeps each authority's roots, which name the last device's files folder.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        com.draretro.Utility.Utils.inLoginScreen = false;
        com.draretro.Utility.Constants.latitude_current = 0.0;
        com.draretro.Utility.Constants.longitude_current = 0.0;
        com.draretro.View.SiteActivity.counter_relative_layout = null;
    }

    /** The user's answer to the permission dialogs. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /** The device's GPS fix. */
    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Network on or off, as ConnectivityManager reports it. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one, and starts it as the system would. */
    public static Activity next(Activity from) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts (and hints of empty fields) that the screen shows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        if (activity.getTitle() != null) {
            texts.add(activity.getTitle().toString());
        }
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Launches the app from SplashActivity and returns the first screen it opens. */
    public static Activity launch() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** On the login screen: types the user name and password, taps login, returns the screen that opens. */
    public static Activity signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username_et)).setText(user);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next(login);
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Texts: " + String.join(" | ", texts(activity)));
    }

    /** Starts the stand-in server and the app from its launcher; with -Dhost.user and -Dhost.password, signs in. */
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(8006);
        try {
            reset();
            setOnline(true);
            grantPermissions();
            setLocation(12.9716, 77.5946);
            Activity screen = launch();
            show(screen);
            String user = System.getProperty("host.user");
            if (user != null && !user.isEmpty()) {
                show(signIn(screen, user, System.getProperty("host.password", "")));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The camera app: answers the ACTION_IMAGE_CAPTURE the activity started by writing a JPEG (made by
     * the JDK) to the file behind its EXTRA_OUTPUT uri, and returns RESULT_OK to the activity.
     */
    public static void takePhoto(Activity activity) {
        Intent capture = cameraStarted(activity);
        if (capture == null) {
            throw new AssertionError("no camera started; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, (x * 255 / 320) << 16 | (y * 255 / 240) << 8 | 0x60);
            }
        }
        // Written through the app's FileProvider. Closing the stream closes the file; the descriptor
        // object itself is not closed, as Robolectric's close of it needs java.io opened to it.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(
                app().getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The ACTION_IMAGE_CAPTURE intent the activity started for a result since the last call, or null. */
    public static Intent cameraStarted(Activity activity) {
        Intent capture = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started;
             (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
                capture = started.intent;
            }
        }
        return capture;
    }

    /** Connection attempts made while host names do not resolve (see setHostLookupFailing). */
    public static volatile int failedLookups;

    /**
     * The device's network cannot resolve host names (as on a broken DNS): every connection then
     * fails with UnknownHostException, done through a proxy whose name does not resolve.
     */
    public static void setHostLookupFailing(boolean failing) {
        failedLookups = 0;
        java.net.ProxySelector.setDefault(!failing ? DEFAULT_PROXIES : new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                return List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        java.net.InetSocketAddress.createUnresolved("no-such-host.invalid", 80)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
                failedLookups++;
            }
        });
    }

    private static final java.net.ProxySelector DEFAULT_PROXIES = java.net.ProxySelector.getDefault();
}
