/*
 * Shows the sites held in the local SQLite store as clustered markers on a Google Map. A radio
 * group switches between a nearby view and an all view. The nearby view is centred on the stored
 * current position with a 100 m circle, and the all view fits the camera around every site.
 * Permission handling leads to getMapAsync and then onMapReady. setUpCluster builds a fresh
 * cluster manager and starts BackgroundDataSync, which loads and sorts the sites on a worker
 * thread and then clusters them on the main thread. A marker tap copies the matching site's fields
 * into activity fields, and a bottom sheet with a directions button reads them.
 */
package com.draretro.View;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.MyItem;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.R;
import com.draretro.Utility.Constants;
import com.draretro.Utility.KotlinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, ClusterManager.OnClusterItemClickListener {

    /**
     * Stays null until onMapReady runs, which is why the radio listener checks it before
     * redrawing.
     */
    private GoogleMap mMap;
    private Toolbar toolbar;
    private Context context;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    private SQLite_DataHelper local_db;
    /**
     * Copied once from Constants in idInit and used for the nearby camera and circle. The
     * directions URL reads Constants directly instead.
     */
    private double latitude;
    private double longitude;
    /**
     * Replaced on every setUpCluster call, so each tab switch starts from an empty manager. Items
     * are added to it from the background task.
     */
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Replaced by doInBackground with the sorted site list, and searched by onClusterItemClick to
     * find the tapped site.
     */
    private ArrayList<SiteModel> mapArrayList = new ArrayList<>();
    /**
     * This field and the four below hold the tapped site. onClusterItemClick writes them, and the
     * bottom sheet and its directions click read them.
     */
    private String site_id = "";
    private String site_name = "";
    private String location = "";
    private String site_latitude = "";
    private String site_longitude = "";
    private RadioGroup mapTypeRGrp;
    private RadioButton nearByRBtn, allRBtn;
    private LanguageDataModel langModel;
    /**
     * Keeps its previous value, 0 at first, when the stored language ID is not an integer.
     */
    private int check_id = 0;
    //0-nearby   1-All
    private int selectedTab = 0;
    /**
     * Holds the positions of the loaded sites so onPostExecute can build camera bounds. The
     * cluster manager keeps its own separate MyItem copies.
     */
    List<MyItem> items = new ArrayList<>();
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Runtime permissions exist only from API 23. Below that, location is granted at install
        // and the map is requested straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!canAccessLocation()) {
                // The answer arrives in onRequestPermissionsResult, which requests the map only if
                // fine location was granted.
                requestPermissions(Constants.LOCATION_PERMS, Constants.LOCATION_REQUEST);
            } else {
                allowToUseMap();
            }
        } else {
            allowToUseMap();
        }

        idInit();
        setTextMethod();
    }

    private void idInit() {
        context = this;
        sessionManager = new SessionManager(MapActivity.this);
        local_db = SQLite_DataHelper.getInstance(context);
        latitude = Constants.latitude_current;
        longitude = Constants.longitude_current;
        progressBar = findViewById(R.id.progressBar);
        mapTypeRGrp = findViewById(R.id.mapTypeRGrp);
        nearByRBtn = findViewById(R.id.nearRBtn);
        allRBtn = findViewById(R.id.allRBtn);

        setTitle(R.string.title_MapActivity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mapTypeRGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than allRBtn counts as nearby, including -1 when the group is
                // cleared.
                if (checkedId == R.id.allRBtn)
                    selectedTab = 1;
                else
                    selectedTab = 0;

                if (mMap != null) {
                    // clear removes the markers and the circle. allowToUseMap then goes back
                    // through onMapReady, which builds a new cluster manager for the chosen tab.
                    // Before the map is ready nothing is redrawn, and the first onMapReady reads
                    // selectedTab itself.
                    mMap.clear();
                    // set up map icon marker and its radius circle
                    allowToUseMap();

                }
            }
        });
    }

    /**
     * Only fine location counts here, so a grant of coarse location alone returns false.
     */
    private boolean canAccessLocation() {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private boolean hasPermission(String perm) {
        return (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the permission is refused, no map request is made from here.
        if (requestCode == Constants.LOCATION_REQUEST) {
            if (canAccessLocation()) {
                allowToUseMap();
            }
        }
    }

    public void allowToUseMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The four camera listeners set here are this activity's empty methods. setUpCluster then
        // replaces the idle listener with the cluster manager.
        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveCanceledListener(this);

        //Initialize the manager with the context and the map.
        // (Activity extends context, so we can pass 'this' in the constructor.)
        setUpCluster();
    }

    private void setUpCluster() {
        // Nearby view: the camera jumps to the stored position at zoom 17. All view: the camera
        // stays put until onPostExecute fits it to the loaded sites.
        if (selectedTab == 0) {
            //zoom level-  17-suitable
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17f));
        }

        mClusterManager = new ClusterManager<MyItem>(this, mMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mClusterManager.setOnClusterItemClickListener(this);
        // This overrides the idle listener set in onMapReady, so the manager re-clusters whenever
        // the camera settles and this activity's onCameraIdle is no longer called.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

        if (selectedTab == 0) {
            CircleOptions circleOptions = new CircleOptions()
                    .center(new LatLng(latitude, longitude))   //set center
                    .radius(100)   //set radius in meters
                    .fillColor(ContextCompat.getColor(this, R.color.map_radius_clr))
                    .strokeColor(ContextCompat.getColor(this, R.color.map_radius_clr))
                    .strokeWidth(2);
            mMap.addCircle(circleOptions);

            // The my-location layer needs fine or coarse permission. Enabling it without either
            // throws a SecurityException.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else {
            // The all view hides the current-location dot even when permission is held.
            mMap.setMyLocationEnabled(false);
        }
        // Started only after mClusterManager exists, because doInBackground adds markers to it.
        new BackgroundDataSync().execute();
    }

    /**
     * The camera callbacks below do nothing; they exist to satisfy the listener interfaces.
     */
    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        // A site matches when its id equals the marker's title, and the last match in the list
        // wins. If nothing matches, the fields keep the previous site's values and the sheet shows
        // those.
        for (int i = 0; i < mapArrayList.size(); i++) {
            if (mapArrayList.get(i).getSiteid().equals(clusterItem.getTitle())) {
                site_id = mapArrayList.get(i).getSiteid();
                site_latitude = mapArrayList.get(i).getSite_latitude();
                site_longitude = mapArrayList.get(i).getSite_longitude();
                site_name = mapArrayList.get(i).getSitename();
                location = mapArrayList.get(i).getLocation();
            }
        }
        showMarkerWindow();
        // Returning true consumes the tap, so the map does not also run its default marker
        // handling.
        return true;
    }

    private void showMarkerWindow() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View vw = getLayoutInflater().inflate(R.layout.marker_popup_layout, null);

        // set the custom dialog components - text and images
        bottomSheetDialog.setContentView(vw);
        bottomSheetDialog.show();
        // With outside touches ignored, the sheet closes only through the close icon or back.
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        TextView site_idText = vw.findViewById(R.id.siteId_tv);
        TextView site_nameText = vw.findViewById(R.id.siteName_tv);
        TextView locText = vw.findViewById(R.id.location_tv);
        TextView titleText = vw.findViewById(R.id.title_tv);
        site_idText.setText(site_id);
        site_nameText.setText(site_name);
        // The English language id gives the English heading. Any other language id shows the
        // Hindi heading.
        if (sessionManager.getLanguageID().equals(com.draretro.Utility.Utils.englishLanguageId))
            titleText.setText("Site Details");
        else
            titleText.setText("साइट विवरण");

        locText.setText(location);

        ImageView mapIv = vw.findViewById(R.id.map_iv);

        ImageView closeIv = vw.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        mapIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saddr is the current position and daddr is the tapped site. For example, current
                // 28.61, 77.20 and site 28.70, 77.10 give saddr=28.61,77.20&daddr=28.70,77.10.
                String directionsUrl = "http://maps.google.com/maps?saddr=" + Constants.latitude_current + "," + Constants.longitude_current + "&daddr=" + site_latitude + "," + site_longitude;
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(directionsUrl));
                try {
                    // First, try Google Maps
                    mapsIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapsIntent);
                } catch (ActivityNotFoundException ex) {
                    // Google Maps not installed; try generic intent
                    Intent anyAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(directionsUrl));
                    startActivity(anyAppIntent);
                }
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * The task replaces mapArrayList and items, and fills mClusterManager, before the main thread
     * uses them.
     */
    private class BackgroundDataSync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows and the window blocks touches until onPostExecute hides it.
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                mapArrayList = local_db.getSiteList();
                // Comparing site2 with site1 sorts by distance in descending order, farthest
                // first. For example, distances 5, 1, 3 become 5, 3, 1.
                Collections.sort(mapArrayList, new Comparator<SiteModel>() {
                    @Override
                    public int compare(final SiteModel site1, final SiteModel site2) {
                        return java.lang.Double.compare(site2.getNearByDistance(), site1.getNearByDistance());
                    }
                });

                items = new ArrayList<MyItem>();
                if (mapArrayList.size() != 0) {
                    for (int i = 0; i < mapArrayList.size(); i++) {

                        // 0.0 is the default when a coordinate is blank or has no decimal point.
                        // For example, "28.61" is kept but "28" becomes 0.0. A value with a dot
                        // that is not a number makes parseDouble throw, and the catch ends the
                        // loop with the items added so far.
                        String latVal = "0.0";
                        String lngVal = "0.0";
                        if (!mapArrayList.get(i).getSite_latitude().trim().equalsIgnoreCase("") && mapArrayList.get(i).getSite_latitude().trim().contains(".")) {
                            latVal = mapArrayList.get(i).getSite_latitude().trim();
                        }
                        if (!mapArrayList.get(i).getSite_longitude().trim().equalsIgnoreCase("") && mapArrayList.get(i).getSite_longitude().trim().contains(".")) {
                            lngVal = mapArrayList.get(i).getSite_longitude().trim();
                        }

                        // The five-argument item goes to items for the bounds, and a separate
                        // four-argument item goes to the cluster manager.
                        items.add(new MyItem(Double.parseDouble(latVal), Double.parseDouble(lngVal), mapArrayList.get(i).getSiteid(), mapArrayList.get(i).getSitename(), ""));
                        MyItem markerItem = new MyItem(Double.parseDouble(latVal), Double.parseDouble(lngVal), mapArrayList.get(i).getSiteid(), mapArrayList.get(i).getSitename());
                        mClusterManager.addItem(markerItem);
                    }
                } else {
                    // With no sites, items stays empty, so onPostExecute only clusters and skips
                    // the bounds.
                    return null;
                }
            } catch (Exception e) {
                // Any failure stops loading. Items already added stay in both lists, and
                // onPostExecute still runs.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressBar();
            // The camera may already be idle, so the loaded markers are clustered here.
            mClusterManager.cluster();
            // No site gives no bounds to fit, and the camera stays where it is.
            if (selectedTab == 1 && items.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < items.size(); i++) {
                    LatLng latLngVal = items.get(i).getPosition();
                    builder.include(new LatLng(latLngVal.latitude, latLngVal.longitude));
                }
                LatLngBounds bounds = builder.build();
                // The bounds cover every loaded position, with 25 pixels of padding at the map
                // edges.
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 25));
            }
        }
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE keeps touches from reaching the window while loading; hideProgressBar
        // clears it again.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void setTextMethod() {
        // Finds the language entry whose id equals the session's language ID. It takes langModel
        // from that entry's first data item and sets the title from each data item, so the last
        // one wins.
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int j = 0; j < arrayListLanguage.size(); j++) {
            int language_id = Integer.parseInt(arrayListLanguage.get(j).getLanguage_id());

            try {
                // Reparsed on every pass. A value that fails to parse leaves check_id as it was.
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }

            if (language_id == check_id) {
                ArrayList<LanguageDataModel> dataArrayList = arrayListLanguage.get(j).getDataArrayList();
                langModel = dataArrayList.get(0);
                for (int i = 0; i < dataArrayList.size(); i++) {
                    setTitle(dataArrayList.get(i).getTitle_MapActivity());
                }
            }
        }
        // If no language matched, langModel is null and the exception is swallowed, so the buttons
        // keep their layout text. Otherwise each lookup also receives an English label.
        try {
            allRBtn.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(langModel.getMap_all_rbtn(), "All"));
            nearByRBtn.setText(KotlinUtils.INSTANCE.getLanguageBasedKey(langModel.getMap_nearby_rbtn(), "NearBy"));
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }
}
