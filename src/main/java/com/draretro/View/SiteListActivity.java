/*
 * Shows the user's sites from a local SQLite table and lets the user attach photos to a site,
 * record the current GPS position for it, or narrow the list with filters picked in
 * SearchActivity. A sync response is parsed on a background thread into siteArrayList and written
 * to the table, which is then read back into a fresh adapter. A row tap stores the row index in
 * cameraPosition and the tap type in dataType. A photo tap then launches the camera, and
 * onActivityResult compresses the picture, writes its path to the table and to the row on screen,
 * and uploads it. filterStatus decides whether cameraPosition indexes siteArrayList or
 * filterArrayList, so the two must stay in step, and onSaveInstanceState keeps all of this state
 * across recreation.
 */
package com.draretro.View;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.draretro.R;
import com.draretro.Model.GPSTracker;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyMultipartRequest;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.Presenter.SiteListAdapter;
import com.draretro.Presenter.SiteListAdapterInterface;
import com.draretro.Utility.Constants;
import com.draretro.Utility.KotlinUtils;
import com.draretro.Utility.Utils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens on three channels: Volley replies for the sync and image requests, row taps from
 * SiteListAdapter through onClick(int, String, String), and taps on the bottom tabs through
 * onClick(View).
 */
public class SiteListActivity extends BaseActivity implements VolleyResponseListener, SiteListAdapterInterface, View.OnClickListener {
    private static final String TAG = SiteListActivity.class.getSimpleName();
    private Toolbar toolbar;
    private Activity context;
    private RecyclerView siteRecyclerView;
    private SiteListAdapter siteListAdapter;
    /**
     * The full site list as read from the local table. It is the list on screen while filterStatus
     * is false, and the one cameraPosition indexes in that state.
     */
    private ArrayList<SiteModel> siteArrayList = new ArrayList<>();
    private SessionManager sessionManager;
    private SQLite_DataHelper local_db;
    private EditText search_et;
    private TextView noDataFound_tv;
    private ProgressBar progressBar;

    private LinearLayout site_LinearLayout;
    private TextView siteList_tv;
    private TextView home_tv;
    private LinearLayout siteList_LinearLayout;
    private LinearLayout more_LinearLayout;
    private TextView profile_tab_tv;
    private LinearLayout linear_layout;
    private TextView filter_tv;
    /**
     * Distance from the user's position at sync time, copied from the tapped row so the rebuilt
     * row keeps it.
     */
    private Double nearByDistance = 0.0;
    /**
     * dataType holds the type of the last row tap ("camera1", "camera2" or "location"), and the
     * photo code uses it to choose which of the two image slots to fill; imageName is the name of
     * the file the camera writes.
     */
    private String dataType = "",imageName="";


    /**
     * Request parameters, rebuilt on every upload call; the data-part map holds the file sent
     * under "source".
     */
    private HashMap<String, String> updateImageHashMap, updateLocationHashMap;
    private HashMap<String, VolleyMultipartRequest.DataPart> updateImageDataPartMap;
    /**
     * Adapter position of the last tapped row, used as an index into filterArrayList or
     * siteArrayList depending on filterStatus at the time the camera result comes back.
     */
    private int cameraPosition;
    /**
     * Scratch copies of the tapped row's fields, filled in onActivityResult before the replacement
     * SiteModel is built.
     */
    private String siteid = "", sitename = "", location = "", site_latitude = "", site_longitude = "",
            owner_name = "", contact_no = "", image = "", image2 = "", radius = "", cust_nameValue = "";
    /**
     * Filter values returned by SearchActivity; when all five are empty no filter is applied.
     */
    private String zoneValue = "", circleValue = "", clusterValue = "", siteID_Value = "";
    private File capturedImgFile;
    /**
     * Selected language id parsed from the session; it starts at 0 and keeps its last value if
     * parsing fails.
     */
    private int check_id = 0;
    /**
     * True while filterArrayList is the list shown; it also chooses which list row taps and camera
     * results refer to.
     */
    private boolean filterStatus = false;
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();

    /**
     * Rows matching the current filter, as returned by getTTFilterList.
     */
    private ArrayList<SiteModel> filterArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path saved in onSaveInstanceState under "capt_file_path",
        // with the tapped row, its image slot and the filter on screen. Without them, a camera
        // result that arrives after the activity was recreated could not find the captured file
        // or the row it belongs to.
        if (savedInstanceState != null) {
            if (capturedImgFile == null) {
                if (savedInstanceState.getString("capt_file_path") != null) {
                    capturedImgFile = new File(savedInstanceState.getString("capt_file_path"));
                }
            }
            cameraPosition = savedInstanceState.getInt("camera_position");
            dataType = savedInstanceState.getString("data_type", "");
            filterStatus = savedInstanceState.getBoolean("filter_status");
            // The array order (customer, zone, circle, cluster, site id) must match the order
            // written in onSaveInstanceState.
            String[] filter = savedInstanceState.getStringArray("filter_values");
            if (filterStatus && filter != null) {
                cust_nameValue = filter[0];
                zoneValue = filter[1];
                circleValue = filter[2];
                clusterValue = filter[3];
                siteID_Value = filter[4];
            }
        }

