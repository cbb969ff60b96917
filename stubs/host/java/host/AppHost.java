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
import org.robolectric.shadows.ShadowToast;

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
            // FileProvider caches its roots (the app's folders, new for each test) in a static map.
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

    /** A fresh device with the network on, permissions granted, a GPS fix at the nearby sites, and the stand-in server. */
    public static StubServer startDevice() throws java.io.IOException {
        reset();
        StubServer server = StubServer.start(8006);
        setOnline(true);
        grantPermissions();
        setLocation(12.9716, 77.5946);
        return server;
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

    /** ravi signs in from the launcher; returns the site home once its sync chain has finished. */
    public static Activity signInToSites() {
        Activity site = signIn(launch(), "ravi", "ravi@123");
        View progress = site.findViewById(R.id.progressBar);
        waitFor(() -> !new com.draretro.Model.SessionManager(site).getLastSyncTime().isEmpty() && !progress.isShown());
        return site;
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Texts: " + String.join(" | ", texts(activity)));
    }

    /** Starts the stand-in server and the app from its launcher; with -Dhost.user and -Dhost.password, signs in. */
    @Test
    public void run() throws Exception {
        StubServer server = startDevice();
        try {
            Activity screen = launch();
            show(screen);
            String user = System.getProperty("host.user");
            if (user != null && !user.isEmpty()) {
                ((EditText) screen.findViewById(R.id.username_et)).setText(user);
                ((EditText) screen.findViewById(R.id.password_et)).setText(System.getProperty("host.password", ""));
                screen.findViewById(R.id.login_btn).performClick();
                waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
                if (shadowOf(screen).peekNextStartedActivity() != null) {
                    show(next(screen));
                } else {
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The device's media store (Robolectric's own refuses the file-path column the app writes): rows by
     * id with their file path, found by path, opened as the file; the newest photo is the thumbnail.
     */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        private final List<String> paths = new ArrayList<>();

        public static void install() {
            Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id"});
            int id = args == null ? -1 : paths.indexOf(args[0]);
            if (id >= 0) {
                cursor.addRow(new Object[]{id + 1});
            }
            return cursor;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            paths.add(values.getAsString("_data"));
            org.robolectric.shadows.ShadowMediaStore.setStubBitmapForThumbnails(android.graphics.BitmapFactory.decodeFile(values.getAsString("_data")));
            return android.content.ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(paths.get((int) android.content.ContentUris.parseId(uri) - 1)),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The camera app's part: answers the ACTION_IMAGE_CAPTURE the activity started with a JPEG written
     * through its EXTRA_OUTPUT uri (the app's FileProvider) and RESULT_OK. A photo with content has a
     * shape on a background; a blank one is a single colour.
     */
    public static void takePhoto(Activity activity, boolean withContent) {
        Intent capture = cameraStarted(activity);
        if (capture == null) {
            throw new AssertionError("no camera started; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(200, 170, 140));
        g.fillRect(0, 0, 320, 240);
        if (withContent) {
            g.setColor(new java.awt.Color(60, 40, 30));
            g.fillOval(110, 50, 100, 130);
        }
        g.dispose();
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(output)) {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }


    /** The ACTION_IMAGE_CAPTURE intent the activity started since the last call, or null. */
    public static Intent cameraStarted(Activity activity) {
        Intent capture = null;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
                capture = started;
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
