/*
 * Shows the questions stored locally for the session's customer, language and service, lets the
 * user answer them and attach camera photos, and sends the answers with the photos to the server
 * or queues them in the local database when offline. onCreate runs idInit, setTextMethod and
 * getLocal_Db in that order, which fills questionArrayList and binds QuestionsAdapter to that same
 * list. Adapter clicks arrive in clickEvent, which stores the row in cameraPosition. Each click
 * then either opens the camera, whose result is handled in onActivityResult, or goes to
 * updateList. Both paths replace the row at cameraPosition with a new QuestionModel. On submit,
 * onClick checks the per-site interval and the time zone setting, then validation() builds
 * sendDataArrayList and imagePathList, which submitDataApiMethod turns into form fields and image
 * parts; onSuccess and onFailure handle the reply.
 */
package com.draretro.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.draretro.R;
import com.draretro.Model.AnswerModel;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.QuestionModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SendToServerModel;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SubmitDataModel;
import com.draretro.Model.VisitSubmissionModel;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyMultipartRequest;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.Presenter.QuestionAdapterInterface;
import com.draretro.Presenter.QuestionsAdapter;
import com.draretro.Utility.Constants;
import com.draretro.Utility.KotlinUtils;
import com.draretro.Utility.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own Volley response listener, its adapter's click callback and the submit button's
 * click listener, so results from all three arrive in this one instance.
 */