        setContentView(R.layout.activity_site_list);
        // idInit must run before the table check below, because it is the step that assigns
        // local_db and the views that getLocalDbSiteList fills.
        idInit();
        // When the table has no rows, no adapter is created here and the list stays empty until a
        // sync or a filter result sets one.
        if (local_db.getSiteTableCount() != 0) {
            getLocalDbSiteList();
        }
        // A filter restored above is applied again, so cameraPosition indexes the same rows.
        if (filterStatus) {
            // getTTFilterList takes five column and value pairs, in the same order as the values
            // restored above.
            filterArrayList = local_db.getTTFilterList("customer_name", cust_nameValue,
                    "zone_name", zoneValue, "circle_name", circleValue, "cluster_name",
                    clusterValue, "siteid", siteID_Value);
            siteListAdapter = new SiteListAdapter(context, filterArrayList, this);
            siteRecyclerView.setAdapter(siteListAdapter);
        }
        // The search watcher and the language strings are applied last, once the views exist.
        getSearchFilter();
        setTextMethod();
    }

    /**
     * Binds the views, creates the session and database helpers, wires the tab clicks and hides
     * tabs according to the user's rights.
     */
    private void idInit() {
        context = this;
        sessionManager = new SessionManager(this);
        search_et = findViewById(R.id.search_et);
        // The search field is hidden, but getSearchFilter still attaches a text watcher to it.
        search_et.setVisibility(View.GONE);
        noDataFound_tv = findViewById(R.id.noDataFound_tv);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progressBar);
        // The database helper comes from getInstance, so this activity shares it with the other
        // callers in the app.
        local_db = SQLite_DataHelper.getInstance(context);
        siteRecyclerView = findViewById(R.id.siteRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        siteRecyclerView.setLayoutManager(layoutManager);

        siteList_tv = findViewById(R.id.siteList_tv);
        filter_tv = findViewById(R.id.filter_tv);
        home_tv = findViewById(R.id.home_tv);
        profile_tab_tv = findViewById(R.id.profile_tab_tv);

        // Marks the current tab with the active icon and the green text colour.
        siteList_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_business_active, 0, 0);
        siteList_tv.setTextColor(getResources().getColor(R.color.green));


        site_LinearLayout = findViewById(R.id.site_LinearLayout);
        siteList_LinearLayout = findViewById(R.id.siteList_LinearLayout);
        more_LinearLayout = findViewById(R.id.more_LinearLayout);
        linear_layout = findViewById(R.id.linear_layout);

        site_LinearLayout.setOnClickListener(this);
        siteList_LinearLayout.setOnClickListener(this);
        more_LinearLayout.setOnClickListener(this);
        linear_layout.setOnClickListener(this);

        // Each digit in the user's R status enables one tab: '1' keeps the sites tab and '2' keeps
        // the site list tab. For example, "1" hides siteList_LinearLayout, and an empty status
        // keeps both tabs.
        if (!sessionManager.getUserRStatus().equals("")) {
            if (!sessionManager.getUserRStatus().contains("1")) {
                site_LinearLayout.setVisibility(View.GONE);
            }
            if (!sessionManager.getUserRStatus().contains("2")) {
                siteList_LinearLayout.setVisibility(View.GONE);
            }
        }
        // Shakes the active tab label once. The delayed runnable stops the shake after
        // Constants.ANIMATION_CLOSE milliseconds.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        animation.reset();
        siteList_tv.clearAnimation();
        siteList_tv.startAnimation(animation);
        siteList_tv.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                siteList_tv.clearAnimation();
            }
        }, Constants.ANIMATION_CLOSE);
    }

    /**
     * Bottom tab navigation. The sites and more tabs replace this activity with no transition and
     * finish it. linear_layout opens SearchActivity for a result that onActivityResult handles
     * under REQUEST_RESULT. A tap on the site list tab matches no case, so tapping the current tab
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.site_LinearLayout:
                startActivity(new Intent(context, SiteActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;
             case R.id.more_LinearLayout:
                 startActivity(new Intent(context, MoreActivity.class));
                 overridePendingTransition(0, 0);
                 finish();
                 break;
            case R.id.linear_layout:
                startActivityForResult(new Intent(context, SearchActivity.class), Constants.REQUEST_RESULT);
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Requests the full site data for the signed-in user. The listener is registered under
     * "syncsitedata" before posting, so the reply comes back to onSuccess with that name. The
     * progress bar blocks touches until BackgroundDataSync reloads the list. Offline, the user
     * only sees a toast.
     */
    public void getSiteList() {
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("syncsitedata", this);
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", sessionManager.getUserId());

            VolleySingleton.getInstance(context).postMethod("syncsitedata", NetworkConstants.SITE_LIST_SYNC_DATA_ID, NetworkConstants.getConstants("syncsitedata"), params);
        } else {
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String requestName, String apiResponse, int methodId) {
        // The reply is routed by both the request name and the method id, so a name arriving with
        // another id is ignored.
        if (requestName.equals("syncsitedata") && methodId == NetworkConstants.SITE_LIST_SYNC_DATA_ID) {
            try {
                Log.e(TAG, "SITE_LIST_SYNC_DATA Response==> " + apiResponse);
                // The in-memory list and the table are emptied before parsing, and the background
                // task fills both again. If parsing throws inside the task, both stay empty and
                // the reload shows the no-data text.
                siteArrayList.clear();
                local_db.deleteSiteTable();
                new BackgroundDataSync(apiResponse).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestName.equals("updateimage") && methodId == NetworkConstants.UPDATE_IMAGE_ID) {
            try {
                Log.e(TAG, "UPDATE_IMAGE Response==> " + apiResponse);
                // The raw server reply is shown to the user as the toast text.
                Toast.makeText(this, "" + apiResponse, Toast.LENGTH_SHORT).show();
                hideProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestName.equals("updatesite") && methodId == NetworkConstants.UPDATE_SITE_ID) {
            try {
                Log.e(TAG, "UPDATE_SITE Response==> " + apiResponse);
                hideProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String requestName, VolleyError volleyError, int methodId) {
        // The progress bar is hidden for every failure, which also clears the touch block set by
        // showProgressBar. An auth failure on an image upload skips the generic toast and is left
        // to Utils.volleyError.
        hideProgressBar();
        if (requestName.equals("updateimage") && methodId == NetworkConstants.UPDATE_IMAGE_ID) {
            if (!(volleyError instanceof AuthFailureError)) {
                Toast.makeText(this, "something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
        Utils.volleyError(volleyError, this);
        Log.e(TAG, "Volley Error==> " + volleyError);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches, so the user cannot tap rows
        // while a request runs. Touches stay blocked until hideProgressBar clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Reads the whole site table into a new list and adapter. It does not change filterStatus, so
     * callers that leave a filter must clear that flag themselves, as onActivityResult does.
     */
    private void getLocalDbSiteList() {
        siteArrayList = local_db.getSiteList();
        siteListAdapter = new SiteListAdapter(context, siteArrayList, this);
        siteRecyclerView.setAdapter(siteListAdapter);

        hideProgressBar();
        if (siteArrayList.size() == 0) {
            noDataFound_tv.setVisibility(View.VISIBLE);
        } else {
            noDataFound_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Lower-cases the query with the default locale and passes it, with its length, to the
     * adapter's filter. An exception, for example while siteListAdapter is still null, is caught
     * and printed.
     */
    private void getSearchFilter() {
        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int len = search_et.getText().length();
                    siteListAdapter.filter(text, len);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Photo files are named siteId_time.jpg, so a new capture for the same site gets a fresh file.
     * The path is kept in capturedImgFile, and onSaveInstanceState stores it for onActivityResult.
     */
    public void ClickImageFromCamera(String siteId) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageName = siteId + "_" + Utils.getCameraTime() + ".jpg";

       capturedImgFile = new File(KotlinUtils.INSTANCE.getStoragePath(this,false), imageName);

        try {
            // The empty file is created first so that the camera app has an existing target to
            // write into.
            if (!capturedImgFile.exists()) {
                capturedImgFile.createNewFile();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getApplicationContext(),
                                "com.nmonitpatrol.fileprovider", capturedImgFile));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedImgFile));
            }
            // The result is handled in onActivityResult under CAMERA_REQUEST.
            startActivityForResult(cameraIntent, Constants.CAMERA_REQUEST);
        } catch (Exception e) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here must match those read in onCreate; the file path is only stored
        // once a capture has been started.
        if (capturedImgFile != null) {
            outState.putString("capt_file_path", capturedImgFile.toString());
        }
        outState.putInt("camera_position", cameraPosition);
        outState.putString("data_type", dataType);
        outState.putBoolean("filter_status", filterStatus);
        outState.putStringArray("filter_values", new String[]{cust_nameValue, zoneValue, circleValue, clusterValue, siteID_Value});
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a finished capture. It copies the tapped row, compresses the photo, stores the
        // new path in the matching slot in both the table and the list on screen, and then uploads
        // it.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CAMERA_REQUEST) {

            Log.e(TAG, "Camera Position==> " + cameraPosition);
            // The loop copies the row at cameraPosition from the list shown. If cameraPosition is
            // past the end, no field changes, and the get at the tapped lookup below then throws
            // inside the try, so the catch shows a toast and leaves the row as it was.
            if (filterStatus) {
                for (int i = 0; i < filterArrayList.size(); i++) {
                    if (i == cameraPosition) {
                        siteid = filterArrayList.get(cameraPosition).getSiteid();
                        sitename = filterArrayList.get(cameraPosition).getSitename();
                        location = filterArrayList.get(cameraPosition).getLocation();
                        site_latitude = filterArrayList.get(cameraPosition).getSite_latitude();
                        site_longitude = filterArrayList.get(cameraPosition).getSite_longitude();
                        owner_name = filterArrayList.get(cameraPosition).getOwner_name();
                        contact_no = filterArrayList.get(cameraPosition).getContact_no();
                        image = filterArrayList.get(cameraPosition).getImage();
                        image2 = filterArrayList.get(cameraPosition).getImage2();
                        radius = filterArrayList.get(cameraPosition).getRadius();
                        nearByDistance = filterArrayList.get(cameraPosition).getNearByDistance();
                    }
                }
            } else {
                for (int i = 0; i < siteArrayList.size(); i++) {
                    if (i == cameraPosition) {
                        siteid = siteArrayList.get(cameraPosition).getSiteid();
                        sitename = siteArrayList.get(cameraPosition).getSitename();
                        location = siteArrayList.get(cameraPosition).getLocation();
                        site_latitude = siteArrayList.get(cameraPosition).getSite_latitude();
                        site_longitude = siteArrayList.get(cameraPosition).getSite_longitude();
                        owner_name = siteArrayList.get(cameraPosition).getOwner_name();
                        contact_no = siteArrayList.get(cameraPosition).getContact_no();
                        image = siteArrayList.get(cameraPosition).getImage();
                        image2 = siteArrayList.get(cameraPosition).getImage2();
                        radius = siteArrayList.get(cameraPosition).getRadius();
                        nearByDistance = siteArrayList.get(cameraPosition).getNearByDistance();
                    }
                }
            }
            SiteModel siteModel = null;

            try {
                // Scales the capture to fit within 640x480, re-encodes it as JPEG at quality 75,
                // and writes it into the storage directory chosen by the true flag. The resulting
                // path is the one stored and uploaded.
                File compressedImageFile = new Compressor(this)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setDestinationDirectoryPath(
                                KotlinUtils.INSTANCE.getStoragePath(this,true))
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(capturedImgFile);

                siteModel = new SiteModel();
                siteModel.setSiteid(siteid);
                siteModel.setSitename(sitename);
                siteModel.setLocation(location);
                siteModel.setSite_latitude(site_latitude);
                siteModel.setSite_longitude(site_longitude);
                siteModel.setOwner_name(owner_name);
                siteModel.setContact_no(contact_no);
                siteModel.setRadius(radius);

                // Only the slot named by dataType gets the new path, and the other slot keeps its
                // old value. For example, with "camera2" image stays as copied and image2 becomes
                // the compressed file.
                if (dataType.equals("camera1")) {
                    siteModel.setImage(compressedImageFile.toString());
                } else {
                    siteModel.setImage(image);
                }
                if (dataType.equals("camera2")) {
                    siteModel.setImage2(compressedImageFile.toString());
                } else {
                    siteModel.setImage2(image2);
                }
                siteModel.setNearByDistance(nearByDistance);
                // The other fields come from the tapped entry, since a GPS capture on this row
                // writes them back into the site table.
                SiteModel tapped = (filterStatus ? filterArrayList : siteArrayList).get(cameraPosition);
                siteModel.setTt_count(tapped.getTt_count());
                siteModel.setCustomer_id(tapped.getCustomer_id());
                siteModel.setCustomer_name(tapped.getCustomer_name());
                siteModel.setCustomer_interval(tapped.getCustomer_interval());
                siteModel.setZone_id(tapped.getZone_id());
                siteModel.setZone_name(tapped.getZone_name());
                siteModel.setCircle_id(tapped.getCircle_id());
                siteModel.setCircle_name(tapped.getCircle_name());
                siteModel.setCluster_id(tapped.getCluster_id());
                siteModel.setCluster_name(tapped.getCluster_name());
            } catch (Exception e) {
                e.printStackTrace();
                // Without a compressed photo the row is left as it was.
                Toast.makeText(this, "Capture Image: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the matching image column of the site row is written; a "location" dataType
            // writes nothing here.
            if (dataType.equals("camera1")) {
                local_db.updateSiteTableData(siteModel.getSiteid(), siteModel.getImage());
            } else if (dataType.equals("camera2")) {
                local_db.updateSiteTableDataImage2(siteModel.getSiteid(), siteModel.getImage2());
            }
            // Replaces the entry at cameraPosition in the list on screen (filterArrayList while
            // filterStatus is set, siteArrayList otherwise) and redraws only that row.
            ArrayList<SiteModel> shownList = filterStatus ? filterArrayList : siteArrayList;
            // Remove followed by add at the same index keeps every other row in place, so
            // cameraPosition still points at this site.
            shownList.remove(cameraPosition);
            shownList.add(cameraPosition, siteModel);
            siteListAdapter.notifyItemChanged(cameraPosition);
            if (dataType.equals("camera1")) {
                // Uploads the compressed file whose path was just put into the row.
                updateImageApiMethod("" + sessionManager.getUserId(), shownList.get(cameraPosition).getSiteid(), shownList.get(cameraPosition).getImage());
            } else if (dataType.equals("camera2")) {
                updateImageApiMethod("" + sessionManager.getUserId(), shownList.get(cameraPosition).getSiteid(), shownList.get(cameraPosition).getImage2());
            }

        }
        // Result from SearchActivity: the five filter values it returns in its Intent extras.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_RESULT) {
            cust_nameValue = data.getStringExtra("cust_nameValue");
            zoneValue = data.getStringExtra("zoneValue");
            circleValue = data.getStringExtra("circleValue");
            clusterValue = data.getStringExtra("clusterValue ");
            siteID_Value = data.getStringExtra("siteID_Value");

            // Only when all five values are empty is the filter dropped and the full table list
            // shown again.
            if (cust_nameValue.isEmpty() && zoneValue.isEmpty() && siteID_Value.isEmpty()
                    && circleValue.isEmpty() && clusterValue.isEmpty()) {
                filterStatus = false;
                getLocalDbSiteList();
            } else {
                filterStatus = true;
                filterArrayList.clear();
                // The query result replaces filterArrayList, and a new adapter is set so that row
                // positions match filterArrayList from now on.
                filterArrayList = local_db.getTTFilterList("customer_name", cust_nameValue,
                        "zone_name", zoneValue, "circle_name", circleValue, "cluster_name",
                        clusterValue, "siteid", siteID_Value);
                siteListAdapter = new SiteListAdapter(context, filterArrayList, this);
                siteRecyclerView.setAdapter(siteListAdapter);
                if (filterArrayList.size() == 0) {
                    noDataFound_tv.setVisibility(View.VISIBLE);
                } else {
                    noDataFound_tv.setVisibility(View.GONE);
                }


            }
        }
    }

    @Override
    public void onClick(int position, String clickType, String site_ID) {
        cameraPosition = position;

        Log.e(TAG, "cameraPosition ==>" + cameraPosition + " position==>" + position);
        getLocation();
        GPSTracker gpsTracker = new GPSTracker(context);
        if (gpsTracker.canGetLocation()) {
            // A latitude or longitude of exactly 0.0 counts as no fix, and the tap is refused with
            // a toast.
            if (Constants.latitude_current != 0.0 && Constants.longitude_current != 0.0) {
                // dataType is set only once a fix exists, so a refused tap leaves the previous
                // value for the next camera result.
                dataType = clickType;
                if (clickType.equals("camera1")) {
                    // Both photo slots require a network connection before the camera opens, while
                    // the location branch below sends or records its update either way.
                    if (Utils.isNetworkAvailable(this)) {
                        ClickImageFromCamera(site_ID);
                    } else
                        Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                } else if (clickType.equals("camera2")) {
                    if (Utils.isNetworkAvailable(this)) {
                        ClickImageFromCamera(site_ID);
                    } else {
                        Toast.makeText(this, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }
                } else if (clickType.equals("location")) {
                    getLocation();
                    // The stored coordinates are sent as strings together with the row position,
                    // which the reply handler uses to rebuild the local row.
                    updateLocationApiMethod(site_ID, String.valueOf(Constants.latitude_current),
                            String.valueOf(Constants.longitude_current), position);
                }
            } else {
                Toast.makeText(context, "Check your location settings and try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * imagePath holds a file path. The file's bytes are read into the multipart part named
     * "source", and the latitude and longitude sent are the current position at upload time.
     */
    private void updateImageApiMethod(String userId, String siteID, String imagePath) {

        updateImageHashMap = new HashMap<>();
        updateImageHashMap.put("userid", "" + userId);
        updateImageHashMap.put("siteid", "" + siteID);
        updateImageHashMap.put("latitude", "" + Constants.latitude_current);
        updateImageHashMap.put("longitude", "" + Constants.longitude_current);
        // Both camera branches add the same part under "source", so the slot is not told apart in
        // the upload. Any other dataType sends no file part.
        updateImageDataPartMap = new HashMap<>();

        if (dataType.equals("camera1")) {
            updateImageDataPartMap.put("source", new VolleyMultipartRequest.DataPart(Utils.getFileNameWithLastIndex(imagePath), Utils.getByteArrayFromFilePath(imagePath), "image/jpeg"));
        }
        if (dataType.equals("camera2")) {
            updateImageDataPartMap.put("source", new VolleyMultipartRequest.DataPart(Utils.getFileNameWithLastIndex(imagePath), Utils.getByteArrayFromFilePath(imagePath), "image/jpeg"));
        }
        // Offline, the request name, the parameters as a string, the image path and "0" are
        // written to a local sync table instead of being sent.
        if (Utils.isNetworkAvailable(context)) {
            VolleySingleton.getInstance(context).addResponseListener("updateimage", this);
            VolleySingleton.getInstance(context).postMethodMultipart("updateimage",
                    NetworkConstants.UPDATE_IMAGE_ID,
                    NetworkConstants.getConstants("updateimage"),
                    updateImageHashMap, updateImageDataPartMap);
        } else {
            SQLite_DataHelper.getInstance(this).insertSyncData("updateimage",
                    Utils.getStringFromObject(updateImageHashMap), imagePath, "0");
        }
    }

    /**
     * Sends the site id, the current coordinates and the user id as a multipart request with an
     * empty data-part map. It then rewrites the site's row in the local table with the new
     * coordinates, either after a "Success" reply or at once when offline.
     */
    private void updateLocationApiMethod(String siteId, String latitude, String longitude, int position) {
        updateLocationHashMap = new HashMap<>();
        updateLocationHashMap.put("siteid", "" + siteId);
        updateLocationHashMap.put("latitude", "" + latitude);
        updateLocationHashMap.put("longitude", "" + longitude);
        updateLocationHashMap.put("userid", "" + sessionManager.getUserId());

        updateImageDataPartMap = new HashMap<>();

        if (Utils.isNetworkAvailable(context)) {
            // A separate anonymous listener is registered under "updatesite" for this request,
            // with its own success and failure handling.
            VolleySingleton.getInstance(context).addResponseListener("updatesite", new VolleyResponseListener() {
                @Override
                public void onSuccess(String requestName, String apiResponse, int methodId) {
                    Log.e("Response", "" + apiResponse);

                    // The reply must equal "Success", ignoring case. The site row is then deleted
                    // and inserted again with the current coordinates, while every other field
                    // comes from the entry at position in the list that filterStatus selects at
                    // reply time.
                    if (apiResponse.equalsIgnoreCase("Success")) {
                        Toast.makeText(context, "Location Successfully Captured", Toast.LENGTH_SHORT).show();
                        local_db.deleteSite(siteId);
                        if (filterStatus == true) {
                            local_db.insertSingleData(filterArrayList.get(position).getSiteid(), filterArrayList.get(position).getSitename(),
                                    filterArrayList.get(position).getLocation(), String.valueOf(Constants.latitude_current),
                                    String.valueOf(Constants.longitude_current), filterArrayList.get(position).getOwner_name(),
                                    filterArrayList.get(position).getContact_no(), filterArrayList.get(position).getImage(),
                                    filterArrayList.get(position).getImage2(), filterArrayList.get(position).getRadius(), String.valueOf(Utils.distance(Constants.latitude_current, Constants.longitude_current, Constants.latitude_current, Constants.longitude_current)),
                                    filterArrayList.get(position).getTt_count(), filterArrayList.get(position).getCustomer_id(),
                                    filterArrayList.get(position).getCustomer_name(), filterArrayList.get(position).getZone_name(),
                                    filterArrayList.get(position).getZone_id(), filterArrayList.get(position).getCircle_name(),
                                    filterArrayList.get(position).getCircle_id(), filterArrayList.get(position).getCluster_name(),
                                    filterArrayList.get(position).getCluster_id(), filterArrayList.get(position).customer_interval);
                        } else {
                            local_db.insertSingleData(siteArrayList.get(position).getSiteid(), siteArrayList.get(position).getSitename(),
                                    siteArrayList.get(position).getLocation(), String.valueOf(Constants.latitude_current),
                                    String.valueOf(Constants.longitude_current), siteArrayList.get(position).getOwner_name(),
                                    siteArrayList.get(position).getContact_no(), siteArrayList.get(position).getImage(),
                                    siteArrayList.get(position).getImage2(), siteArrayList.get(position).getRadius(), String.valueOf(Utils.distance(Constants.latitude_current, Constants.longitude_current, Constants.latitude_current, Constants.longitude_current)),
                                    siteArrayList.get(position).getTt_count(), siteArrayList.get(position).getCustomer_id(),
                                    siteArrayList.get(position).getCustomer_name(), siteArrayList.get(position).getZone_name(),
                                    siteArrayList.get(position).getZone_id(), siteArrayList.get(position).getCircle_name(), siteArrayList.get(position).getCircle_id(), siteArrayList.get(position).getCluster_name(),
                                    siteArrayList.get(position).getCluster_id(), siteArrayList.get(position).customer_interval);
                        }
                    } else {
                        // Any other reply text is shown to the user as it came back.
                        Toast.makeText(context, apiResponse, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String requestName, VolleyError volleyError, int methodId) {
                    // Failures are mapped to user messages by displayVolleyError rather than the
                    // activity's onFailure.
                    displayVolleyError(volleyError);
                }
            });

            VolleySingleton.getInstance(context).postMethodMultipart("updatesite",
                    NetworkConstants.UPDATE_SITE_ID,
                    NetworkConstants.getConstants("updatesite"),
                    updateLocationHashMap, updateImageDataPartMap);
        } else {
            // Offline, the request is recorded in the sync table and the local row is rewritten at
            // once, the same way as after a successful reply.
            SQLite_DataHelper.getInstance(this).insertSyncData(
                    "updatesite",
                    Utils.getStringFromObject(updateLocationHashMap),
                    "", "0");
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
            local_db.deleteSite(siteId);
            if (filterStatus) {
                local_db.insertSingleData(filterArrayList.get(position).getSiteid(), filterArrayList.get(position).getSitename(),
                        filterArrayList.get(position).getLocation(), String.valueOf(Constants.latitude_current),
                        String.valueOf(Constants.longitude_current), filterArrayList.get(position).getOwner_name(),
                        filterArrayList.get(position).getContact_no(), filterArrayList.get(position).getImage(),
                        filterArrayList.get(position).getImage2(), filterArrayList.get(position).getRadius(), String.valueOf(Utils.distance(Constants.latitude_current, Constants.longitude_current, Constants.latitude_current, Constants.longitude_current)),
                        filterArrayList.get(position).getTt_count(), filterArrayList.get(position).getCustomer_id(),
                        filterArrayList.get(position).getCustomer_name(), filterArrayList.get(position).getZone_name(),
                        filterArrayList.get(position).getZone_id(), filterArrayList.get(position).getCircle_name(),
                        filterArrayList.get(position).getCircle_id(), filterArrayList.get(position).getCluster_name(),
                        filterArrayList.get(position).getCluster_id(), filterArrayList.get(position).customer_interval);
            } else {
                local_db.insertSingleData(siteArrayList.get(position).getSiteid(), siteArrayList.get(position).getSitename(),
                        siteArrayList.get(position).getLocation(), String.valueOf(Constants.latitude_current),
                        String.valueOf(Constants.longitude_current), siteArrayList.get(position).getOwner_name(),
                        siteArrayList.get(position).getContact_no(), siteArrayList.get(position).getImage(),
                        siteArrayList.get(position).getImage2(), siteArrayList.get(position).getRadius(), String.valueOf(Utils.distance(Constants.latitude_current, Constants.longitude_current, Constants.latitude_current, Constants.longitude_current)),
                        siteArrayList.get(position).getTt_count(), siteArrayList.get(position).getCustomer_id(),
                        siteArrayList.get(position).getCustomer_name(), siteArrayList.get(position).getZone_name(),
                        siteArrayList.get(position).getZone_id(), siteArrayList.get(position).getCircle_name(),
                        siteArrayList.get(position).getCircle_id(), siteArrayList.get(position).getCluster_name(),
                        siteArrayList.get(position).getCluster_id(), siteArrayList.get(position).customer_interval);
            }
        }
    }

    private void displayToastMsg(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps each Volley error type to a message. NoConnectionError is a subclass of NetworkError in
     * Volley, so it must be tested first to get its own message. Auth failures go to
     * Utils.volleyError instead of a toast.
     */
    private void displayVolleyError(VolleyError error) {
        if (error instanceof TimeoutError) {
            displayToastMsg("Network connectivity is too slow. Please try again");
        } else if (error instanceof NoConnectionError) {
            displayToastMsg("Please check your internet connection and try again");
        } else if (error instanceof AuthFailureError) {
            Utils.volleyError(error, this);
        } else if (error instanceof ServerError) {
            displayToastMsg("Something went wrong. Plaese try again");
        } else if (error instanceof NetworkError) {
            displayToastMsg("Unable to connect to internet. Please check your connection");
        } else {
            Toast.makeText(getApplicationContext(), "Something went wrong. Plaese try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses a sync reply off the main thread. onPreExecute blocks the screen, doInBackground
     * fills siteArrayList and writes it to the table, and onPostExecute unblocks the screen and
     * reloads the list from the table.
     */
    private class BackgroundDataSync extends AsyncTask<String, Void, String> {
        private String apiResponse = "";

        public BackgroundDataSync(String apiResponse) {
            this.apiResponse = apiResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject jsonObject = new JSONObject(apiResponse);
                // The reply must hold a "datas" field whose text is a JSON array. If it is
                // missing, optString returns "", the JSONArray constructor throws, and the catch
                // leaves the table empty.
                String data = jsonObject.optString("datas");
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject siteObject = jsonArray.getJSONObject(i);
                    SiteModel siteModel = new SiteModel();
                    siteModel.setSiteid(siteObject.optString("site_code"));
                    siteModel.setSitename(siteObject.optString("site_name"));
                    siteModel.setLocation(siteObject.optString("site_address"));
                    // Android's optString returns "" for a missing key and "null" for a JSON null.
                    // A JSON null coordinate is stored as "0", while a missing one is stored as
                    // "".
                    if (siteObject.optString("site_latitude") != null && !siteObject.optString("site_latitude").equals("null")) {
                        siteModel.setSite_latitude(siteObject.optString("site_latitude"));
                    } else {
                        siteModel.setSite_latitude("0");
                    }
                    if (siteObject.optString("site_longitude") != null && !siteObject.optString("site_longitude").equals("null")) {
                        siteModel.setSite_longitude(siteObject.optString("site_longitude"));
                    } else {
                        siteModel.setSite_longitude("0");
                    }
                    siteModel.setOwner_name(siteObject.optString("owner_name"));
                    siteModel.setContact_no(siteObject.optString("contact_no"));
                    siteModel.setImage(siteObject.optString("image"));
                    siteModel.setImage2(siteObject.optString("image2"));
                    siteModel.setRadius(siteObject.optString("radius"));

                    // The distance from the current position is computed only when both
                    // coordinates are present and not "0"; otherwise it is 0.0. A coordinate that
                    // does not parse, such as "", leaves the SiteModel default in place.
                    if (!siteObject.optString("site_latitude").equals("0") && siteObject.optString("site_latitude") != null
                            && !siteObject.optString("site_latitude").equals("null") && !siteObject.optString("site_longitude").equals("0")
                            && siteObject.optString("site_longitude") != null && !siteObject.optString("site_longitude").equals("null")) {
                        try {
                            siteModel.setNearByDistance(Utils.distance(Constants.latitude_current, Constants.longitude_current,
                                    Double.parseDouble(siteObject.optString("site_latitude")),
                                    Double.parseDouble(siteObject.optString("site_longitude"))));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        siteModel.setNearByDistance(0.0);
                    }

                    siteModel.setCircle_id(siteObject.optString("circle_id"));
                    siteModel.setCircle_name(siteObject.optString("circle_name"));
                    siteModel.setZone_name(siteObject.optString("zone_name"));
                    siteModel.setZone_id(siteObject.optString("zone_id"));
                    siteModel.setCustomer_name(siteObject.optString("customer_name"));
                    siteModel.setCustomer_interval(siteObject.optString("customer_interval"));
                    siteModel.setCustomer_id(siteObject.optString("customer_id"));
                    siteModel.setCluster_name(siteObject.optString("cluster_name"));
                    siteArrayList.add(siteModel);
                }
                // All parsed rows are written to the table in one call after the loop; an
                // exception partway through skips this write.
                local_db.setSiteSyncTableData(siteArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            try {
                super.onPostExecute(results);
                hideProgressBar();
                getLocalDbSiteList();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the language entry whose id equals the session's language id and applies its strings
     * to the title, the tab labels and the filter label. If the entry holds several data items,
     * the last one wins. The filter label is only replaced by a non-empty string.
     */
    private void setTextMethod() {
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int i = 0; i < arrayListLanguage.size(); i++) {
            int id = Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());

            try {
                // If the session id does not parse, check_id keeps its previous value, which is 0
                // on first use.
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }

            if (id == check_id) {
                ArrayList<LanguageDataModel> dataList = arrayListLanguage.get(i).getDataArrayList();
                for (int j = 0; j < dataList.size(); j++) {
                    setTitle(dataList.get(j).getTitle_SiteListActivity());
                    home_tv.setText(dataList.get(j).getMenu_sites());
                    siteList_tv.setText(dataList.get(j).getBottom_site());
                    profile_tab_tv.setText(dataList.get(j).getBottom_other());
                    if (dataList.get(j).getSite_flt_rbtn() != null && !dataList.get(j).getSite_flt_rbtn().equals("")) {
                        filter_tv.setText(dataList.get(j).getSite_flt_rbtn());
                    }
                }
            }
        }
    }

    /**
     * Back goes to SiteActivity and finishes this activity with no transition, in the same way as
     * the sites tab.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SiteActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
