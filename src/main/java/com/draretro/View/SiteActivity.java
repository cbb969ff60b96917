/*
 * Shows the user's sites from the local SQLite store as a recent-visit, filtered or nearby list,
 * and starts a site visit with a face-checked selfie. Tapping a site must pass a time-zone check,
 * a per-site resubmission interval and a nearness check against nearByLocSitesList before the
 * camera opens. The returned photo is compressed, scanned for a face, then uploaded or queued
 * offline. When the store is empty or stale, onCreate starts a chain of server calls whose
 * onSuccess branches start the next one when needed: sites, customer services, language keys,
 * services, questions, then past visit submissions. All of these calls share showProgressBar and
 * hideProgressBar for progress display and touch blocking.
 */
package com.draretro.View;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draretro.Model.AnswerModel;
import com.draretro.Model.CustomerServiceModel;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.QuestionModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.ServiceModel;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.Model.VisitSubmissionModel;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyMultipartRequest;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.Presenter.SiteAdapter;
import com.draretro.Presenter.SiteAdapterInterface;
import com.draretro.R;
import com.draretro.Services.OfflineDataNotificationReceiver;
import com.draretro.Utility.Constants;
import com.draretro.Utility.KotlinUtils;
import com.draretro.Utility.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the Volley callback for every request it starts, registering itself under each method
 * name, and as the SiteAdapter callback that receives site taps.
 */
public class SiteActivity extends  BaseActivity  implements  VolleyResponseListener ,SiteAdapterInterface,View.OnClickListener{

    /**
     * Holds the list behind the adapter on the recent and nearby paths. BackgroundDataSync also
     * fills it before writing it to the site table.
     */
    private ArrayList<SiteModel> siteArrayList = new ArrayList<SiteModel>();
    /**
     * Holds the sites within Constants.nearbyRadius of the last known position, nearest first.
     * Every getLocalDbSiteList call rebuilds it, and checkifSiteIsNearLocation reads it to allow
     * or refuse a visit.
     */
    private ArrayList<SiteModel> nearByLocSitesList = new ArrayList<SiteModel>();
    /**
     * Holds every stored site, read fresh by getLocalDbSiteList as the input to the distance pass.
     * When the list is shown, it is the same object as siteArrayList.
     */
    private ArrayList<SiteModel>localLocSitesList=new ArrayList<SiteModel>();
    private boolean doubleBackToExitPressedOnce =false;
    private Context context;
    /**
     * Submission time of the tapped site's last visit, as read from the database. An empty string
     * means no submission is on record, and the interval check is then skipped.
     */
    private String lastSiteSubmittedTime="";
    /**
     * siteID is the site whose selfie is pending and survives recreation through the saved state.
     * The five ...Value fields hold the filter returned by SearchActivity. timeIntervalMsg is the
     * localized wait message whose "nn" is replaced by the minutes left.
     */
    private String TAG = SiteActivity.class.getSimpleName(), imageName="",cust_nameValue="",zoneValue="",circleValue="",clusterValue="",siteID_Value="",siteID="",timeIntervalMsg="";
    private View dialogView;
    private TextView home_tv,title_tv,siteList_tv,profile_tab_tv,recent_tv,filter_tv,counter_text;
    private TextView noDataFound_tv;
    private EditText searchApp_et;
    private RadioButton mostVisited_rb,lastVisited_rb,latestVisited_rb,currentLocation_rb;
    private SQLite_DataHelper local_db;
    private SessionManager sessionManager;
    private AlertDialog alertDialog;
    /**
     * Static so other code can update the unsynced-data badge. onDestroy clears it only while it
     * still points at this instance's view.
     */
    public static RelativeLayout counter_relative_layout;
    private RecyclerView siteRecyclerView;
    private SiteAdapter siteAdapter;
    private ProgressBar progressBar;
    private LinearLayout linear_layout,more_LinearLayout, siteList_LinearLayout,site_LinearLayout;
    private ImageView locationIv,search_iv;
    private CardView recent_cardView,filter_cardView;
    /**
     * Language id read from the session in setTextMethod. It keeps its previous value, 0 at first,
     * when the session id does not parse as an integer.
     */
    private int check_id = 0;
    private LanguageDataModel langModel;
    private Toolbar toolbar;
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();
    private ArrayList<CustomerServiceModel> customerServiceArrayList=new ArrayList<>();
    private ArrayList<ServiceModel>serviceArrayList=new ArrayList<>();
    private ArrayList<AnswerModel> answerList =new ArrayList<>();
    private ArrayList<VisitSubmissionModel> visitSubmissionArrayList=new ArrayList<>();
    private Uri imageUri;
    /**
     * isFace holds the last scanFaces result. searchHidden tracks whether the search box is shown
     * and flips on each tap of the search icon.
     */
    private boolean isFace = false,searchHidden=true;
    /**
     * selfieImgFile is the full-size file the camera writes into. imageFile is the compressed copy
     * that is scanned and uploaded.
     */
    private File selfieImgFile,imageFile;
    private Bitmap editedBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning from the camera can recreate this activity. The selfie path and site id saved
        // in onSaveInstanceState are restored here so onActivityResult can still compress the file
        // the camera wrote to and count the visit for that site.
        if (savedInstanceState!=null) {
            siteID = savedInstanceState.getString("site_id", "");
            if(selfieImgFile==null){
                if(savedInstanceState.getString("file_path")!=null){
                    selfieImgFile = new File(savedInstanceState.getString("file_path"));
                }
            }
        }