public class QuestionsActivity extends BaseActivity implements
        VolleyResponseListener, QuestionAdapterInterface,
        View.OnClickListener {

    private static final String TAG = "QuestionsActivity";
    private Toolbar toolbar;
    private SessionManager sessionManager;
    private ProgressBar progressBar;
    private SQLite_DataHelper local_db;
    private TextView noDataFound_tv;
    /**
     * Read again from the local database on every submit tap; an empty string means no earlier
     * submission is recorded for this site and the interval check is skipped.
     */
    private String lastSiteSubmittedTime = "";
    /**
     * Localized message set by setTextMethod; the text "nn" in it is replaced by the remaining
     * minutes. It may be null or empty, in which case a built-in English sentence is shown.
     */
    private String timeIntervalMsg = "";
    /**
     * Captured once in idInit from the session and used for the interval lookups in onClick.
     */
    private String siteID = "";
    /**
     * Language id parsed from the session in setTextMethod; it stays at its previous value, 0 at
     * first, if the session value is not a number.
     */
    private int check_id = 0;
    private Button submit_btn;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView photoRecyclerView;
    private QuestionsAdapter photoAdapter;
    private Parcelable state;
    /**
     * Index into questionArrayList of the row the adapter last reported. Both the camera result
     * and updateList replace the row at this index, and it is saved across recreation so a late
     * camera result still reaches its row.
     */
    private int cameraPosition;
    /**
     * Empty file created before the camera starts and filled by the camera app; onActivityResult
     * compresses it into a separate file.
     */
    private File questionImgFile;
    /**
     * Created anew by each validation() call and read by submitDataApiMethod, so it is null until
     * the first validation runs. It holds one image path for each question that has a photo.
     */
    private ArrayList<String> imagePathList;
    private Context context;
    /**
     * Result of the most recent validation() call; set to true before the checks and to false at
     * the first failing question.
     */
    private boolean flagValidation = false;
    /**
     * The same list instance is handed to QuestionsAdapter, so replacing an element and notifying
     * the adapter is enough to redraw a row.
     */
    private ArrayList<QuestionModel> questionArrayList = new ArrayList<>();
    /**
     * One entry per question, in the same order as questionArrayList, rebuilt by validation() and
     * read by submitDataApiMethod.
     */
    private ArrayList<SendToServerModel> sendDataArrayList = new ArrayList<>();
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();
    /**
     * Text fields of the multipart request; when offline the whole map is stored as a string so it
     * can be sent later.
     */
    private HashMap<String, String> sendHashMap;
    /**
     * Image parts keyed "source0", "source1" and so on, in imagePathList order.
     */
    private HashMap<String, VolleyMultipartRequest.DataPart> updateImageDataPartMap;
    private String imageName = "";
    /**
     * The fields from here to answer_type_status and image_flag are scratch copies of the clicked
     * row, filled just before its replacement QuestionModel is built.
     */
    private String question = "";
    private String question_id = "";
    private String question_image = "";
    private String answer_type_status = "";
    private String image_flag = "";
    private String sendDataJson = "";
    private String answerArray = "";
    private String validation_size = "";
    /**
     * Validation prefix texts and the edit-text hint come from the selected language in
     * setTextMethod; empty validation texts fall back to string resources.
     */
    private String validation_special_char = "";
    private String question_validation = "";
    private String question_image_validation = "";
    private String edit_text_hint = "";
    private String network_check_msg = "";
    /**
     * Takes focus on submit so that no answer field keeps it while the answers are read.
     */
    private View focusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the state before the layout is set.
        super.onCreate(savedInstanceState);
        // This restores the camera output file and the clicked row saved in onSaveInstanceState,
        // so a result arriving after recreation can still be compressed and reach its question.
        if (savedInstanceState != null) {
            // The saved path is used only when the field is still unset and a path was saved,
            // which happens only if a camera file had been created before.
            if (questionImgFile == null && savedInstanceState.getString("ques_file_path") != null)
                questionImgFile = new File(savedInstanceState.getString("ques_file_path"));
            cameraPosition = savedInstanceState.getInt("camera_position");
        }
        // The order of the following calls matters: idInit creates the views and session used by
        // setTextMethod, and setTextMethod sets edit_text_hint, which getLocal_Db passes to the
        // adapter it creates. getLocal_Db must run before the restore below because photoAdapter
        // is created there.
        setContentView(R.layout.activity_question);
        idInit(); //idInitialization
        setTextMethod(); //Text labels for the selected language
        getLocal_Db(sessionManager.getCustomerId(), sessionManager.getLanguageID(), sessionManager.getServiceId()); //get questions with answers
        if (savedInstanceState != null && savedInstanceState.getSerializable("questions") != null) {
            // The answers and photos given before the activity was recreated replace the fresh rows.
            questionArrayList.clear();
            questionArrayList.addAll((ArrayList<QuestionModel>) savedInstanceState.getSerializable("questions"));
            // The adapter holds the same list, so a full refresh is enough to show the restored
            // answers and photos.
            photoAdapter.notifyDataSetChanged();
        }
        try {
            // Tags crash reports with the site and user; any failure here is ignored so it cannot
            // stop the screen from opening.
            FirebaseCrashlytics.getInstance().setCustomKey("siteId", sessionManager.getSiteId());
            FirebaseCrashlytics.getInstance().setCustomKey("userId", sessionManager.getUserName());
        } catch (Exception e) {
            //Ignore
        }
    }

    private void idInit() {
        // Stored for use inside the anonymous classes and the methods below.
        context = this;
        //Session manager declaration
        sessionManager = new SessionManager(this);
        //Progress_bar activity declaration
        progressBar = findViewById(R.id.progressBar);
        //Toolbar activity declaration
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists once setSupportActionBar has been given the toolbar, and the up
        // arrow it shows is handled by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //local db activity declaration
        local_db = SQLite_DataHelper.getInstance(context);
        //No data Found
        noDataFound_tv = findViewById(R.id.noDataFound_tv);
        focusView = findViewById(R.id.focusView);
        //Submit button declaration
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        //PhotoRecyclerView activity declaration with adapter
        photoRecyclerView = findViewById(R.id.photoRecyclerView);
        photoRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(linearLayoutManager);
        state = linearLayoutManager.onSaveInstanceState();
        linearLayoutManager.onRestoreInstanceState(state);
        // Read once here; a site change in the session while this screen is open is not seen by
        // the interval check.
        siteID = sessionManager.getSiteId();

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        switch (v.getId()) {
            case R.id.submit_btn:
                //Getting the details of last site visited time.
                lastSiteSubmittedTime = local_db.getSubmittedSiteVisit(siteID);
                // Moves focus off whichever answer row held it before the answers are collected.
                focusView.requestFocus();
                // A resubmit is blocked while the minutes since the last recorded submission are
                // below the site's interval. Example: an interval of 30 and a submission 12
                // minutes ago gives 12 < 30, so the toast shows 30 - 12 = 18 remaining minutes.
                if (!lastSiteSubmittedTime.equals("") && (Utils.getDifferenceInMinutes(lastSiteSubmittedTime) < local_db.getTimeIntervalForSite(siteID))) {
                    //remaining minutes until the site can be submitted again
                    String min = String.valueOf(local_db.getTimeIntervalForSite(siteID) - Utils.getDifferenceInMinutes(lastSiteSubmittedTime));
                    if (timeIntervalMsg != null && !timeIntervalMsg.isEmpty()) {
                        // For example, a message "wait nn minutes" with min "18" is shown as "wait
                        // 18 minutes".
                        Toast.makeText(this, timeIntervalMsg.replace("nn", min), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "You can submit this site again only after " + min + " minutes", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The bar goes up before the delay, and its touch block keeps a second tap
                    // from starting another submission while the task waits.
                    showProgressBar();
                    // A Handler built without a Looper posts to the current thread, here the UI
                    // thread, so the task may touch views; it runs 430 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Submission goes ahead only when Utils reports the automatic time
                            // zone setting is on; otherwise the user is offered the date settings
                            // screen.
                            if (Utils.isTimeZoneAutomatic(context)) {
                                // validation() hides the progress bar itself and shows a toast
                                // naming the first failing question; on success
                                // submitDataApiMethod shows the bar again.
                                if (validation()) {
                                    // An empty question list passes validation, so it is caught
                                    // here and nothing is sent.
                                    if (questionArrayList.size() != 0) {
                                        noDataFound_tv.setVisibility(View.GONE);
                                        submitDataApiMethod();
                                    } else {
                                        noDataFound_tv.setVisibility(View.VISIBLE);
                                        Toast.makeText(context, "Question not found!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // validation() is not reached, so the bar and its touch block are
                                // lifted here.
                                hideProgressBar();
                                Utils.showDialog(context, context.getString(R.string.set_timezone_automatic), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                    }
                                });
                            }
                        }
                    }, 430);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Success volley method interface for all api calls.
     */
    @Override
    public void onSuccess(String tag, String response, int requestId) {
        // Only the send request is handled; responses under any other tag or request id are
        // ignored.
        if (tag.equals("sendtoserver") && requestId == NetworkConstants.SEND_TO_SERVER_ID) {
            try {
                Log.e(TAG, "SEND_TO_SERVER Response==> " + response);
                // The bar is hidden first so that touches come back whatever the response
                // contains.
                hideProgressBar();
                try {
                    // A body equal to "success", in any case, is taken as accepted. The visit time
                    // is recorded so the interval check starts from now, and the screen returns to
                    // the site list. Any other body is shown as a toast and the user stays here to
                    // retry.
                    if (response.equalsIgnoreCase("success")) {
                        visitSubmissionDetails();
                        Toast.makeText(context, "" + response, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, SiteActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        Toast.makeText(this, "" + response, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Parse or navigation errors are logged to Crashlytics and shown rather than
                    // thrown.
                    FirebaseCrashlytics.getInstance().log("Volley:S1:" + tag + "--" + ex.getLocalizedMessage());
                    Toast.makeText(this, "on Success Response:" + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log("Volley:S:" + tag + "--" + e.getLocalizedMessage());
                Toast.makeText(this, "on Success(E)):" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(String tag, VolleyError volleyError, int requestId) {
        // Runs for every failure, whatever the tag, so touches are always restored.
        hideProgressBar();
        if (tag.equals("sendtoserver") && requestId == NetworkConstants.SEND_TO_SERVER_ID) {
            Log.e(TAG, "Volley Error SEND_TO_SERVER==> " + volleyError);
            // Authentication failures and other error types are passed to different Utils helpers
            // for the message shown.
            if (volleyError instanceof AuthFailureError) {
                Utils.volleyError(volleyError, this);
            } else {
                Utils.volleyErrorTypes(volleyError, this);
            }
        } else {
            try {
                // Failures under other tags only get a short toast; an error while showing it is
                // ignored.
                Toast.makeText(this, tag + ":" + volleyError.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                //Ignore
            }
        }
        // Every failure is also logged to Crashlytics with its tag.
        FirebaseCrashlytics.getInstance().log("Volley:E:" + tag + "--" + volleyError);
    }

    /**
     * Records the site and the current time; onClick reads this back through getSubmittedSiteVisit
     * to enforce the resubmit interval. It is called both after a server success and after an
     * offline save.
     */
    private void visitSubmissionDetails() {
        //Storing the current Submitted data with time in local time for offline usage
        ArrayList<VisitSubmissionModel> visitSubmissionModelArrayList = new ArrayList<>();
        VisitSubmissionModel visitSubmissionModel = new VisitSubmissionModel();
        visitSubmissionModel.setSiteCode(sessionManager.getSiteId());
        visitSubmissionModel.setSubmitTime(Utils.formatCurrentDate());
        visitSubmissionModelArrayList.add(visitSubmissionModel);
        local_db.insertSiteVisitSubmission(visitSubmissionModelArrayList);
    }

    //Submit data to server method
    private void submitDataApiMethod() {
        // Expects validation() to have just filled sendDataArrayList and imagePathList.
        ArrayList<SubmitDataModel> submitDataArrayList = new ArrayList<>();
        showProgressBar();
        for (int i = 0; i < sendDataArrayList.size(); i++) {
            SubmitDataModel submitDataModel = new SubmitDataModel();
            submitDataModel.setQuestion_id(sendDataArrayList.get(i).getQuestion_id());
            //Storing english question
            submitDataModel.setQuestion_name(local_db.getEnglishQuestionName(sessionManager.getCustomerId(), submitDataModel.getQuestion_id(), sessionManager.getServiceId()));
            if (!sendDataArrayList.get(i).getImage_name().isEmpty()) {
                String imageFileName = sendDataArrayList.get(i).getImage_name();
                // Only the file name is kept. Example: "/dir/pics/Q12_1.jpg" gives "/Q12_1.jpg"
                // from the last slash, and the slash is then removed to give "Q12_1.jpg".
                imageFileName = imageFileName.substring(imageFileName.lastIndexOf("/"), imageFileName.length());
                if (imageFileName.startsWith("/"))
                    imageFileName = imageFileName.substring(1);
                submitDataModel.setImage_name(imageFileName);
            } else {
                submitDataModel.setImage_name("");
            }
            // The English answer, not the displayed one, is what the server receives.
            submitDataModel.setAnswer(sendDataArrayList.get(i).getEnglish_answer());
            submitDataArrayList.add(submitDataModel);
        }
        Gson gson = new Gson();
        // The answers travel as one JSON array string in the "answer" form field.
        answerArray = gson.toJson(submitDataArrayList);
        sendHashMap = new HashMap<>();
        sendHashMap.put("siteid", "" + sessionManager.getSiteId());
        sendHashMap.put("serviceid", "" + sessionManager.getServiceId());
        sendHashMap.put("answer", "" + answerArray);
        sendHashMap.put("userid", "" + sessionManager.getUserId());
        // Sent as "latitude,longitude" from the static Constants fields.
        sendHashMap.put("latlong", Constants.latitude_current + "," + Constants.longitude_current);
        sendHashMap.put("logintime", "" + sessionManager.getLoginInTime());
        // Logout and sending time are both the current time at submission.
        sendHashMap.put("logouttime", "" + Utils.formatCurrentDate());
        sendHashMap.put("sendingtime", "" + Utils.formatCurrentDate());
        // Matches the number of image parts added below, one per question with a photo.
        sendHashMap.put("imagecount", "" + imagePathList.size());
        updateImageDataPartMap = new HashMap<>();
        if (imagePathList != null) {
            int counter = 0;
            for (int i = 0; i < imagePathList.size(); i++) {
                // Brackets and commas are removed from the path before it is used as the part's
                // file name.
                String imagePath = imagePathList.get(i).replace("[", "").replace("]", "").replace(",", "");
                imagePath.replace("/RoamingPatrol/", "").replace("/0", "/").replace("/storage/emulated", "");
                // The bytes are read from the unmodified path, and each part is sent as a JPEG
                // under the key "source" plus its index.
                updateImageDataPartMap.put("source" + counter, new VolleyMultipartRequest.DataPart(imagePath, Utils.getByteArrayFromFilePath(imagePathList.get(i)), "image/jpeg"));
                Log.e(TAG, "imagePath==> " + imagePath + " " + imagePathList.get(i));
                counter++;
            }
        }
        // SEND_TO_SERVER api call
        if (Utils.isNetworkAvailable(context)) {
            // The listener is registered under the same tag before posting so the response reaches
            // onSuccess or onFailure here.
            VolleySingleton.getInstance(context).addResponseListener(
                    "sendtoserver", this);
            VolleySingleton.getInstance(context).postMethodMultipart(
                    "sendtoserver", NetworkConstants.SEND_TO_SERVER_ID,
                    NetworkConstants.getConstants("sendtoserver"), sendHashMap, updateImageDataPartMap);
        } else {
            hideProgressBar();
            // Offline, the form map and the image path list are stored as strings with a "0" flag.
            // The visit is then recorded and the screen returns to the site list exactly as after
            // a server success.
            local_db.insertQuestionSyncData("sendtoserver", Utils.getStringFromObject(sendHashMap), imagePathList.toString(), "0");
            visitSubmissionDetails();
            Toast.makeText(this, "Data Saved Locally", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, SiteActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    //Recycler view adapter interface click events for button click
    @Override
    public void clickEvent(int position, String layout, String answerValue) {
        // Stored before dispatch because the camera result and updateList both act on the row at
        // this index.
        this.cameraPosition = position;
        try {
            // The keypad is hidden for every click; a failure to hide it is ignored.
            Utils.hideKeypad(QuestionsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unknown layout string only stores the position and hides the keypad.
        if (layout.equals("camera")) {
            ClickImageFromCamera();
        } else if (layout.equals("dropdown")) {
            // For dropdown, radio button and check box, updateList ignores answerValue and copies
            // the row's answers as they currently stand.
            updateList(layout, answerValue);
        } else if (layout.equals("radio_button")) {
            updateList(layout, answerValue);
        } else if (layout.equals("check_box")) {
            updateList(layout, answerValue);
        } else if (layout.equals("edit_text")) {
            // Only the edit_text case uses answerValue, writing it into every answer of the row.
            updateList(layout, answerValue);
        }
    }

    //Camera button click method
    public void ClickImageFromCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Example: site "12" gives a name "Questions12_" followed by Utils.getCameraTime() and
        // ".jpg".
        imageName = "Questions" + sessionManager.getSiteId() + "_" + Utils.getCameraTime() + ".jpg";
        questionImgFile = new File(KotlinUtils.INSTANCE.getStoragePath(this, false), imageName);
        try {
            // The empty file is created first so that a URI can be built for it and handed to the
            // camera.
            if (!questionImgFile.exists()) {
                questionImgFile.createNewFile();
            }
            // From API 24, passing a file URI to another app throws FileUriExposedException, so a
            // FileProvider content URI with a read grant is used there; older versions get a plain
            // file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getApplicationContext(),
                                "com.nmonitpatrol.fileprovider",
                                questionImgFile));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(questionImgFile));
            }
            // The result arrives in onActivityResult under Constants.CAMERA_REQUEST.
            startActivityForResult(cameraIntent, Constants.CAMERA_REQUEST);
        } catch (Exception e) {
            // If the file or URI cannot be created, a toast is shown and no camera is opened.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera output path, the clicked row and the answers are kept across recreation,
        // because the camera app can cause this activity to be destroyed while it is in front.
        if (questionImgFile != null)
            outState.putString("ques_file_path", questionImgFile.toString());
        outState.putInt("camera_position", cameraPosition);
        // Requires QuestionModel and its answers to be Serializable, since the whole list is
        // written into the bundle.
        outState.putSerializable("questions", questionArrayList);
        super.onSaveInstanceState(outState);
    }

    //OnActivityResult method for camera
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, any other request, or a capture that cannot be compressed leaves
        // the row unchanged.
        if (resultCode == RESULT_OK && requestCode == Constants.CAMERA_REQUEST) {
            try {
                Log.e(TAG, "Camera Position==> " + cameraPosition);
                ArrayList<AnswerModel> answer = new ArrayList<>();
                ArrayList<AnswerModel> answerArrayList = questionArrayList.get(cameraPosition).getAnswerList();
                for (int j = 0; j < answerArrayList.size(); j++) {
                    AnswerModel answerModel = new AnswerModel();
                    answerModel.setAnswer(answerArrayList.get(j).getAnswer());
                    answerModel.setReason_flag(answerArrayList.get(j).getReason_flag());
                    answerModel.setDefault_select(answerArrayList.get(j).getDefault_select());
                    answer.add(j, answerModel);
                }
                for (int i = 0; i < questionArrayList.size(); i++) {
                    FirebaseCrashlytics.getInstance().log("Inside Question array, " + "position" + String.valueOf(cameraPosition));
                    // The clicked row's fields are read into the scratch fields used to build its
                    // replacement.
                    question = questionArrayList.get(cameraPosition).getQuestion();
                    question_id = questionArrayList.get(cameraPosition).getQuestion_id();
                    image_flag = questionArrayList.get(cameraPosition).getImage_flag();
                    answer_type_status = questionArrayList.get(cameraPosition).getAnswer_type_status();
                    validation_size = questionArrayList.get(cameraPosition).getValidation_size();
                    validation_special_char = questionArrayList.get(cameraPosition).getValidation_special_char();
                    // The new model reuses the row's own answer list, so the given answers stay
                    // with the photo.
                    answerArrayList = questionArrayList.get(cameraPosition).getAnswerList();
                }
                QuestionModel questionModel = null;
                try {
                    FirebaseCrashlytics.getInstance().log("Img Compress started");
                    // Compressor limits the photo to 640 by 480 at JPEG quality 75 and writes it
                    // into the storage path returned for the true flag.
                    File compressedImageFile = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setDestinationDirectoryPath(KotlinUtils.INSTANCE.getStoragePath(this, true))
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(questionImgFile);
                    questionModel = new QuestionModel();
                    questionModel.setQuestion(question);
                    questionModel.setQuestion_id(question_id);
                    questionModel.setImage_flag(image_flag);
                    questionModel.setAnswer_type_status(answer_type_status);
                    questionModel.setValidation_special_char(validation_special_char);
                    questionModel.setValidation_size(validation_size);
                    // The compressed file's path becomes the row's image; validation() later
                    // collects it into imagePathList and image_name.
                    questionModel.setImage(compressedImageFile.toString());
                    questionModel.setAnswerList(answerArrayList);
                    FirebaseCrashlytics.getInstance().log("Img Compress");
                } catch (Exception e) {
                    Toast.makeText(this, "Capture Image: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    try {
                        FirebaseCrashlytics.getInstance().log("Img Compress-Error" + e.getLocalizedMessage());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception ef) {
                        //Ignore
                    }
                    e.printStackTrace();
                    // Returning here skips the replacement, so a previously attached photo stays
                    // on the row.
                    return;
                }
                // Remove and add at the same index replace the row in the list the adapter holds.
                questionArrayList.remove(cameraPosition);
                questionArrayList.add(cameraPosition, questionModel);
                // The scroll position is saved before the layout manager and adapter are set again
                // and is restored afterwards, so the list does not jump.
                Parcelable state = linearLayoutManager.onSaveInstanceState();
                photoRecyclerView.setLayoutManager(linearLayoutManager);
                photoRecyclerView.setAdapter(photoAdapter);
                // The change notice is posted to the main looper so it runs after the current pass
                // has finished.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        photoAdapter.notifyItemChanged(cameraPosition);
                    }
                });
                linearLayoutManager.onRestoreInstanceState(state);
            } catch (Exception e) {
                try {
                    FirebaseCrashlytics.getInstance().log("Img capture-Failed" + e.getLocalizedMessage());
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception ef) {
                    // Ignore
                }
                Toast.makeText(this, "Capture Image again: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //recycler view click method
    private void updateList(String layout, String answer) {
        // Builds a fresh answer list for the row at cameraPosition, then swaps in a new
        // QuestionModel carrying it.
        ArrayList<AnswerModel> setAnswerList = new ArrayList<>();
        ArrayList<AnswerModel> answerArrayList = questionArrayList.get(cameraPosition).getAnswerList();
        for (int j = 0; j < answerArrayList.size(); j++) {
            AnswerModel answerModel = new AnswerModel();
            // For a text answer, every answer entry takes the typed text and is marked selected.
            // Example: a row with one entry and the text "42" ends with answer "42" and
            // default_select "true".
            if (layout.equals("edit_text")) {
                answerModel.setAnswer(answer);
                answerModel.setDefault_select("true");
                answerModel.setReason_flag(answerArrayList.get(j).getReason_flag());
            } else {
                answerModel.setAnswer(answerArrayList.get(j).getAnswer());
                answerModel.setDefault_select(answerArrayList.get(j).getDefault_select());
                answerModel.setReason_flag(answerArrayList.get(j).getReason_flag());
            }
            setAnswerList.add(j, answerModel);
        }
        for (int i = 0; i < questionArrayList.size(); i++) {
            question = questionArrayList.get(cameraPosition).getQuestion();
            question_id = questionArrayList.get(cameraPosition).getQuestion_id();
            // Unlike the camera path, the existing image is carried over here so a photo taken
            // earlier stays with the row.
            question_image = questionArrayList.get(cameraPosition).getImage();
            image_flag = questionArrayList.get(cameraPosition).getImage_flag();
            answer_type_status = questionArrayList.get(cameraPosition).getAnswer_type_status();
            validation_size = questionArrayList.get(cameraPosition).getValidation_size();
            validation_special_char = questionArrayList.get(cameraPosition).getValidation_special_char();
        }
        QuestionModel questionModel = new QuestionModel();
        questionModel.setQuestion(question);
        questionModel.setQuestion_id(question_id);
        questionModel.setImage(question_image);
        questionModel.setImage_flag(image_flag);
        questionModel.setAnswer_type_status(answer_type_status);
        questionModel.setValidation_size(validation_size);
        questionModel.setValidation_special_char(validation_special_char);
        questionModel.setAnswerList(setAnswerList);
        // Remove and add at the same index replace the row in the adapter's list.
        questionArrayList.remove(cameraPosition);
        questionArrayList.add(cameraPosition, questionModel);
        // The same scroll save and restore as in onActivityResult keeps the list in place; here
        // the item change is notified at once.
        Parcelable state = linearLayoutManager.onSaveInstanceState();
        photoRecyclerView.setLayoutManager(linearLayoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.notifyItemChanged(cameraPosition);
        linearLayoutManager.onRestoreInstanceState(state);
    }

    //Validation method
    private boolean validation() {
        // Each call starts with a new image list and an emptied send list, so submitting twice
        // does not duplicate entries.
        imagePathList = new ArrayList<>();
        sendDataArrayList.clear();
        ArrayList<AnswerModel> answerArrayList = new ArrayList<>();
        ArrayList<AnswerModel> englishAnswerArrayList = new ArrayList<>();
        answerArrayList.clear();
        imagePathList.clear();
        for (int i = 0; i < questionArrayList.size(); i++) {
            SendToServerModel sendToServerModel = new SendToServerModel();
            sendToServerModel.setQuestion_id(questionArrayList.get(i).getQuestion_id());
            sendToServerModel.setQuestion_name(questionArrayList.get(i).getQuestion());
            sendToServerModel.setImage_name(questionArrayList.get(i).getImage());
            // Only rows with a non-empty image path add to imagePathList, and they add in question
            // order.
            if (!questionArrayList.get(i).getImage().isEmpty()) {
                imagePathList.add(questionArrayList.get(i).getImage());
            }
            answerArrayList = questionArrayList.get(i).getAnswerList();
            // The English answers for the same question are matched by index: the j-th English
            // entry is taken to translate the j-th displayed answer.
            englishAnswerArrayList = local_db.getAnswerList(questionArrayList.get(i).getQuestion_id(), Utils.englishLanguageId, questionArrayList.get(i).getCustomer_id());
            // Status "2" joins all selected answers with commas. Example: answers A, B and C with
            // A and C selected give "A,C" and the matching English texts joined the same way. The
            // reason flag kept is that of the last selected answer.
            if (questionArrayList.get(i).getAnswer_type_status().equals("2")) {
                String multiAnswer = "";
                String englishMultiAnswer = "";
                for (int j = 0; j < answerArrayList.size(); j++) {
                    if (answerArrayList.get(j).getDefault_select().equals("true")) {
                        if (multiAnswer.equalsIgnoreCase("")) {
                            multiAnswer = answerArrayList.get(j).getAnswer();
                            // The English list must hold at least as many entries as the displayed
                            // answer list for this lookup.
                            englishMultiAnswer = englishAnswerArrayList.get(j).getAnswer();
                        } else {
                            multiAnswer = multiAnswer + "," + answerArrayList.get(j).getAnswer();
                            englishMultiAnswer = englishMultiAnswer + "," + englishAnswerArrayList.get(j).getAnswer();
                        }
                        sendToServerModel.setAnswer(multiAnswer);
                        sendToServerModel.setEnglish_answer(englishMultiAnswer);
                        sendToServerModel.setReason_flag(answerArrayList.get(j).getReason_flag());
                    }
                }
                sendDataArrayList.add(sendToServerModel);
            } else {
                // For other statuses, the last selected answer wins. Its English text falls back
                // to the displayed text when the English list is null or empty or its entry is
                // empty.
                for (int j = 0; j < answerArrayList.size(); j++) {
                    if (answerArrayList.get(j).getDefault_select().equals("true")) {
                        sendToServerModel.setAnswer(answerArrayList.get(j).getAnswer());
                        sendToServerModel.setReason_flag(answerArrayList.get(j).getReason_flag());
                        sendToServerModel.setEnglish_answer(answerArrayList.get(j).getAnswer());
                        if (englishAnswerArrayList != null && englishAnswerArrayList.size() > 0 && englishAnswerArrayList.get(j) != null && !englishAnswerArrayList.get(j).getAnswer().isEmpty()) {
                            sendToServerModel.setEnglish_answer(englishAnswerArrayList.get(j).getAnswer());
                        }
                    }
                }
                // Every question adds exactly one entry, even when unanswered, so entry j in the
                // JSON below matches questionArrayList entry j.
                sendDataArrayList.add(sendToServerModel);
            }
        }
        Gson gson = new Gson();
        // The list is serialized and parsed back. When a field was never set, Gson omits null
        // fields by default, so optString yields "" and the answer counts as empty.
        sendDataJson = gson.toJson(sendDataArrayList);
        Log.e(TAG, "update value" + sendDataJson);
        try {
            JSONArray array = new JSONArray(sendDataJson);
            flagValidation = true;
            for (int j = 0; j < array.length(); j++) {
                JSONObject entry = array.optJSONObject(j);
                String answer = entry.optString("answer");
                String reasonFlag = entry.optString("reason_flag");
                // Statuses "5" and "4" need no answer; every other status needs a non-empty one.
                if (!questionArrayList.get(j).getAnswer_type_status().equals("5")) {
                    if (!questionArrayList.get(j).getAnswer_type_status().equals("4")) {
                        // The loop stops at the first failing question, and the toast joins the
                        // localized or resource prefix with that question's text.
                        if (answer.isEmpty()) {
                            flagValidation = false;
                            if (!question_validation.isEmpty()) {
                                Toast.makeText(context, question_validation + " " + questionArrayList.get(j).getQuestion(),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                Toast.makeText(context, getString(R.string.question_validation) + " " + questionArrayList.get(j).getQuestion(),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                }
                // A selected answer whose reason flag is "true" requires a photo on that row.
                if (reasonFlag.equals("true") && questionArrayList.get(j).getImage().isEmpty()) {
                    flagValidation = false;
                    if (!question_image_validation.isEmpty()) {
                        Toast.makeText(context, question_image_validation + " " + questionArrayList.get(j).getQuestion(),
                                Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        Toast.makeText(context, getString(R.string.question_image_validation) + " " + questionArrayList.get(j).getQuestion(),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bar is hidden on every result; submitDataApiMethod shows it again on success.
        hideProgressBar();
        return flagValidation;
    }


    //show progress bar method
    public void showProgressBar() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches until hideProgressBar clears
            // it, so every path that shows the bar must also hide it.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //hide progress bar method
    public void hideProgressBar() {
        try {
            progressBar.setVisibility(View.GONE);
            // Clears only the touch flag set in showProgressBar.
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Language Label for this Activity
    private void setTextMethod() {
        // Finds the language entry whose id equals the session's language and applies its labels
        // to this screen.
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int i = 0; i < arrayListLanguage.size(); i++) {
            int lang_id = Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());
            try {
                // Parsed on every pass; a non-numeric session value leaves check_id unchanged.
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (lang_id == check_id) {
                ArrayList<LanguageDataModel> dataArrayList = arrayListLanguage.get(i).getDataArrayList();
                // Each data entry overwrites the labels in turn, so the last entry in the list
                // wins.
                for (int j = 0; j < dataArrayList.size(); j++) {

                    try {
                        if (dataArrayList.get(j).getTitle_QuestionsActivity() == null || dataArrayList.get(j).getTitle_QuestionsActivity().isEmpty()) {
                            // A null or empty title falls back to the string resource.
                            this.setTitle(getString(R.string.title_QuestionsActivity));
                        } else
                            this.setTitle(dataArrayList.get(j).getTitle_QuestionsActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        timeIntervalMsg = dataArrayList.get(j).getTimeIntervalMsg();
                    } catch (Exception e) {
                        // An exception while reading the message leaves it empty, so onClick uses
                        // the built-in sentence.
                        timeIntervalMsg = "";
                    }
                    // These values are applied as given; edit_text_hint must be set before
                    // getLocal_Db builds the adapter.
                    submit_btn.setText(dataArrayList.get(j).getSubmit_btn());
                    question_validation = dataArrayList.get(j).getQuestion_validation();
                    question_image_validation = dataArrayList.get(j).getQuestion_image_validation();
                    edit_text_hint = dataArrayList.get(j).getQuestion_edit_text_hint();
                    network_check_msg = dataArrayList.get(j).getNetwork_check_msg();
                }
            }
        }
    }

    //Question Json method
    private void makeJSONFormatForQuestionsList(String customerId, String languageId, String serviceId) {
        ArrayList<QuestionModel> questionArrayListNew = local_db.getQuestionList(customerId, languageId, serviceId);
        try {
            JSONArray array = new JSONArray();
            JSONObject questionsObject = new JSONObject();
            for (int i = 0; i < questionArrayListNew.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", questionArrayListNew.get(i).getId());
                jsonObject.put("question_id", questionArrayListNew.get(i).getQuestion_id());
                jsonObject.put("customer_id", questionArrayListNew.get(i).getCustomer_id());
                jsonObject.put("language_id", questionArrayListNew.get(i).getLanguage_id());
                jsonObject.put("tool_type", questionArrayListNew.get(i).getTool_type());
                jsonObject.put("service_id", questionArrayListNew.get(i).getService_id());
                jsonObject.put("question", questionArrayListNew.get(i).getQuestion());
                jsonObject.put("validation_size", questionArrayListNew.get(i).getValidation_size());
                jsonObject.put("validation_special_char", questionArrayListNew.get(i).getValidation_special_char());
                jsonObject.put("image_flag", questionArrayListNew.get(i).getImage_flag());
                ArrayList<AnswerModel> answerArrayListNew = local_db.getAnswerList(questionArrayListNew.get(i).getQuestion_id(), questionArrayListNew.get(i).getLanguage_id(), questionArrayListNew.get(i).getCustomer_id());
                JSONObject answerJsonObject = new JSONObject();
                for (int j = 0; j < answerArrayListNew.size(); j++) {
                    JSONObject answerSubObject = new JSONObject();
                    answerSubObject.put("question_id", questionArrayListNew.get(i).getQuestion_id());
                    answerSubObject.put("language_id", questionArrayListNew.get(i).getLanguage_id());
                    answerSubObject.put("answer", answerArrayListNew.get(j).getAnswer());
                    answerSubObject.put("image_flag", answerArrayListNew.get(j).getReason_flag());
                    answerSubObject.put("default_select", answerArrayListNew.get(j).getDefault_select());
                    answerJsonObject.put("answer", answerSubObject);
                }
                jsonObject.put("answer", answerJsonObject);
                array.put(jsonObject);
            }
            questionsObject.put("datas", array);
            Log.e(TAG, "datas ==> " + questionsObject);
            getLocal_Db(customerId, languageId, serviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //getting the data from local DB
    private void getLocal_Db(String customerId, String languageId, String serviceId) {
        // Appends a fresh copy of every stored question, with fresh answer objects, to
        // questionArrayList without clearing it. The rows start with no image.
        ArrayList<QuestionModel> questionArrayListNew = local_db.getQuestionList(customerId, languageId, serviceId);
        for (int i = 0; i < questionArrayListNew.size(); i++) {
            QuestionModel questionModel = new QuestionModel();
            questionModel.setQuestion_id(questionArrayListNew.get(i).getQuestion_id());
            questionModel.setImage_flag(questionArrayListNew.get(i).getImage_flag());
            questionModel.setQuestion(questionArrayListNew.get(i).getQuestion());
            questionModel.setAnswer_type_status(questionArrayListNew.get(i).getAnswer_type_status());
            questionModel.setValidation_size(questionArrayListNew.get(i).getValidation_size());
            questionModel.setValidation_special_char(questionArrayListNew.get(i).getValidation_special_char());
            ArrayList<AnswerModel> answerArrayListNew = local_db.getAnswerList(questionArrayListNew.get(i).getQuestion_id(), questionArrayListNew.get(i).getLanguage_id(), questionArrayListNew.get(i).getCustomer_id());
            ArrayList<AnswerModel> setAnswerArrayListNew = new ArrayList<>();
            for (int j = 0; j < answerArrayListNew.size(); j++) {
                AnswerModel answerModel = new AnswerModel();
                answerModel.setAnswer(answerArrayListNew.get(j).getAnswer());
                answerModel.setReason_flag(answerArrayListNew.get(j).getReason_flag());
                answerModel.setDefault_select(answerArrayListNew.get(j).getDefault_select());
                setAnswerArrayListNew.add(answerModel);
            }
            questionModel.setAnswerList(setAnswerArrayListNew);
            questionArrayList.add(questionModel);
        }
        // The adapter is given the same list instance and the hint text, which is why
        // setTextMethod must run first.
        photoAdapter = new QuestionsAdapter(context, questionArrayList, this, edit_text_hint);
        photoRecyclerView.setAdapter(photoAdapter);
        // The no-data notice is shown only when no question was loaded.
        if (questionArrayList.size() != 0) {
            noDataFound_tv.setVisibility(View.GONE);
        } else {
            noDataFound_tv.setVisibility(View.VISIBLE);
        }
    }

    //Toolbar method go back move to Service activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, leads to the same navigation as the
        // back key.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opens the service list and finishes without calling super, so answers and photos not yet
        // submitted are dropped.
        Intent intent = new Intent(context, ServiceActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private String encodeString(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }
}
