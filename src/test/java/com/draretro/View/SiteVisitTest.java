/*
 * Follows a site visit from the home list: a check-in selfie, the site's services, a questionnaire
 * and its submission or offline queueing. setUp starts the stub server, switches on automatic time
 * and time zone, and initialises Firebase by hand; tests switch automatic time off where a refusal
 * is expected. Helpers walk the screens in order (questions signs in, taps BLR001, takes a selfie
 * and picks a service) and reach question n by scrolling it into view. Results are read from the
 * stub server's uploads, submissions and visits, from toasts and from the database.
 */
package com.draretro.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Model.VisitSubmissionModel;
import com.draretro.R;
import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.AppHost;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SiteVisitTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startDevice();
        // Check-in and submit ask for automatic time, so switching it on here lets the normal
        // paths through.
        setAutomaticTime(1);
        // What FirebaseInitProvider does at a device's app start.
        FirebaseApp.initializeApp(AppHost.app());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setAutomaticTime(int on) {
        // 1 turns both the automatic time and automatic time zone settings on, 0 turns both off.
        Settings.Global.putInt(AppHost.app().getContentResolver(), Settings.Global.AUTO_TIME, on);
        Settings.Global.putInt(AppHost.app().getContentResolver(), Settings.Global.AUTO_TIME_ZONE, on);
    }

    private static SQLite_DataHelper db() {
        return SQLite_DataHelper.getInstance(AppHost.app());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        // Looks only at children laid out now, so the row must be on screen; the AssertionError
        // names the missing text.
        RecyclerView recycler = (RecyclerView) list;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            recycler.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    /** Signs in as ravi at BLR001 and waits for the first day's sync; returns the site home. */
    private static void tapSite(Activity home, String site) {
        // Clicks the row's relative_layout, which opens the camera for the check-in selfie when
        // allowed.
        row(home.findViewById(R.id.siteRecyclerView), site).findViewById(R.id.relative_layout).performClick();
    }

    /** Home, a tap on BLR001, a selfie with a face, then the service's row: the questionnaire. */
    private Activity questions(String service) {
        Activity home = AppHost.signInToSites();
        tapSite(home, "BLR001");
        // true gives a selfie with a face, which lets the services screen open.
        AppHost.takePhoto(home, true);
        Activity services = AppHost.next(home);
        row(services.findViewById(R.id.service_RecyclerView), service).findViewById(R.id.relative_layout).performClick();
        return AppHost.next(services);
    }

    /** Question number n of the questionnaire, scrolled into view. */
    private static View question(Activity questions, int n) {
        RecyclerView list = questions.findViewById(R.id.photoRecyclerView);
        // n is 1-based, and idle(0) runs the pending layout so the view holder exists.
        list.scrollToPosition(n - 1);
        idle(0);
        return list.findViewHolderForAdapterPosition(n - 1).itemView;
    }

    private static void choose(Activity questions, int n, String answer) {
        View choice = row(question(questions, n).findViewById(R.id.recyclerView), answer);
        // Radio rows and check-box rows share a layout, so whichever button is shown is clicked.
        choice.findViewById(choice.findViewById(R.id.radio_btn).isShown() ? R.id.radio_btn : R.id.check_box).performClick();
        idle(0);
    }

    private static void photo(Activity questions, int n) {
        question(questions, n).findViewById(R.id.imageView).performClick();
        AppHost.takePhoto(questions, true);
        idle(0);
    }

    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // One character at a time, so each passes the field's input filters as a key press
            // would.
            field.append(String.valueOf(key));
        }
    }

    private static void submit(Activity questions) {
        questions.findViewById(R.id.submit_btn).performClick();
        idle(500);
    }

    private static void visited(String site, int minutesAgo) {
        VisitSubmissionModel visit = new VisitSubmissionModel();
        visit.setSiteCode(site);
        // Submit time minutesAgo minutes back in the format stored for visits; 30 sets it
        // 1,800,000 ms earlier.
        visit.setSubmitTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        db().insertSiteVisitSubmission(new ArrayList<>(List.of(visit)));
    }

    @Test
    public void checkInWithAFaceCountsTheVisitUploadsTheSelfieAndOpensServices() {
        Activity home = AppHost.signInToSites();
        tapSite(home, "BLR001");
        AppHost.takePhoto(home, true);
        Activity services = AppHost.next(home);
        assertTrue(services instanceof ServiceActivity);
        assertTrue(AppHost.texts(services).containsAll(List.of("Preventive Maintenance", "Site Audit")));
        // One check-in counts one visit, and the selfie is then uploaded in the background to
        // selfyimage.
        assertEquals(1, db().getSiteVisitCount("BLR001"));
        AppHost.waitFor(() -> !server.uploads().isEmpty());
        StubServer.Upload selfie = server.uploads().get(0);
        assertEquals("selfyimage", selfie.endpoint());
        assertEquals("BLR001", selfie.siteId());
        assertTrue(selfie.data().length > 0);
    }

    @Test
    public void blankSelfieIsRefused() {
        Activity home = AppHost.signInToSites();
        tapSite(home, "BLR001");
        // false gives a selfie without a face: it is refused, nothing opens and no visit is
        // counted.
        AppHost.takePhoto(home, false);
        idle(100);
        assertEquals("Invalid selfie image. Please try again!", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, db().getSiteVisitCount("BLR001"));
    }

    @Test
    public void choosingAServiceOpensItsQuestionsInTheSessionLanguage() {
        Activity questions = questions("Site Audit");
        // Site Audit is stored as service 2, and only its questions are shown, numbered.
        assertEquals("2", new SessionManager(AppHost.app()).getServiceId());
        List<String> texts = AppHost.texts(questions);
        assertTrue(texts.toString(), texts.containsAll(List.of("1. Was the site clean?", "2. Remarks")));
        assertTrue(texts.stream().noneMatch(t -> t.contains("visible damage")));
    }

    @Test
    public void fullQuestionnaireWithPhotosReachesTheServer() {
        Activity questions = questions("Preventive Maintenance");
        // Question 1 gets Yes and a photo; in question 2 only Battery is tapped, yet
        // Generator,Battery is expected, so Generator starts ticked.
        choose(questions, 1, "Yes");
        photo(questions, 1);
        choose(questions, 2, "Battery");
        question(questions, 3).findViewById(R.id.dropDown_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        type(question(questions, 4).findViewById(R.id.editText), "1234");
        question(questions, 4).findViewById(R.id.complete_iv).performClick();
        photo(questions, 5);
        submit(questions);

        // Waiting on visits, then reading submissions: the answers, the two photos of questions 1
        // and 5 and the visit record all reach the server.
        AppHost.waitFor(() -> !server.visits().isEmpty());
        StubServer.Submission sent = server.submissions().get(0);
        assertEquals("BLR001", sent.siteId());
        assertEquals("1", sent.serviceId());
        String answers = sent.fields().get("answer");
        assertTrue(answers, answers.contains("\"question_name\":\"Any visible damage at the site?\""));
        for (String answer : List.of("\"Yes\"", "\"Generator,Battery\"", "\"Half\"", "\"1234\"")) {
            assertTrue(answers, answers.contains("\"answer\":" + answer));
        }
        assertEquals(2, sent.images().size());
        assertEquals("BLR001", server.visits().get(0).siteCode());
        // After the send the app returns to SiteActivity and keeps the submission in the database.
        assertTrue(AppHost.next(questions) instanceof SiteActivity);
        assertFalse(db().getSubmittedSiteVisit("BLR001").isEmpty());
    }

    @Test
    public void offlineVisitIsQueuedAndCounted() {
        Activity home = AppHost.signInToSites();
        // Offline, the selfie upload is queued as a selfyimage record instead of being sent.
        AppHost.setOnline(false);
        tapSite(home, "BLR001");
        AppHost.takePhoto(home, true);
        Activity services = AppHost.next(home);
        assertEquals("selfyimage", db().getRecordToSync().getAPI_name());
        row(services.findViewById(R.id.service_RecyclerView), "Site Audit").findViewById(R.id.relative_layout).performClick();
        Activity questions = AppHost.next(services);
        // Submitting offline queues one sendtoserver row with the site and service ids; the home
        // screen's badge then shows 1 and the server sees nothing.
        submit(questions);

        assertEquals("Data Saved Locally", toast());
        assertEquals(1, db().getQuestionSyncDataTableCount());
        assertEquals("sendtoserver", db().getQuestionRecordToSync().getAPI_name());
        String params = db().getQuestionRecordToSync().getParams();
        assertTrue(params, params.contains("\"siteid\":\"BLR001\"") && params.contains("\"serviceid\":\"2\""));
        Activity site = AppHost.next(questions);
        assertEquals("1", ((TextView) site.findViewById(R.id.counter_text)).getText().toString());
        assertTrue(server.submissions().isEmpty());
    }

    @Test
    public void checkInNeedsAutomaticTimeAndKeepsTheRevisitLock() {
        Activity home = AppHost.signInToSites();
        // With automatic time off the check-in stops at an alert asking for it.
        setAutomaticTime(0);
        tapSite(home, "BLR001");
        assertEquals(home.getString(R.string.set_timezone_automatic),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        setAutomaticTime(1);
        // A visit 30 minutes ago blocks a new check-in; once a record 60 minutes old is added, the
        // camera opens.
        visited("BLR001", 30);
        tapSite(home, "BLR001");
        assertTrue(toast(), toast().startsWith("You can submit this site again only after "));
        assertNull(shadowOf(home).getNextStartedActivity());
        visited("BLR001", 60);
        tapSite(home, "BLR001");
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void submitIsRefusedInsideTheRevisitInterval() {
        Activity questions = questions("Site Audit");
        // A visit just now makes the submit itself refuse, though check-in passed; two idle
        // seconds confirm nothing is sent.
        visited("BLR001", 0);
        submit(questions);
        assertTrue(toast(), toast().startsWith("You can submit this site again only after "));
        idle(2000);
        assertTrue(server.submissions().isEmpty());
    }

    @Test
    public void emptyAnswerAndMissingPhotoAreRefused() {
        Activity questions = questions("Preventive Maintenance");
        // Generator starts ticked, so this tap clears question 2 and leaves it unanswered.
        choose(questions, 2, "Generator");
        submit(questions);
        assertEquals("Please answer the question: Which equipment was checked?", toast());
        choose(questions, 2, "Battery");
        // Question 2 is answered again and question 1 set to Yes, but question 1 has no photo yet.
        choose(questions, 1, "Yes");
        submit(questions);
        assertEquals("Please take a photo for the question: Any visible damage at the site?", toast());
        idle(2000);
        assertTrue(server.submissions().isEmpty());
    }

    @Test
    public void freeTextBlocksSpecialCharactersAndIsCappedAtItsSize() {
        Activity questions = questions("Preventive Maintenance");
        EditText reading = question(questions, 4).findViewById(R.id.editText);
        // @, #, $ and % are dropped as typed, leaving 123456.
        type(reading, "12@34#5$6%");
        assertEquals("123456", reading.getText().toString());
        // Seven more digits stop at 10 characters, 1234567890.
        type(reading, "7890123");
        assertEquals("1234567890", reading.getText().toString());
        // Removing the last digit leaves room, but @ is still refused, so 123456789 stays.
        reading.getText().delete(9, 10);
        type(reading, "@");
        assertEquals("123456789", reading.getText().toString());
    }

    @Test
    public void farSiteWithoutLanguageTextsIsRefusedWithTheDefaultMessage() {
        AppHost.signInToSites();
        // One visit puts MUM001 on the home list; with the language list empty the far-site
        // refusal uses the default text.
        db().updateSiteVisitCount("MUM001", 1);
        new SessionManager(AppHost.app()).setLanguageArrayList(new ArrayList<>());
        Activity home = AppHost.launch();
        tapSite(home, "MUM001");
        assertEquals("Site is not near the current location to proceed", toast());
        assertNull(AppHost.cameraStarted(home));
    }

    @Test
    public void submitWithoutAutomaticTimeAsksForItAndLeavesTheScreenUsable() {
        Activity questions = questions("Site Audit");
        // Automatic time off at submit shows the alert, and the screen is left without the
        // progress bar and taking touches.
        setAutomaticTime(0);
        submit(questions);
        assertEquals(questions.getString(R.string.set_timezone_automatic),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(questions.findViewById(R.id.progressBar).isShown());
        assertEquals(0, questions.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void unreadableCaptureKeepsTheRowAndRecreationKeepsAnswersAndPhotoTarget() throws Exception {
        // A controller lets the questionnaire be recreated; it starts from the intent of the
        // screen the helper reached.
        ActivityController<QuestionsActivity> screen = Robolectric.buildActivity(QuestionsActivity.class,
                questions("Preventive Maintenance").getIntent()).setup();
        // The camera app returns, but the photo file is gone.
        question(screen.get(), 1).findViewById(R.id.imageView).performClick();
        Intent capture = AppHost.cameraStarted(screen.get());
        // Deleting the EXTRA_OUTPUT file makes the result unreadable: a Capture Image toast
        // follows, and question 1 stays listed.
        AppHost.app().getContentResolver().delete(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null);
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        idle(0);
        assertTrue(toast(), toast().startsWith("Capture Image: "));
        assertTrue(AppHost.texts(screen.get()).contains("1. Any visible damage at the site?"));

        // The screen is recreated while the camera app is in front.
        choose(screen.get(), 2, "Battery");
        question(screen.get(), 5).findViewById(R.id.imageView).performClick();
        // Recreated while the camera is open for question 5, so the photo taken afterwards must
        // still land on it.
        screen.recreate();
        AppHost.takePhoto(screen.get(), true);
        idle(0);
        submit(screen.get());
        AppHost.waitFor(() -> !server.submissions().isEmpty());
        // Question 1 has no image name after the lost capture, question 2 kept Generator,Battery
        // across recreation, and the fifth answer, question id 105, carries an image name starting
        // with Questions.
        JSONArray answers = new JSONArray(server.submissions().get(0).fields().get("answer"));
        assertEquals("", answers.getJSONObject(0).getString("image_name"));
        assertEquals("Generator,Battery", answers.getJSONObject(1).getString("answer"));
        assertEquals("105", answers.getJSONObject(4).getString("question_id"));
        assertTrue(answers.getJSONObject(4).getString("image_name").startsWith("Questions"));
    }

    @Test
    public void checkBoxAnswersKeepTheOtherChoicesAndStayCheckBoxes() {
        Activity questions = questions("Preventive Maintenance");
        // Two taps on Battery tick and untick it, while Generator, ticked from the start, stays
        // ticked.
        choose(questions, 2, "Battery");
        choose(questions, 2, "Battery");
        View generator = row(question(questions, 2).findViewById(R.id.recyclerView), "Generator");
        assertTrue(((CompoundButton) generator.findViewById(R.id.check_box)).isChecked());
        choose(questions, 2, "Generator");
        choose(questions, 1, "Yes");
        photo(questions, 1);
        // Battery is tapped where the screen shows it, without scrolling.
        RecyclerView list = questions.findViewById(R.id.photoRecyclerView);
        View battery = row(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView), "Battery");
        battery.findViewById(R.id.check_box).performClick();
        idle(0);
        assertTrue(battery.findViewById(R.id.check_box).isShown());
        assertFalse(battery.findViewById(R.id.radio_btn).isShown());
    }
}
