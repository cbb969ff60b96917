/*
 * Shows the About screen: a toolbar with an up arrow, a title in the session's language when one
 * is stored, and one text line joining the app name with the build's version name.
 */
package com.draretro.View;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.draretro.BuildConfig;
import com.draretro.Model.LanguageDataModel;
import com.draretro.R;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getLabel(getString(R.string.title_AboutUsActivity), LanguageDataModel::getTitle_AboutUsActivity));
        TextView about_tv = findViewById(R.id.about_tv);
        about_tv.setText(getString(R.string.app_name) + "\nVersion " + BuildConfig.VERSION_NAME);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is never checked, so any menu item, not just the up arrow, closes the
        // screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
