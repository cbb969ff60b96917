package com.draretro.View;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.draretro.Services.NetworkChangeReceiver;
import com.draretro.Utility.Constants;
import com.draretro.Utility.KotlinUtils;
import com.draretro.Utility.Utils;

import java.io.File;
import java.util.function.Function;

/**
 * Common base of the app's screens: current location, temporary photo clean-up, logout, the unsent
 * badge, and the role refresh for a signed-in user outside the login screen.
 */
public class BaseActivity extends AppCompatActivity {
    private static NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apps targeting API 24+ get connectivity changes only through a receiver registered at run
        // time: one for the whole app, so the offline queues are replayed when the network returns.
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            getApplicationContext().registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!Utils.inLoginScreen && new SessionManager(this).isLoggedIn()) {
            Utils.getUserRestrictedStatusByLogin(this);
        }
    }

    /*------reads the device's current fix into Constants------*/
    public void getLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                Constants.latitude_current = location.getLatitude();
                Constants.longitude_current = location.getLongitude();
                return;
            }
        }
    }

    /*------removes the temporary photo folder------*/
    public void deleteFolder() {
        deleteRecursive(new File(KotlinUtils.INSTANCE.getStoragePath(this, true)));
    }

    private void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /*------label text of the session's language, or the given default------*/
    protected String getLabel(String defaultText, Function<LanguageDataModel, String> getter) {
        SessionManager sessionManager = new SessionManager(this);
        for (ListLanguageModel language : sessionManager.getLanguageArrayList()) {
            if (language.getLanguage_id().equals(sessionManager.getLanguageID()) && !language.getDataArrayList().isEmpty()) {
                return KotlinUtils.INSTANCE.getLanguageBasedKey(getter.apply(language.getDataArrayList().get(0)), defaultText);
            }
        }
        return defaultText;
    }

    public void yesLogout() {
        Utils.logoutAndClearData(this);
    }

    /*------refreshes SiteActivity's unsent badge------*/
    public static void updateCount(Context context) {
        RelativeLayout badge = SiteActivity.counter_relative_layout;
        if (badge == null) {
            return;
        }
        int count = SQLite_DataHelper.getInstance(context).getQuestionSyncDataTableCount();
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ((TextView) badge.findViewById(R.id.counter_text)).setText(count + "");
    }
}