        setContentView(R.layout.activity_site);
        idInit();
        // Builds nearByLocSitesList without showing it, so a site tap can be checked for nearness
        // even before any list is on screen.
        getLocalDbSiteList(false);
        // Sites are pulled from the server when the table is empty or Utils.isSyncedBefore24Hrs
        // returns true, and BackgroundDataSync then shows the recent list itself. Otherwise the
        // stored most-visited list is shown at once.
        if (local_db.getSiteTableCount() == 0 || Utils.isSyncedBefore24Hrs(sessionManager)) {
            getSiteList();
        } else {
            getRecentSearchSites("1");
        }
        // Attaches the search box watcher, which filters whichever adapter is current at the
        // moment of typing.
        getSearchFilter();
        // Applies the stored language labels and sets langModel. Toasts and empty-list messages
        // fall back to built-in text while langModel is null.
        setTextMethod();
        // Registers the hourly offline-data broadcast on every creation. An alarm set with an
        // equal PendingIntent replaces the earlier one instead of adding a second.
        setAlarmForOfflineNotification();

    }


    /**
     * Binds views and listeners and builds the sorting dialog once. sortingPopup later reuses
     * alertDialog and its radio buttons, so this must run before any list or dialog code.
     */
    private void idInit() {
        context = SiteActivity.this;
        sessionManager = new SessionManager(this);
        progressBar = findViewById(R.id.progressBar);
        local_db = SQLite_DataHelper.getInstance(context);
        noDataFound_tv = findViewById(R.id.noDataFound_tv);
        counter_text = findViewById(R.id.counter_text);
        title_tv = findViewById(R.id.title_tv);
        recent_tv=findViewById(R.id.recent_tv);
        filter_tv=findViewById(R.id.filter_tv);
        locationIv=findViewById(R.id.locationIv);
        recent_cardView=findViewById(R.id.recent_cardView);
        filter_cardView=findViewById(R.id.filter_cardView);
        recent_cardView.setOnClickListener(this);
        filter_cardView.setOnClickListener(this);
        search_iv=findViewById(R.id.search_iv);
        locationIv.setVisibility(View.VISIBLE);
        search_iv.setVisibility(View.VISIBLE);
        search_iv.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchApp_et = findViewById(R.id.searchApp_et);
        searchApp_et.setVisibility(View.GONE);
        counter_relative_layout = findViewById(R.id.counter_relative_layout);
        siteRecyclerView = findViewById(R.id.siteRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        siteRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        home_tv=findViewById(R.id.home_tv);
        siteList_tv=findViewById(R.id.siteList_tv);
        profile_tab_tv=findViewById(R.id.profile_tab_tv);
        home_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_active,
                0, 0);
        home_tv.setTextColor(getResources().getColor(R.color.green));
        // The sorting dialog is created here but not shown. Its radio buttons get their listeners
        // only when sortingPopup runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(SiteActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.sorting_layout, null);
        builder.setView(dialogView);
        alertDialog = builder.create();
        mostVisited_rb=dialogView.findViewById(R.id.mostVisited_rb);
        lastVisited_rb=dialogView.findViewById(R.id.lastVisited_rb);
        latestVisited_rb=dialogView.findViewById(R.id.latestVisited_rb);
        currentLocation_rb=dialogView.findViewById(R.id.currentLocation_rb);
        linear_layout=findViewById(R.id.linear_layout);
        linear_layout.setVisibility(View.VISIBLE);
        site_LinearLayout=findViewById(R.id.site_LinearLayout);
        siteList_LinearLayout=findViewById(R.id.siteList_LinearLayout);
        more_LinearLayout=findViewById(R.id.more_LinearLayout);
        site_LinearLayout.setOnClickListener(this);
        siteList_LinearLayout.setOnClickListener(this);
        more_LinearLayout.setOnClickListener(this);

        // Tab visibility follows the role status string. Without a "1" the site tab is hidden, and
        // without a "2" the site list tab is hidden, so "12" shows both. An empty status leaves
        // both visible.
        if (!sessionManager.getUserRStatus().equals("")) {
            if (!sessionManager.getUserRStatus().contains("1")) {
                site_LinearLayout.setVisibility(View.GONE);
            }
            if (!sessionManager.getUserRStatus().contains("2")) {
                siteList_LinearLayout.setVisibility(View.GONE);
            }
        }

        // The home tab shakes once on entry, and the delayed runnable below stops the animation
        // after Constants.ANIMATION_CLOSE milliseconds.
        Animation shake = AnimationUtils.loadAnimation(SiteActivity.this, R.anim.shake);
        shake.reset();
        home_tv.clearAnimation();
        home_tv.startAnimation(shake);
        home_tv.setVisibility(View.VISIBLE);
        // removes shake effect
        new Handler().postDelayed(  new Runnable() {
            @Override
            public void run() {
                home_tv.clearAnimation();
            }
        },Constants.ANIMATION_CLOSE);
        // Refreshes the position and redraws the nearby list. The list is rebuilt even when the
        // coordinates are still 0.0, in which case a warning toast appears first. The progress bar
        // stays for 400 ms so the tap shows feedback.
        locationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressBar();
                getLocation();
                if (Constants.latitude_current==0.0 || Constants.longitude_current==0.0){
                    Toast.makeText(SiteActivity.this, KotlinUtils.INSTANCE.getLanguageBasedKey(langModel == null ? null : langModel.getSite_cor_err_msg(),"Please check your location settings,GPS and try again"), Toast.LENGTH_SHORT).show();
                }
                getLocalDbSiteList(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                }, 400);
            }
        });

    }

    /*----------method to get recent and filter tv selected and unselect ---------*/
    private void textActive(String key) {
        // Key "1" highlights Recent and "2" highlights Filter by swapping text colours and icons.
        // Any other key matches no case and leaves both as they are.
        switch (key){
            case "1" :
                recent_tv.setTextColor(getResources().getColor(R.color.app_bar_color));
                recent_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_history_active, 0,0, 0);
                filter_tv.setTextColor(getResources().getColor(R.color.black_text_color));
                filter_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_black, 0,0, 0);
                break;
            case "2" :
                recent_tv.setTextColor(getResources().getColor(R.color.black_text_color));
                recent_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_history, 0,0, 0);
                filter_tv.setTextColor(getResources().getColor(R.color.app_bar_color));
                filter_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_active, 0,0, 0);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Moving to the More or Site List screen finishes this activity with no transition, so
        // those tabs replace it instead of stacking. The filter screen is started for a result,
        // which is answered in onActivityResult under Constants.REQUEST_RESULT.
        switch (view.getId()) {
            case R.id.more_LinearLayout:
                Intent moreIntent = new Intent(context, MoreActivity.class);
                startActivity(moreIntent);
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.search_iv:
                // Toggles the search box between visible and gone. Its text is not cleared, so the
                // last filter applied to the adapter stays in effect while the box is hidden.
                if (searchHidden) {
                    searchApp_et.setVisibility(View.VISIBLE);
                    searchHidden = false;
                } else {
                    searchApp_et.setVisibility(View.GONE);
                    searchHidden = true;
                }
                break;
            case R.id.siteList_LinearLayout:
                Intent siteListIntent = new Intent(context, SiteListActivity.class);
                startActivity(siteListIntent);
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.recent_cardView:
                sortingPopup();
                break;
            case R.id.filter_iv:
            case R.id.filter_cardView:
                Intent searchIntent = new Intent(context, SearchActivity.class);
                startActivityForResult(searchIntent, Constants.REQUEST_RESULT);
                overridePendingTransition(0, 0);
                break;
        }
    }


    /**
     * Opens the camera to capture a selfie into a new file in the app storage path. Nothing
     * happens if the session does not report the permission as granted after
     * Utils.marshmallowPermission runs. The result returns in onActivityResult under
     * Constants.CAMERA_REQUEST.
     */
    public void ClickImageFromCamera() {
        Utils.marshmallowPermission(context,this);
        if(sessionManager.isPermissionGranted()){
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name joins the user id and the camera time, so user 12 gives
            // "SelfiImage12_<time>.jpg" and each capture gets its own file.
            imageName = "SelfiImage" + sessionManager.getUserId() + "_" + Utils.getCameraTime() + ".jpg";
            selfieImgFile = new File(KotlinUtils.INSTANCE.getStoragePath(this,false), imageName);
            try {
                // The empty file is created first so the camera has a path to write into through
                // EXTRA_OUTPUT.
                if (!selfieImgFile.exists()) {
                    selfieImgFile.createNewFile();
                }
                if (Build.VERSION.SDK_INT >= 24){
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.nmonitpatrol.fileprovider", selfieImgFile));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else{
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(selfieImgFile));
                }
                startActivityForResult(cameraIntent, Constants.CAMERA_REQUEST);
            } catch (IOException e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            catch (Exception e){
                Toast.makeText(this, "e"+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending selfie path under "file_path" and its site under "site_id", the keys
        // read back in onCreate.
        if (selfieImgFile!=null) {
            outState.putString("file_path",selfieImgFile.toString());
        }
        outState.putString("site_id", siteID);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles two results: a camera capture, which leads to compression, the face scan and the
     * upload, and the filter choice from SearchActivity. Any result other than RESULT_OK,
     * including a cancelled camera, reloads the most-visited list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constants.CAMERA_REQUEST){
            try {
                File compressedImage = null;
                KotlinUtils.INSTANCE.getStoragePath(this,true);
                try {
                    FirebaseCrashlytics.getInstance().log("Img Compress");
                    // Compressed to at most 640x480 as JPEG at quality 75. A compression failure
                    // leaves compressedImage null, and no selfie is sent.
                    compressedImage = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setDestinationDirectoryPath(KotlinUtils.INSTANCE.getStoragePath(this,true))
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(selfieImgFile);
                }catch (Exception e){
                }

                // imageFile stays null when compression failed, which skips sendImage below.
                // imageUri is the value scanFaces decodes.
                imageFile=compressedImage;
                try {
                    imageUri = Uri.fromFile(compressedImage);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "capture image again "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, "Please capture image again "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            if (imageFile != null) {
                sendImage();
            }
        }
        // Also runs after the camera branch. A camera result matches no case in the switch, so
        // only REQUEST_RESULT does anything here.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case Constants.REQUEST_RESULT:
                    textActive("3");
                    cust_nameValue = data.getStringExtra("cust_nameValue");
                    zoneValue = data.getStringExtra("zoneValue");
                    circleValue = data.getStringExtra("circleValue");
                    clusterValue = data.getStringExtra("clusterValue ");
                    siteID_Value = data.getStringExtra("siteID_Value");
                    // All five filter values empty means no filter was chosen, so the most-visited
                    // list comes back.
                    if (cust_nameValue.isEmpty() && zoneValue.isEmpty() && siteID_Value.isEmpty() && circleValue.isEmpty() && clusterValue.isEmpty()) {
                        getRecentSearchSites("1");
                    }else {
                        textActive("2");
                        // Arguments come in column-name and value pairs. The filtered list
                        // replaces the adapter, so the search box then narrows these results.
                        ArrayList<SiteModel> filterList = local_db.getTTFilterList(
                                "customer_name", cust_nameValue,
                                "zone_name", zoneValue,
                                "circle_name", circleValue,
                                "cluster_name", clusterValue,
                                "siteid", siteID_Value);
                        siteAdapter = new SiteAdapter(context, filterList,this,false);
                        siteRecyclerView.setAdapter(siteAdapter);
                        if (filterList.size() == 0) {
                            noDataFound_tv.setVisibility(View.VISIBLE);
                        } else {
                            noDataFound_tv.setVisibility(View.GONE);
                        }

                    }
                    break;
            }
        }else {
            getRecentSearchSites("1");
        }
    }

    /**
     * Returns true when Google Play services face detection finds at least one face in the
     * compressed selfie at imageUri. An undecodable image gives false, and so does any exception,
     * which also shows a toast. The result is stored in isFace as well.
     */
    private boolean scanFaces() {
        try {
            showProgressBar();
            // Tracking is off because a single still frame is scanned. Landmarks and
            // classifications are requested so the face outlines can be drawn.
            FaceDetector detector = new FaceDetector.Builder(context)
                    .setTrackingEnabled(false)
                    .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                    .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                    .build();
            Bitmap decodedBitmap = Utils.decodeBitmapUri(this, imageUri);
            if (decodedBitmap != null) {
                // Draws onto a new bitmap with the decoded size and config, which gives one canvas
                // for both the detector frame and the face outlines.
                editedBitmap = Bitmap.createBitmap(decodedBitmap.getWidth(), decodedBitmap.getHeight(), decodedBitmap.getConfig());
                float scale = getResources().getDisplayMetrics().density;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.rgb(255, 61, 61));
                // Label size scales with screen density: at density 2.0, (int)(14 * 2.0) gives 28
                // px.
                paint.setTextSize((int) (14 * scale));
                paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);

                paint.setStrokeWidth(3f);

                Canvas tempCanvas = new Canvas(editedBitmap);
                tempCanvas.drawBitmap(decodedBitmap, 0, 0, paint);
                Frame frame = new Frame.Builder().setBitmap(editedBitmap).build();
                SparseArray<Face> faces = detector.detect(frame);
                // Each face gets a rectangle from its top-left position plus its width and height.
                // For example, position (100, 50) with size 200x240 spans to (300, 290). Each
                // landmark gets a 5 px circle.
                for (int i = 0; i < faces.size(); i++) {
                    Face thisFace = faces.valueAt(i);
                    float x1 = thisFace.getPosition().x;
                    float y1 = thisFace.getPosition().y;
                    float x2 = x1 + thisFace.getWidth();
                    float y2 = y1 + thisFace.getHeight();
                    tempCanvas.drawRect(x1, y1, x2, y2, paint);
                    for (Landmark landmark : thisFace.getLandmarks()) {
                        int cx = (int) (landmark.getPosition().x);
                        int cy = (int) (landmark.getPosition().y);
                        tempCanvas.drawCircle(cx, cy, 5, paint);
                    }
                }
                if (faces.size() == 0) {
                    isFace = false;
                } else {
                    isFace = true;
                }
            }else {
                isFace = false;
            }
            // The detector holds native resources and is released once the frame is processed.
            detector.release();
        }catch (Exception e) {
            isFace = false;
            e.printStackTrace();
            Toast.makeText(this,"Please capture face image again "+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
        hideProgressBar();
        return isFace;
    }

    /*---------method to send selfie Image to the server--------*/
    private void sendImage() {
        // Runs only once a compressed selfie exists. A face must be found before anything is
        // counted or sent; otherwise only a toast appears.
        FirebaseCrashlytics.getInstance().log("Send Img");
        if (scanFaces()) {
            HashMap<String, String> params = new HashMap<>();
            // The visit count and date are updated locally before the upload starts, so they
            // change whether the upload is sent now or queued.
            int site_visit_count=local_db.getSiteVisitCount(siteID);
            local_db.updateSiteVisitCount(siteID,site_visit_count+1);
            local_db.updateSiteVisitDate(siteID,Utils.formatCurrentDate());
            // Coordinates are the last known values in Constants and the time is the current
            // formatted date, all sent as strings.
            params.put("userid", sessionManager.getUserId() + "");
            params.put("siteid", sessionManager.getSiteId() + "");
            params.put("latitude", Constants.latitude_current + "");
            params.put("longitude", Constants.longitude_current + "");
            params.put("datetime", Utils.formatCurrentDate() + "");
            HashMap<String, VolleyMultipartRequest.DataPart> imageMap = new HashMap<>();
            String imgPath = "";
            // Keeps only the file name for the multipart part. For example,
            // "/data/files/SelfiImage12_t.jpg" becomes "/SelfiImage12_t.jpg" after the substring,
            // then "SelfiImage12_t.jpg" once the leading slash is dropped.
            if (!imageFile.toString().isEmpty()) {
                imgPath = imageFile.toString();
                imgPath = imgPath.substring(imgPath.lastIndexOf("/"), imgPath.length());
                imgPath = imgPath.startsWith("/") ? imgPath.substring(1) : "";
            }
            // The file bytes are read into memory and sent under the "source" field as image/jpeg.
            VolleyMultipartRequest.DataPart imageDataPart = new VolleyMultipartRequest.DataPart(imgPath, Utils.getByteArrayFromFilePath(imageFile.toString()), "image/jpeg");
            imageMap.put("source", imageDataPart);
            // Offline, the params and file path are stored as a "selfyimage" sync row with status
            // "0" for a later upload. Online, the multipart request goes out and its reply is
            // handled in onSuccess.
            if (!Utils.isNetworkAvailable(context)) {
                local_db.insertSyncData("selfyimage", Utils.getStringFromObject(params), imageFile.toString(), "0");
            } else {
                VolleySingleton.getInstance(context).addResponseListener("selfyimage", this);
                VolleySingleton.getInstance(context).postMethodMultipart("selfyimage", NetworkConstants.SEND_SELFI_IMAGE_TO_SERVER_ID, NetworkConstants.getConstants("selfyimage"), params, imageMap);
            }
            // The service screen opens right away in both cases and this activity finishes, so the
            // upload reply may arrive after this screen is gone.
            Intent serviceIntent = new Intent(context, ServiceActivity.class);
            startActivity(serviceIntent);
            overridePendingTransition(0,0);
            finish();

        }
        else {
            Toast.makeText(context,"Invalid selfie image. Please try again!",Toast.LENGTH_SHORT).show();
        }
    }

    /*--------method to get Search Filter -------*/
    private void getSearchFilter() {
        // Each keystroke filters the current adapter by the lowercased query and its length.
        // siteAdapter is null until some list has been shown, for example while a server sync is
        // still running, and the catch absorbs the resulting exception.
        searchApp_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String query = searchApp_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = searchApp_et.getText().length();
                    siteAdapter.filter(query, textlength);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*--------method to get Recent Search by Most Visit, Last Visit -------*/
    private void getRecentSearchSites(String type_) {
        // Types "1", "2" and "3" come from the Most Visited, Last Visited and Latest Visited
        // buttons and are passed straight to the database query.
        textActive("1");
        siteArrayList.clear();
        // The query result replaces siteArrayList outright and gets a fresh adapter, so any search
        // filter on the old adapter is dropped.
        siteArrayList = local_db.getSiteVisitCountList(type_);
        siteAdapter = new SiteAdapter(context, siteArrayList,this,false);
        siteRecyclerView.setAdapter(siteAdapter);
        if (siteArrayList.size() == 0) {
            noDataFound_tv.setText("No Recent Visit Site Found");
            noDataFound_tv.setVisibility(View.VISIBLE);
        } else {
            noDataFound_tv.setVisibility(View.GONE);
        }
        // An empty recent list falls back to the nearby list, which sets its own message when
        // nothing is near.
        if (siteArrayList.size() == 0) {
            getLocalDbSiteList(true);
        }

    }


    /*---------method to get Site list from local sqlite database -------*/
    private void getLocalDbSiteList(Boolean showList) {
        // Recomputes nearby sites from the stored list using the current Constants position. With
        // showList false it only refreshes nearByLocSitesList for the nearness check. With true it
        // also shows the sorted nearby sites and highlights Recent.
        localLocSitesList.clear();
        if (showList){
            textActive("1");
            siteArrayList.clear();
            siteArrayList = local_db.getSiteList();
            localLocSitesList = siteArrayList;
        }else {
            localLocSitesList = local_db.getSiteList();
        }
        ArrayList<SiteModel> nearbySites = new ArrayList<>();
        for (int i = 0; i < localLocSitesList.size(); i++) {
            // Each new model gets only the fields the list and the later steps need.
            SiteModel site_model = new SiteModel();
            // Sites whose latitude or longitude is "0" or empty are skipped. BackgroundDataSync
            // stores "0" for missing coordinates, so those sites never count as nearby.
            if (!(localLocSitesList.get(i).getSite_latitude().equals("0")) && !(localLocSitesList.get(i).getSite_longitude().isEmpty()) && localLocSitesList.get(i).getSite_latitude() != null && !(localLocSitesList.get(i).getSite_longitude().equals("0")) && localLocSitesList.get(i).getSite_longitude() != null && !(localLocSitesList.get(i).getSite_longitude().isEmpty())){
                site_model.setSiteid(localLocSitesList.get(i).getSiteid());
                site_model.setSitename(localLocSitesList.get(i).getSitename());
                site_model.setOwner_name(localLocSitesList.get(i).getOwner_name());
                site_model.setLocation(localLocSitesList.get(i).getLocation());
                site_model.setContact_no(localLocSitesList.get(i).getContact_no());
                site_model.setSite_latitude(localLocSitesList.get(i).getSite_latitude());
                site_model.setSite_longitude(localLocSitesList.get(i).getSite_longitude());
                site_model.setRadius(localLocSitesList.get(i).getRadius());
                site_model.setContact_no(localLocSitesList.get(i).getContact_no());
                site_model.setCustomer_id(localLocSitesList.get(i).getCustomer_id());
                try {
                    // A coordinate that fails to parse leaves the distance as SiteModel
                    // initialises it, and the site is then judged on that value.
                    if (!(localLocSitesList.get(i).getSite_latitude().equals("0")) && !(localLocSitesList.get(i).getSite_latitude().isEmpty()) && localLocSitesList.get(i).getSite_latitude() != null && !(localLocSitesList.get(i).getSite_longitude().equals("0")) && !(localLocSitesList.get(i).getSite_longitude().isEmpty()) && localLocSitesList.get(i).getSite_longitude() != null) {
                        site_model.setNearByDistance(Utils.distance(Constants.latitude_current, Constants.longitude_current, Double.parseDouble(localLocSitesList.get(i).getSite_latitude()), Double.parseDouble(localLocSitesList.get(i).getSite_longitude())));
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                // The comparison is strictly less than, so a site exactly at
                // Constants.nearbyRadius is left out.
                if (site_model.getNearByDistance() < Constants.nearbyRadius) {
                    nearbySites.add(site_model);
                }


            }

        }
        /*------ getting sorted list----------*/
        Collections.sort(nearbySites, new Comparator<SiteModel>() {
            @Override
            public int compare(SiteModel e1, SiteModel e2) {
                return Double.compare(e1.getNearByDistance(), e2.getNearByDistance());
            }
        });
        nearByLocSitesList.clear();
        nearByLocSitesList = nearbySites;
        // Only the showList path touches the adapter and the empty message. The message uses the
        // localized key once language data is loaded.
        if (showList) {
            siteAdapter = new SiteAdapter(context, nearbySites, this, false);
            siteRecyclerView.setAdapter(siteAdapter);
            if (nearbySites.size() == 0) {
                noDataFound_tv.setVisibility(View.VISIBLE);
                if (langModel!=null) {
                    noDataFound_tv.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(langModel.no_tt_fnd_loc_msg, "No Ticket Found Your Current Location"));
                }else {
                    noDataFound_tv.setText("No Ticket Found Your Current Location");
                }
            } else {
                noDataFound_tv.setVisibility(View.GONE);
            }
        }
    }

    /*-----method to show sorting popup ----------*/
    private void sortingPopup() {
        // Centres the dialog without dimming the screen behind it and applies the
        // DialogAnimation_2 style.
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        ImageView close_iv = dialogView.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Listeners are set on each opening, replacing the earlier ones. They fire only on a
        // change to checked, so picking the option that is already checked neither reloads nor
        // closes the dialog; the close icon does that.
        mostVisited_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getRecentSearchSites("1");
                    alertDialog.dismiss();
                }
            }
        });
        lastVisited_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getRecentSearchSites("2");
                    alertDialog.dismiss();
                }
            }
        });
        latestVisited_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getRecentSearchSites("3");
                    alertDialog.dismiss();
                }
            }
        });
        currentLocation_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getLocalDbSiteList(true);
                    alertDialog.dismiss();
                }
            }
        });
        // Not cancelable, so a back press or an outside tap does not close it. Only the close icon
        // or a new choice does.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /*------showing number of unsynced objects-----*/
    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every return to this screen. It shows the number of question
        // sync rows while syncing is needed and is hidden otherwise.
        if (local_db.isQuestionSyncingNeeded()) {
            counter_relative_layout.setVisibility(View.VISIBLE);
            int dataBaseCount = local_db.getQuestionSyncDataTableCount();
            counter_text.setText(dataBaseCount + "");
        } else {
            counter_relative_layout.setVisibility(View.GONE);
        }
    }

    /*----------method to get Site list from Server ---------*/
    public void getSiteList() {
        // Starts the sync chain. BackgroundDataSync parses the "syncsitedata" reply, and its
        // onPostExecute may start the customer services call, which leads on to language keys,
        // services, questions and visit submissions.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("syncsitedata", this);
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", sessionManager.getUserId());
            VolleySingleton.getInstance(context).postMethod("syncsitedata", NetworkConstants.SITE_LIST_SYNC_DATA_ID, NetworkConstants.getConstants("syncsitedata"), params);
        } else {
            noDataFound_tv.setVisibility(View.VISIBLE);
            // language data is loaded after this call in onCreate, so langModel can still be null here
            String networkMsg = getString(R.string.network_check_msg);
            if (langModel != null) {
                networkMsg = KotlinUtils.INSTANCE.getLanguageBasedKey(langModel.network_check_msg, networkMsg);
            }
            Toast.makeText(context, networkMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /*---------method to get List of Submission from server -------*/
    public void getVisitSubmissionList() {
        // Last step of the chain, called once the questions reply has been stored. Its reply
        // records the sync time.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("lastknownsite", this);
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", sessionManager.getUserId());
            VolleySingleton.getInstance(context).postMethod("lastknownsite", NetworkConstants.VISIT_SUBMISSION_DETAILS_ID, NetworkConstants.getConstants("lastknownsite"), params);
        } else {
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from BackgroundDataSync.onPostExecute when the customer service table is empty or
     * Utils.isSyncedBefore24Hrs returns true. Its reply triggers the language key fetch.
     */
    private void getCustomerServicesList() {
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(this).addResponseListener("customerservice", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(this).getMethod("customerservice", NetworkConstants.GET_CUSTOMER_SERVICES_ID, NetworkConstants.getConstants("customerservice"), params);
        } else {
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /*----------method to get service list from Server ---------*/
    private void getServicesList() {
        // Requested from the finally block of the language key reply, so it runs whether or not
        // those keys parsed.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(this).addResponseListener("service", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(this).getMethod("service", NetworkConstants.GET_SERVICES_ID, NetworkConstants.getConstants("service"), params);
        } else {
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
        }
    }
    /*----------method to get Question List from Server ---------*/
    private void getQuestionsApi() {
        // Touch stays blocked until the questions reply clears the flag or onFailure hides the
        // progress bar.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            VolleySingleton.getInstance(context).addResponseListener("questions", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(context).getMethod("questions", NetworkConstants.GET_QUESTIONS_ID, NetworkConstants.getConstants("questions"), params);
        } else {
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
        }
    }
    /*----------method to get  Different languages keys to change text action according to selected  Language---------*/
    private void getLanguageAppKeys() {
        // Fetches every language's label set. The reply is stored in the session, and
        // setTextMethod reads it on this screen's next onCreate.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("appkeys", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(context).getMethod("appkeys", NetworkConstants.GET_LANGUAGE_APPS_KEYS_ID, NetworkConstants.getConstants("appkeys"), params);
        } else {
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /*--------  on successfully getting response of api called -----------*/
    @Override
    public void onSuccess(String method_name, String response, int request_code) {
        // Each branch matches both the method name and the request code, so a reply is handled
        // only by the branch for the call that registered it. The site branch hands the raw
        // response to a background task instead of parsing it on the main thread.
        if (method_name.equals("syncsitedata") && request_code == NetworkConstants.SITE_LIST_SYNC_DATA_ID) {
            try {
                Log.e(TAG, "SITE_LIST_SYNC_DATA Response==> " + response);
                siteArrayList.clear();
                // The old site rows are replaced only at the end of doInBackground, once the whole
                // response has parsed. A response that fails to parse keeps them.
                BackgroundDataSync backgroundSync = new BackgroundDataSync(response);
                backgroundSync.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (method_name.equals("selfyimage") && request_code == NetworkConstants.SEND_SELFI_IMAGE_TO_SERVER_ID) {
            // The selfie upload reply is only logged, because sendImage has already counted the
            // visit locally.
            try {
                Log.e(TAG, "SEND_SELFI_IMAGE_TO_SERVER Response==> " + response);
                hideProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (method_name.equals("customerservice") && request_code == NetworkConstants.GET_CUSTOMER_SERVICES_ID) {
            // Customer service links are parsed into service, template and customer ids and
            // stored, and then the language key fetch starts.
            try {
                Log.e(TAG, "GET_CUSTOMER_SERVICES Response==> " + response);
                hideProgressBar();
                customerServiceArrayList.clear();
                JSONArray customerServicesArray = new JSONArray(response);
                for (int i = 0; i < customerServicesArray.length(); i++) {
                    JSONObject customerServicesObj = customerServicesArray.optJSONObject(i);
                    CustomerServiceModel customerServices = new CustomerServiceModel();
                    customerServices.setService_id(customerServicesObj.optString("service_id"));
                    customerServices.setTempid(customerServicesObj.optString("tempid"));
                    customerServices.setCustomer_id(customerServicesObj.optString("customer_id"));
                    customerServiceArrayList.add(customerServices);
                }
                local_db.setCustomerServiceTableList(customerServiceArrayList);
                getLanguageAppKeys();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (method_name.equals("appkeys") && request_code == NetworkConstants.GET_LANGUAGE_APPS_KEYS_ID) {
            try {
                // The reply nests a "language_array" JSON string. Each language has a name, an id
                // and a "datas" array of label objects, and each label object is mapped field by
                // field into a LanguageDataModel.
                ArrayList<ListLanguageModel> languageList = new ArrayList<>();
                // responseNewText is a UTF-8 decode of the response bytes used only in the log
                // line; parsing works on response itself.
                String responseNewText = new String(response.getBytes(), "UTF-8");
                JSONObject jsonObject = new JSONObject(response);
                Log.e(TAG, "GET_LANGUAGE_APPS_KEYS Response==> " + responseNewText);
                String languageArrayJson = jsonObject.optString("language_array");
                JSONArray languageArray = new JSONArray(languageArrayJson);
                for (int j = 0; j < languageArray.length(); j++) {
                    JSONObject languageObject = languageArray.optJSONObject(j);
                    ListLanguageModel listLanguage = new ListLanguageModel();
                    listLanguage.setLanguage_name(languageObject.optString("language_name"));
                    listLanguage.setLanguage_id(languageObject.optString("language_id"));
                    // getting model class objects from json array
                    ArrayList<LanguageDataModel> dataModelArrayList = new ArrayList<>();
                    dataModelArrayList.clear();
                    JSONArray labelArray = new JSONArray(languageObject.optString("datas"));
                    for (int k = 0; k < labelArray.length(); k++) {
                        JSONObject labelObject = labelArray.optJSONObject(k);
                        LanguageDataModel dataModel = new LanguageDataModel();
                        dataModel.setApp_name(labelObject.optString("app_name"));
                        dataModel.setNetwork_check_msg(labelObject.optString("network_check_msg"));
                        dataModel.setTimeIntervalMsg(labelObject.optString("customer_interval_msg"));
                        dataModel.setValid_username(labelObject.optString("valid_username"));
                        dataModel.setValid_password(labelObject.optString("valid_password"));
                        dataModel.setLogout_text_title(labelObject.optString("logout_text_title"));
                        dataModel.setYes(labelObject.optString("yes"));
                        dataModel.setNo(labelObject.optString("no"));
                        dataModel.setLogout_text(labelObject.optString("logout_text"));
                        dataModel.setService_id(labelObject.optString("service_id"));
                        dataModel.setService_type(labelObject.optString("service_type"));
                        dataModel.setMenu_sites(labelObject.optString("menu_sites"));
                        dataModel.setMenu_sync(labelObject.optString("menu_sync"));
                        dataModel.setMenu_map(labelObject.optString("menu_map"));
                        dataModel.setMenu_site_list(labelObject.optString("menu_site_list"));
                        dataModel.setMenu_about_us(labelObject.optString("menu_about_us"));
                        dataModel.setMenu_logout(labelObject.optString("menu_logout"));
                        dataModel.setMenu_select_language(labelObject.optString("menu_select_language"));
                        dataModel.setTitle_SiteListActivity(labelObject.optString("title_SiteListActivity"));
                        dataModel.setTitle_ProfileActivity(labelObject.optString("title_ProfileActivity"));
                        dataModel.setTitle_MoreActivity(labelObject.optString("title_MoreActivity"));
                        dataModel.setTitle_AboutUsActivity(labelObject.optString("title_AboutUsActivity"));
                        dataModel.setTitle_MapActivity(labelObject.optString("title_MapActivity"));
                        dataModel.setTitle_QuestionsActivity(labelObject.optString("title_QuestionsActivity"));
                        dataModel.setTitle_ServicesActivity(labelObject.optString("title_ServicesActivity"));
                        dataModel.setTitle_SiteActivity(labelObject.optString("title_SiteActivity"));
                        dataModel.setTitle_SyncActivity(labelObject.optString("title_SyncActivity"));
                        dataModel.setSubmit_btn(labelObject.optString("submit_btn"));
                        dataModel.setBottom_home(labelObject.optString("bottom_home"));
                        dataModel.setBottom_site(labelObject.optString("bottom_site"));
                        dataModel.setBottom_other(labelObject.optString("bottom_other"));
                        dataModel.setBottom_profile(labelObject.optString("bottom_profile"));
                        dataModel.setQuestion_validation(labelObject.optString("question_validation"));
                        dataModel.setQuestion_image_validation(labelObject.optString("question_image_validation"));
                        dataModel.setSearch_box(labelObject.optString("search_box"));
                        dataModel.setQuestion_edit_text_hint(labelObject.optString("question_edit_text_hint"));
                        dataModel.setMap_heading(labelObject.optString("map_heading"));
                        dataModel.setBottom_trouble(labelObject.optString("bottom_trouble"));
                        dataModel.setNew_ticket(labelObject.optString("new_ticket"));
                        dataModel.setPlanned_ticket(labelObject.optString("planned_ticket"));
                        dataModel.setClosed_ticket(labelObject.optString("closed_ticket"));
                        dataModel.setTitle_TicketDashboardActivity(labelObject.optString("title_TicketDashboardActivity"));
                        dataModel.setTitle_TicketSiteActivity(labelObject.optString("title_TicketSiteActivity"));
                        dataModel.setTitle_dashboardActivity(labelObject.optString("title_dashboardActivity"));
                        dataModel.setOpenTicket(labelObject.optString("openTicket"));
                        dataModel.setNewFragment(labelObject.optString("newFragment"));
                        dataModel.setTodayFragment(labelObject.optString("todayFragment"));
                        dataModel.setUpcomingFragment(labelObject.optString("upcomingFragment"));
                        dataModel.setClearFragment(labelObject.optString("clearFragment"));
                        dataModel.setTitle_ResolvedTicketActivity(labelObject.optString("title_ResolvedTicketActivity"));
                        dataModel.setAction_ticket_radio_btn(labelObject.optString("action_ticket_radio_btn"));
                        dataModel.setSuccess(labelObject.optString("success"));
                        dataModel.setFail(labelObject.optString("fail"));
                        dataModel.setFail_remark_hint(labelObject.optString("fail_remark_hint"));
                        dataModel.setFault_hint(labelObject.optString("fault_hint"));
                        dataModel.setLocation_id_hint(labelObject.optString("location_id_hint"));
                        dataModel.setRoot_cause_hint(labelObject.optString("root_cause_hint"));
                        dataModel.setAction_taken_hint(labelObject.optString("action_taken_hint"));
                        dataModel.setTicket_url_hint(labelObject.optString("ticket_url_hint"));
                        dataModel.setReason_hint(labelObject.optString("reason_hint"));
                        dataModel.setReplan_hint(labelObject.optString("replan_hint"));
                        dataModel.setUrl_valid_toast(labelObject.optString("url_valid_toast"));
                        dataModel.setUrl_prefix_valid_toast(labelObject.optString("url_prefix_valid_toast"));
                        dataModel.setFault_code_valid_toast(labelObject.optString("fault_code_valid_toast"));
                        dataModel.setLocation_id_valid_toast(labelObject.optString("location_id_valid_toast"));
                        dataModel.setProblem_found_valid_toast(labelObject.optString("problem_found_valid_toast"));
                        dataModel.setAction_taken_resolve_valid_toast(labelObject.optString("action_taken_resolve_valid_toast"));
                        dataModel.setFail_remark_valid_toast(labelObject.optString("fail_remark_valid_toast"));
                        dataModel.setReason_not_resolve_valid_toast(labelObject.optString("reason_not_resolve_valid_toast"));
                        dataModel.setNext_plan_date_valid_toast(labelObject.optString("next_plan_date_valid_toast"));
                        dataModel.setTitle_troubleTicketTabActivity(labelObject.optString("title_troubleTicketTabActivity"));
                        dataModel.setResolved_btn(labelObject.optString("resolved_btn"));
                        dataModel.setNot_resolved_btn(labelObject.optString("not_resolved_btn"));
                        dataModel.setTt_id_text(labelObject.optString("tt_id_text"));
                        dataModel.setCustomer_name_text(labelObject.optString("customer_name_text"));
                        dataModel.setSite_id_text(labelObject.optString("site_id_text"));
                        dataModel.setSite_name_text(labelObject.optString("site_name_text"));
                        dataModel.setSite_address(labelObject.optString("site_address"));
                        dataModel.setAlarm_name(labelObject.optString("alarm_name"));
                        dataModel.setTt_sub_category(labelObject.optString("tt_sub_category"));
                        dataModel.setTt_reopen_time(labelObject.optString("tt_reopen_time"));
                        dataModel.setTt_source(labelObject.optString("tt_source"));
                        dataModel.setTt_status(labelObject.optString("tt_status"));
                        dataModel.setTt_description(labelObject.optString("tt_description"));
                        dataModel.setTt_fault_code(labelObject.optString("tt_fault_code"));
                        dataModel.setTt_location_id(labelObject.optString("tt_location_id"));
                        dataModel.setTt_problem_found(labelObject.optString("tt_problem_found"));
                        dataModel.setTt_action_taken_to_resolve(labelObject.optString("tt_action_taken_to_resolve"));
                        dataModel.setTt_reason(labelObject.optString("tt_reason"));
                        dataModel.setTt_re_plan(labelObject.optString("tt_re_plan"));
                        dataModel.setTt_footage_request(labelObject.optString("tt_footage_request"));
                        dataModel.setEmpty(labelObject.optString("empty"));
                        dataModel.setSite_id_adapter(labelObject.optString("site_id_adapter"));
                        dataModel.setCategory_adapter(labelObject.optString("category_adapter"));
                        dataModel.setSub_category_adapter(labelObject.optString("sub_category_adapter"));
                        dataModel.setSource_system_adapter(labelObject.optString("source_system_adapter"));
                        dataModel.setSource_manual_adapter(labelObject.optString("source_manual_adapter"));
                        dataModel.setTt_number_adapter(labelObject.optString("tt_number_adapter"));
                        dataModel.setTt_source_adapter(labelObject.optString("tt_source_adapter"));
                        dataModel.setToday_plan_adapter(labelObject.optString("today_plan_adapter"));
                        dataModel.setToday_plan_logo_adapter(labelObject.optString("today_plan_logo_adapter"));
                        dataModel.setClose_date_adapter(labelObject.optString("close_date_adapter"));
                        dataModel.setUpcoming_plan_date(labelObject.optString("upcoming_plan_date"));
                        dataModel.setTitle_PlannedTicketActivity(labelObject.optString("title_PlannedTicketActivity"));
                        dataModel.setTitle_CloseTicketActivity(labelObject.optString("title_CloseTicketActivity"));
                        dataModel.setAcknowledge_btn(labelObject.optString("acknowledge_btn"));
                        dataModel.setSearch_flt_title(labelObject.optString("search_flt_title"));
                        dataModel.setFlt_cst_wise(labelObject.optString("flt_cst_wise"));
                        dataModel.setFlt_zonewise(labelObject.optString("flt_zonewise"));
                        dataModel.setFlt_circlwise(labelObject.optString("flt_circlwise"));
                        dataModel.setFlt_clusterwise(labelObject.optString("flt_clusterwise"));
                        dataModel.setNo_tt_fnd_loc_msg(labelObject.optString("no_tt_fnd_loc_msg"));
                        dataModel.setSrch_mst_visited(labelObject.optString("srch_mst_visited"));
                        dataModel.setSrch_lst_visited(labelObject.optString("srch_lst_visited"));
                        dataModel.setSrch_latst_visited(labelObject.optString("srch_ltst_visited"));
                        dataModel.setSrch_crt_loc(labelObject.optString("srch_crt_loc"));
                        dataModel.setTimzone_atm_err_msg(labelObject.optString("timzone_atm_err_msg"));
                        dataModel.setN_crt_loc_msg(labelObject.optString("n_crt_loc_msg"));
                        dataModel.setSite_rcnt_rbtn(labelObject.optString("site_rcnt_rbtn"));
                        dataModel.setSite_flt_rbtn(labelObject.optString("site_flt_rbtn"));
                        dataModel.setMap_nearby_rbtn(labelObject.optString("map_nearby_rbtn"));
                        dataModel.setMap_all_rbtn(labelObject.optString("map_all_rbtn"));
                        dataModel.setSite_cor_err_msg(labelObject.optString("site_cor_err_msg"));
                        dataModel.setMenu_site_visited(labelObject.optString("menu_site_visited"));
                        dataModelArrayList.add(dataModel);

                    }
                    listLanguage.setDataArrayList(dataModelArrayList);
                    languageList.add(listLanguage);

                }
                // Saved in the session as a whole. Labels on this screen change only when
                // setTextMethod runs again.
                sessionManager.setLanguageArrayList(languageList);
                hideProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
            } finally {
                // Runs in finally, so services are refreshed even when the language reply failed
                // to parse, provided the service table is empty or Utils.isSyncedBefore24Hrs
                // returns true.
                if (local_db.getServiceTableCount()==0 || Utils.isSyncedBefore24Hrs(sessionManager)){
                    getServicesList();
                }
            }
        } else if (method_name.equals("service") && request_code == NetworkConstants.GET_SERVICES_ID) {
            try {
                serviceArrayList.clear();
                hideProgressBar();
                Log.e(TAG, "GET_SERVICES Response==> " + response);
                // The stored services are deleted before the reply is parsed, so a reply that
                // fails to parse leaves the table empty until the next fetch.
                local_db.deleteServiceTable();
                JSONArray servicesArray = new JSONArray(response);
                for (int i = 0; i < servicesArray.length(); i++) {
                    JSONObject servicesObj = servicesArray.optJSONObject(i);
                    ServiceModel services = new ServiceModel();
                    services.setId(servicesObj.optString("id"));
                    services.setService_type(servicesObj.optString("service_type"));
                    services.setCustomer_id(servicesObj.optString("customer_id"));
                    serviceArrayList.add(services);
                }
                local_db.setServiceTableList(serviceArrayList);
                // Questions are fetched next only when their table is empty or
                // Utils.isSyncedBefore24Hrs returns true, so the chain can end here.
                if (local_db.getQuestionTableCount()==0 || Utils.isSyncedBefore24Hrs(sessionManager)){
                    getQuestionsApi();
                }
            }catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
            }
        } else if (method_name.equals("questions") && request_code == NetworkConstants.GET_QUESTIONS_ID) {
            try {
                Log.e(TAG, "GET_QUESTIONS Response==> " + response);
                hideProgressBar();
                // Clears the touch block set in getQuestionsApi. hideProgressBar just above clears
                // the same flag.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Both tables are emptied first, then rewritten from this reply in one batch each.
                local_db.deleteQuestionTable();
                local_db.deleteAnswerTable();
                answerList.clear();
                ArrayList<QuestionModel> questionArrayList = new ArrayList<>();
                JSONArray questionsArray = new JSONArray(response);
                for (int i = 0; i < questionsArray.length(); i++) {
                    JSONObject questionsObj = questionsArray.optJSONObject(i);
                    QuestionModel question = new QuestionModel();
                    String quesId = questionsObj.optString("question_id");
                    String languageId = questionsObj.optString("language_id");
                    String customerId = questionsObj.optString("customer_id");
                    question.setId(questionsObj.optString("id"));
                    question.setQuestion_id(questionsObj.optString("question_id"));
                    question.setCustomer_id(questionsObj.optString("customer_id"));
                    question.setLanguage_id(questionsObj.optString("language_id"));
                    question.setTool_type(questionsObj.optString("tool_type"));
                    question.setService_id(questionsObj.optString("service_id"));
                    question.setAnswer_type_status(questionsObj.optString("tool_type"));
                    question.setQuestion(questionsObj.optString("question"));
                    question.setValidation_size(questionsObj.optString("validation_size"));
                    question.setValidation_special_char(questionsObj.optString("validation_special_char"));
                    question.setImage_flag(questionsObj.optString("image_flag"));
                    question.setAnswer(questionsObj.optString("answer"));
                    // Each question's "answer" value is stored raw and also parsed as a JSON array
                    // of options. Every option takes its parent's question, language and customer
                    // ids so it can be joined back. For example, a question with three options
                    // adds three rows to answerList.
                    String answers = questionsObj.optString("answer");
                    ArrayList<AnswerModel> answerArrayList = new ArrayList<>();
                    JSONArray answerArray = new JSONArray(answers);
                    for (int j = 0; j < answerArray.length(); j++) {
                        JSONObject answerArrayObj = answerArray.optJSONObject(j);
                        AnswerModel answer = new AnswerModel();
                        answer.setQuestion_id(quesId);
                        answer.setLanguage_id(languageId);
                        answer.setCustomer_id(customerId);
                        answer.setAnswer(answerArrayObj.optString("answer"));
                        answer.setReason_flag(answerArrayObj.optString("image_flag"));
                        answer.setDefault_select(answerArrayObj.optString("default_select"));
                        answerArrayList.add(answer);
                        answerList.add(answer);
                    }
                    questionArrayList.add(question);
                }
                local_db.setQuestionsData(questionArrayList);
                local_db.setAnswerData(answerList);
                // Visit submissions are fetched once the questions and answers are stored, which
                // closes the chain.
                getVisitSubmissionList();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (method_name.equals("lastknownsite") && request_code == NetworkConstants.VISIT_SUBMISSION_DETAILS_ID) {
            try {
                Log.e(TAG, "GET_VISIT Submission Response==> " + response);
                hideProgressBar();
                // Past submissions replace the stored ones, and each keeps only the site code and
                // the record date.
                visitSubmissionArrayList.clear();
                local_db.deleteVisitSubmissionTable();
                JSONArray submissionArray = new JSONArray(response);
                for (int i = 0; i < submissionArray.length(); i++) {
                    JSONObject submissionObj = submissionArray.optJSONObject(i);
                    VisitSubmissionModel submission = new VisitSubmissionModel();
                    submission.setSiteCode(submissionObj.optString("site_code"));
                    submission.setSubmitTime(submissionObj.optString("record_date"));
                    visitSubmissionArrayList.add(submission);
                }
                local_db.insertSiteVisitSubmission(visitSubmissionArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // Runs in finally, so even a reply that fails to parse counts as a completed sync
                // for Utils.isSyncedBefore24Hrs, which decides whether these calls run again.
                sessionManager.setLastSyncTime(Utils.getDateTime());
            }
        }
    }
    /*----------on failing of api--------*/
    @Override
    public void onFailure(String method_name, VolleyError volleyError, int requestCode) {
        // A failed request only hides progress and reports the error. A failure in the middle of
        // the sync chain therefore ends the chain there, and the later steps wait for the next
        // sync.
        hideProgressBar();
        Log.e(TAG, "Volley Error==> " + volleyError);
        Utils.volleyError(volleyError, this);
    }

    /*------ show progress bar at the time of hitting api-------*/
    public void showProgressBar() {
        // Blocks all touches on the window while a request runs. Every path out of a request must
        // reach hideProgressBar, or the screen stays unresponsive.
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    /* -----------hiding progress bar ---------*/
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /*--------task to set different languages data -------*/
    private void setTextMethod() {
        // Finds the language whose id matches the session's language id and applies its labels to
        // the title, search hint, tabs, sort options and card labels.
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int i = 0; i < arrayListLanguage.size(); i++) {
            int id;
            id = Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());
            try {
                // Parsed again on each pass of the loop. A non-numeric session id leaves check_id
                // at its previous value, 0 at first, so then only a language with id 0 matches.
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (id == (check_id)) {
                ArrayList<LanguageDataModel> dataArrayList = arrayListLanguage.get(i)
                        .getDataArrayList();
                // Every label set of the matching language is applied in order, so with several
                // sets the last one wins, including for langModel.
                for (int j = 0; j < dataArrayList.size(); j++) {
                    setTitle(dataArrayList.get(j).getTitle_SiteActivity());
                    title_tv.setTextColor(getResources().getColor(R.color.white_text_color));
                    title_tv.setText(dataArrayList.get(j).getTitle_SiteActivity());
                    searchApp_et.setHint(dataArrayList.get(j).getSearch_box());
                    try {
                        // Keeps the "nn" placeholder, which clickEventFromSiteAdapter fills with
                        // the minutes left.
                        timeIntervalMsg= dataArrayList.get(j).getTimeIntervalMsg();
                    }catch (Exception e){
                        timeIntervalMsg="";
                    }
                    langModel = dataArrayList.get(j);
                    home_tv.setText(dataArrayList.get(j).getMenu_sites());
                    siteList_tv.setText(dataArrayList.get(j).getBottom_site());
                    profile_tab_tv.setText(dataArrayList.get(j).getBottom_other());
                    mostVisited_rb.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(dataArrayList.get(j).srch_mst_visited,"Most Visited"));
                    lastVisited_rb.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(dataArrayList.get(j).srch_lst_visited,"Last Visited"));
                    latestVisited_rb.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(dataArrayList.get(j).srch_latst_visited,"Latest Visited"));
                    currentLocation_rb.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(dataArrayList.get(j).srch_crt_loc,"Current Location"));
                    recent_tv.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(dataArrayList.get(j).site_rcnt_rbtn,"Recent"));
                    filter_tv.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(dataArrayList.get(j).site_flt_rbtn,"Filter"));
                }
            }
        }
    }


    /*----------event from site adapter after clicking----------*/
    @Override
    public void clickEventFromSiteAdapter(String siteID_) {

        // A visit is allowed only while Utils.isTimeZoneAutomatic returns true. Otherwise a dialog
        // sends the user to the system date settings.
        if (Utils.isTimeZoneAutomatic(SiteActivity.this)) {
            lastSiteSubmittedTime = local_db.getSubmittedSiteVisit(siteID_);
            // A site with an earlier submission is blocked until its interval passes. With a
            // 60-minute interval and a submission 45 minutes ago, 45 < 60, so the toast reports 15
            // minutes. An empty submission time skips the check.
            if (!lastSiteSubmittedTime.equals("") && (Utils.getDifferenceInMinutes(lastSiteSubmittedTime)) < local_db.getTimeIntervalForSite(siteID_)) {
                if (timeIntervalMsg==null || timeIntervalMsg.isEmpty()) {
                    Toast.makeText(SiteActivity.this, "You can submit this site again only after " + (local_db.getTimeIntervalForSite(siteID_) - (Utils.getDifferenceInMinutes(lastSiteSubmittedTime))) + " minutes", Toast.LENGTH_SHORT).show();
                }else {
                    long interval_minute =local_db.getTimeIntervalForSite(siteID_) - (Utils.getDifferenceInMinutes(lastSiteSubmittedTime));
                    String intervel_minute_str = String.valueOf(interval_minute);
                    // The localized message holds "nn" where the minutes go, so "Wait nn minutes"
                    // becomes "Wait 15 minutes" in the example above.
                    String interval_minute_final =timeIntervalMsg.replace("nn",intervel_minute_str);
                    Toast.makeText(SiteActivity.this, interval_minute_final, Toast.LENGTH_SHORT).show();
                }

            } else {
                // Nearness is judged on nearByLocSitesList from the last getLocalDbSiteList run,
                // not on a fresh location.
                if (checkifSiteIsNearLocation(siteID_)) {
                    ClickImageFromCamera();
                    // Set right after the camera launch. startActivityForResult returns at once,
                    // so the id is in place before onSaveInstanceState or onActivityResult can
                    // run.
                    siteID = siteID_;
                } else {
                    Toast.makeText(SiteActivity.this, KotlinUtils.INSTANCE.getLanguageBasedKey(langModel == null ? null : langModel.n_crt_loc_msg,"Site is not near the current location to proceed"), Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            Utils.showDialog(context,context.getString(R.string.set_timezone_automatic),new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                }
            });
        }
    }

    /*---------method to check whether the site is in the nearby sites list -------*/
    public Boolean checkifSiteIsNearLocation(String ID) {
        // Scans the list in order by site id, so an empty nearby list refuses every site.
        for (int i = 0; i < nearByLocSitesList.size(); i++) {
            if (nearByLocSitesList.get(i).getSiteid().equals(ID)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared sorting dialog is dismissed so it does not outlive the activity window.
        if(alertDialog!=null){
            alertDialog.dismiss();
            alertDialog=null;
        }
        // BaseActivity.updateCount keeps no badge of a destroyed screen.
        if (counter_relative_layout == findViewById(R.id.counter_relative_layout)) {
            counter_relative_layout = null;
        }
    }
    /*-------action to perform on clicking back button----*/
    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms closes the screen. The first press only shows a toast
        // and arms the flag, which the delayed runnable resets.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(context, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void setAlarmForOfflineNotification() {
        // Fires OfflineDataNotificationReceiver about every hour (1000 * 60 * 60 = 3,600,000 ms),
        // starting now and waking the device. Inexact repeating lets the system batch the alarm.
        Calendar alarmStartTime = Calendar.getInstance();
        Intent myIntent = new Intent(this, OfflineDataNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), 1000 * 60 * 60, pendingIntent);
    }

    /**
     * Parses and stores the syncsitedata response off the main thread. The caller has already
     * cleared siteArrayList. An AsyncTask instance runs only once, so a new one
     * is made per response.
     */
    private class BackgroundDataSync extends AsyncTask<String, Void, String> {
        /**
         * Raw syncsitedata reply, set once in the constructor and parsed in doInBackground.
         */
        private String response = "";

        public BackgroundDataSync(String responses) {
            this.response = responses;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the main thread before the work starts, so the progress bar and the
                // touch block go up here.
                showProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The reply wraps the site array as a JSON string under "datas", so it is read as
                // a string and parsed a second time.
                String datas = new JSONObject(response).optString("datas");
                JSONArray siteArray = new JSONArray(datas);
                for (int i = 0; i < siteArray.length(); i++) {
                    JSONObject siteObject = siteArray.getJSONObject(i);
                    SiteModel siteSync = new SiteModel();
                    siteSync.setSiteid(siteObject.optString("site_code"));
                    siteSync.setSitename(siteObject.optString("site_name"));
                    siteSync.setLocation(siteObject.optString("site_address"));
                    siteSync.setCustomer_id(siteObject.optString("customer_id"));
                    // Visit count and date start fresh for every synced site, because the table is
                    // rebuilt from this list.
                    siteSync.setSite_visit_count(0);
                    siteSync.setVisit_date("");
                    siteSync.setCustomer_interval(siteObject.optString("customer_interval"));
                    // For a JSON null, optString returns the text "null", and for a missing key it
                    // returns an empty string. Both become "0", which marks a site without
                    // coordinates.
                    if (siteObject.optString("site_latitude")!=null && !(siteObject.optString("site_latitude").equals("null")) && !(siteObject.optString("site_latitude").isEmpty())) {
                        siteSync.setSite_latitude(siteObject.optString("site_latitude"));
                    } else {
                        siteSync.setSite_latitude("0");
                    }
                    if (siteObject.optString("site_longitude")!=null && !(siteObject.optString("site_longitude").equals("null")) && !(siteObject.optString("site_longitude").isEmpty())) {
                        siteSync.setSite_longitude(siteObject.optString("site_longitude"));
                    } else {
                        siteSync.setSite_longitude("0");
                    }
                    siteSync.setOwner_name(siteObject.optString("owner_name"));
                    siteSync.setContact_no(siteObject.optString("contact_no"));
                    siteSync.setImage(siteObject.optString("image"));
                    siteSync.setImage2(siteObject.optString("image2"));
                    siteSync.setRadius(siteObject.optString("radius"));
                    // Checks the raw values again. A site with "0", empty or "null" coordinates
                    // gets distance 0.0, while a valid one is measured from the Constants position
                    // at sync time.
                    if (!(siteObject.optString("site_latitude").equals("0")) && siteObject.optString("site_latitude")!=null && !(siteObject.optString("site_latitude").equals("null")) && !(siteObject.optString("site_latitude").isEmpty()) && !(siteObject.optString("site_longitude").equals("0")) && siteObject.optString("site_longitude")!=null && !(siteObject.optString("site_longitude").equals("null")) && !(siteObject.optString("site_longitude").isEmpty())) {
                        try {
                            siteSync.setNearByDistance(Utils.distance(Constants.latitude_current, Constants.longitude_current, Double.parseDouble(siteObject.optString("site_latitude")), Double.parseDouble(siteObject.optString("site_longitude"))));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        siteSync.setNearByDistance(0.0);
                    }
                    siteSync.setTt_count("0");
                    siteSync.setCircle_id(siteObject.optString("circle_id"));
                    siteSync.setCircle_name(siteObject.optString("circle_name"));
                    siteSync.setZone_name(siteObject.optString("zone_name"));
                    siteSync.setZone_id(siteObject.optString("zone_id"));
                    siteSync.setCustomer_name(siteObject.optString("customer_name"));
                    siteSync.setCluster_name(siteObject.optString("cluster_name"));
                    siteArrayList.add(siteSync);
                }
                // These database writes run on the background thread, so rebuilding a large site
                // table does not hold up the UI.
                local_db.deleteSiteTable();
                local_db.setSiteSyncTableData(siteArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is not used; onPostExecute ignores its argument.
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                super.onPostExecute(s);
                // Back on the main thread, the progress bar is hidden and the most-visited list is
                // shown from the rebuilt table.
                hideProgressBar();
                getRecentSearchSites("1");
                // Customer services are requested next only when their table is empty or
                // Utils.isSyncedBefore24Hrs returns true; otherwise the chain ends here.
                if (local_db.getCustomerServiceTableCount()==0 || Utils.isSyncedBefore24Hrs(sessionManager)){
                    getCustomerServicesList();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

}
