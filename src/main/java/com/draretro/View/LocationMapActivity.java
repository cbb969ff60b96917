/*
 * Shows one site on a map. onCreate reads the site's id, name, address and coordinates from the
 * intent, hides the shared layout's map-type buttons and progress bar, and asks for the map.
 * onMapReady then places a titled marker at the site and zooms in. siteLatLng must be set before
 * getMapAsync, because the callback reads it.
 */
package com.draretro.View;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.draretro.Model.LanguageDataModel;
import com.draretro.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * One site on the map, from the extras SiteAdapter sends, on MapActivity's layout.
 */
public class LocationMapActivity extends BaseActivity implements OnMapReadyCallback {

    private LatLng siteLatLng;
    private String site_id, site_name, location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The reused layout's map-type buttons and progress bar stay hidden, since this screen
        // loads nothing and offers no map-type choice.
        findViewById(R.id.mapTypeRGrp).setVisibility(View.GONE);
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getLabel(getString(R.string.title_LocationActivity), LanguageDataModel::getTitle_LocationActivity));

        site_id = getIntent().getStringExtra("site_id");
        site_name = getIntent().getStringExtra("site_name");
        location = getIntent().getStringExtra("location");
        try {
            // A missing extra makes parseDouble throw NullPointerException, and empty or
            // non-numeric text throws NumberFormatException; either way the catch places the
            // marker at 0,0.
            siteLatLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("site_latitude")),
                    Double.parseDouble(getIntent().getStringExtra("site_longitude")));
        } catch (Exception e) {
            siteLatLng = new LatLng(0, 0);
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The title joins id and name with a space, e.g. "BLR001 Depot"; a missing extra appears
        // as "null".
        googleMap.addMarker(new MarkerOptions().position(siteLatLng).title(site_id + " " + site_name).snippet(location));
        // Zoom 17 is street level, close enough to show the site's surroundings.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(siteLatLng, 17f));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // As on the About screen, any menu item goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
