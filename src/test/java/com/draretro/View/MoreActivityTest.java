/*
 * Robolectric tests of the More screen and the screens it opens: sync, map, about, visited sites,
 * profile and logout, plus which tabs show for each restricted status. Each test starts a device
 * and stub server through AppHost.startDevice and signs in. It then follows started activities
 * with AppHost.next or opens them directly with AppHost.start. State passes through SessionManager
 * and the SQLite_DataHelper singleton, which tests set or clear before a screen opens and read
 * back afterwards. For the visited sites test, a questionnaire is posted straight to the stub
 * server, so the server has a visit to report.
 */
package com.draretro.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.draretro.Utility.KotlinUtils;
import com.draretro.Utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and opens the More tab from the screen the user lands on. */
    private Activity openMore(String user, String password) {
        Activity home = AppHost.signIn(AppHost.launch(), user, password);
        // A restricted user lands on MoreActivity itself; any other user lands on a screen whose
        // More tab must be clicked.
        if (home instanceof MoreActivity) {
            return home;
        }
        home.findViewById(R.id.more_LinearLayout).performClick();
        return AppHost.next(home);
    }

    private String clickAndGetScreen(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getShortClassName drops the package prefix, so the result begins with a dot, for example
        // ".View.SyncActivity". It throws NullPointerException if the click started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void menuEntriesOpenTheirScreensAndTheTempFolderIsCleared() throws Exception {
        Activity home = AppHost.signIn(AppHost.launch(), "ravi", "ravi@123");
        // A file placed in the temporary storage folder before More opens; after More opens, the
        // whole folder is gone, not only the file.
        File leftover = new File(KotlinUtils.INSTANCE.getStoragePath(home, true), "old.jpg");
        assertTrue(leftover.createNewFile());
        home.findViewById(R.id.more_LinearLayout).performClick();
        Activity more = AppHost.next(home);

        assertFalse(leftover.getParentFile().exists());
        Settings.Global.putInt(more.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(more.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // The visited sites entry is visible for this unrestricted user before it is clicked.
        assertEquals(View.VISIBLE, more.findViewById(R.id.visitedSitesLyt).getVisibility());
        assertEquals(".View.SyncActivity", clickAndGetScreen(more, R.id.sync_tv));
        assertEquals(".View.MapActivity", clickAndGetScreen(more, R.id.map_tv));
        assertEquals(".View.AboutActivity", clickAndGetScreen(more, R.id.about_us_tv));
        assertEquals(".View.VisitedSitesActivity", clickAndGetScreen(more, R.id.visitedSitesLyt));
        assertEquals(".View.ProfileActivity", clickAndGetScreen(more, R.id.profile_tv));
    }

    @Test
    public void tabsFollowTheRestrictedStatus() {
        Activity more = openMore("meena", "meena@123");
        // Status "3" from sign-in hides both site tabs.
        assertEquals(View.GONE, more.findViewById(R.id.site_LinearLayout).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.siteList_LinearLayout).getVisibility());

        // Status "1" is applied to a newly started MoreActivity: the site tab shows but the site
        // list tab stays hidden.
        new SessionManager(more).setUserRestrictedStatus("1");
        Activity again = AppHost.start(new Intent(more, MoreActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.site_LinearLayout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.siteList_LinearLayout).getVisibility());

        // An empty status shows both tabs.
        new SessionManager(more).setUserRestrictedStatus("");
        again = AppHost.start(new Intent(more, MoreActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.site_LinearLayout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.siteList_LinearLayout).getVisibility());
    }

    @Test
    public void manualSyncRefreshesTheLocalTables() {
        Activity more = openMore("ravi", "ravi@123");
        SQLite_DataHelper db = SQLite_DataHelper.getInstance(more);
        // Emptying the tables first means every count afterwards comes from this sync.
        db.deleteAllTables();
        more.findViewById(R.id.sync_tv).performClick();
        Activity sync = AppHost.next(more);

        // Waits until the sync message shows and both languages are stored; the sync must also
        // have saved 5 sites and put 2 languages in the session.
        AppHost.waitFor(() -> sync.findViewById(R.id.syncData_tv).getVisibility() == View.VISIBLE
                && db.getLanguageTypeList().size() == 2);
        assertEquals(5, db.getSiteList().size());
        assertEquals(2, new SessionManager(sync).getLanguageArrayList().size());
    }

    @Test
    public void manualSyncOfflineAndExpiredSession() {
        Activity more = openMore("ravi", "ravi@123");
        // Offline, opening SyncActivity only shows the network toast.
        AppHost.setOnline(false);
        AppHost.start(new Intent(more, SyncActivity.class));
        assertEquals(more.getString(R.string.network_check_msg), ShadowToast.getTextOfLatestToast());

        AppHost.setOnline(true);
        // Back online with a token the server rejects, the sync sends the user to login and the
        // session is logged out.
        new SessionManager(more).setAccessToken("expired");
        Activity sync = AppHost.start(new Intent(more, SyncActivity.class));
        Activity login = AppHost.next(sync);
        assertTrue(login instanceof LoginActivity);
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void profileShowsTheUserChangesPictureAndLanguage() throws Exception {
        Activity more = openMore("ravi", "ravi@123");
        more.findViewById(R.id.profile_tv).performClick();
        ProfileActivity profile = (ProfileActivity) AppHost.next(more);
        assertEquals("ravi", ((TextView) profile.findViewById(R.id.username_tv)).getText().toString());
        SQLite_DataHelper db = SQLite_DataHelper.getInstance(profile);
        AppHost.waitFor(() -> db.getLanguageTypeList().size() == 2);

        // Camera: the camera app writes the photo where the app asked; the picture is shown.
        AppHost.MediaStoreProvider.install();
        profile.findViewById(R.id.profile_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppHost.takePhoto(profile, true);
        assertTrue(new SessionManager(profile).getProfilePic().startsWith("content://media/"));
        ImageView picture = profile.findViewById(R.id.profile_iv);
        AppHost.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 150);

        // Gallery: the picker answers with a picture of the media store.
        File galleryFile = new File(profile.getExternalFilesDir(null), "gallery.jpg");
        writePhoto(galleryFile);
        // The gallery file is registered in the media store, and the picker is answered with the
        // resulting URI.
        Uri chosen = Utils.getImageContentUri(profile, galleryFile);
        profile.findViewById(R.id.profile_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(chosen.toString(), new SessionManager(profile).getProfilePic());
        // The read grant is kept, so the picture still loads after the app restarts.
        assertEquals(chosen, profile.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // Language: the picker lists the fetched languages; choosing Hindi makes it the session's.
        profile.findViewById(R.id.language_tv).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker lists the two fetched languages. Item 1 is Hindi, and choosing it stores id
        // "2" and updates the label.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        assertEquals("Hindi", picker.getListView().getAdapter().getItem(1));
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("2", new SessionManager(profile).getLanguageID());
        assertEquals("Hindi", ((TextView) profile.findViewById(R.id.language_tv)).getText().toString());

        // The questions of a service now come in the chosen language.
        new SessionManager(profile).setCustomerId("1");
        new SessionManager(profile).setServiceId("1");
        Activity questions = AppHost.start(new Intent(profile, QuestionsActivity.class));
        AppHost.waitFor(() -> String.join("|", AppHost.texts(questions)).contains("क्या साइट पर कोई नुकसान दिख रहा है?"));
    }

    @Test
    public void aboutShowsTheAppAndVersion() {
        Activity more = openMore("ravi", "ravi@123");
        more.findViewById(R.id.about_us_tv).performClick();
        Activity about = AppHost.next(more);
        assertTrue(((TextView) about.findViewById(R.id.about_tv)).getText().toString().contains("Version 2.4"));
        assertEquals("About Us", about.getTitle().toString());
    }

    @Test
    public void visitedSitesListsTodaysVisitsFromTheServer() throws Exception {
        Activity more = openMore("ravi", "ravi@123");
        // Before any visit, the progress bar hides and the no-data text shows.
        Activity empty = AppHost.start(new Intent(more, VisitedSitesActivity.class));
        AppHost.waitFor(() -> empty.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDataFound_tv).getVisibility());

        // After one visit is posted, the list shows one row for that site, and the date label
        // matches displayCurrentDateTime(true).
        submitVisit("BLR001");
        Activity visited = AppHost.start(new Intent(more, VisitedSitesActivity.class));
        AppHost.waitFor(() -> ((RecyclerView) visited.findViewById(R.id.visitedSiteRecyclerView)).getChildCount() == 1);
        assertTrue(AppHost.texts(visited).contains("BLR001"));
        assertEquals(KotlinUtils.INSTANCE.displayCurrentDateTime(true),
                ((TextView) visited.findViewById(R.id.currentDateVal)).getText().toString());

        // Offline, the screen shows only the network toast.
        AppHost.setOnline(false);
        AppHost.start(new Intent(more, VisitedSitesActivity.class));
        assertEquals(more.getString(R.string.network_check_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksThenClearsSessionAndTables() {
        Activity more = openMore("ravi", "ravi@123");
        SQLite_DataHelper db = SQLite_DataHelper.getInstance(more);
        // The site table has rows before logout, so an empty table afterwards shows that logout
        // cleared it.
        assertFalse(db.getSiteList().isEmpty());

        more.findViewById(R.id.logout_tv).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and keeps the screen open; yes opens login with a logged-out
        // session, an empty token and an empty site table.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(more.isFinishing());

        more.findViewById(R.id.logout_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        Activity login = AppHost.next(more);
        assertTrue(login instanceof LoginActivity);
        assertFalse(new SessionManager(login).isLoggedIn());
        assertEquals("", new SessionManager(login).getAccessToken());
        assertTrue(db.getSiteList().isEmpty());
    }

    private static void writePhoto(File file) throws Exception {
        // A 64 by 48 bitmap in one solid colour, written as JPEG at quality 90, gives a real image
        // file that can be decoded.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A questionnaire sent to the server the way the app sends it, so the server records a visit. */
    private void submitVisit(String site) throws Exception {
        // The login, logout and sending times all get this one timestamp, in the default time
        // zone.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // The answer field is a JSON array with one question and no image name, which matches an
        // imagecount of 0.
        String[][] fields = {{"siteid", site}, {"serviceid", "1"}, {"userid", "101"}, {"latlong", "12.9716,77.5946"},
                {"logintime", now}, {"logouttime", now}, {"sendingtime", now}, {"imagecount", "0"},
                {"answer", "[{\"question_id\":\"104\",\"question_name\":\"Meter\",\"image_name\":\"\",\"answer\":\"42\"}]"}};
        StringBuilder body = new StringBuilder();
        for (String[] f : fields) {
            // Joins the pairs with & and no leading separator, URL-encoding each value as UTF-8.
            body.append(body.length() == 0 ? "" : "&").append(f[0]).append('=').append(URLEncoder.encode(f[1], "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.example:8006/api/sendtoserver").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // This is the token the session holds after this user signs in, so the visit is recorded
        // for user 101.
        post.setRequestProperty("access-token", "tok-ravi-7f3a91");
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request; the stub must answer exactly "success".
        assertEquals("success", new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void syncOpenedOfflineKeepsTheLabels() {
        Activity more = openMore("ravi", "ravi@123");
        AppHost.setOnline(false);
        // Opening sync while offline leaves the stored labels in place, so the profile screen
        // still shows its title afterwards.
        AppHost.start(new Intent(more, SyncActivity.class));
        assertEquals("Profile", AppHost.start(new Intent(more, ProfileActivity.class)).getTitle().toString());
    }
}
