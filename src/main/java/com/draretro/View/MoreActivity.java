/*
 * Shows the "more" menu screen. It wires its menu entries and bottom tab bar to other screens and
 * hides any tab the stored user status does not allow. It also fills its labels, and a reusable
 * logout confirmation dialog, from the language data kept in the session. onCreate runs idInit
 * before setTextMethod, because the text pass writes into views and dialog widgets that idInit
 * looks up. The confirmation dialog is built once in idInit, labelled by setTextMethod, given
 * listeners and shown by logoutPopup, and dismissed in onDestroy. The site list, site and profile
 * targets finish this screen, while sync, map, about and visited-site targets leave it on the back
 * stack.
 */
package com.draretro.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.SessionManager;
import com.draretro.R;
import com.draretro.Utility.Constants;
import com.draretro.Utility.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView profile_tab_tv;
    private LinearLayout more_LinearLayout, site_LinearLayout, siteList_LinearLayout, visitedSitesLyt;
    private TextView  home_tv, siteList_tv, profile_tv, visited_sites_tv;
    private Context context;
    private TextView sync_tv, map_tv, about_us_tv, logout_tv;
    /**
     * Built once in idInit and reused for every logout prompt; set to null in onDestroy after it
     * is dismissed.
     */
    private AlertDialog alertDialog;
    private TextView title_tv, message_tv;
    private Button cancel_btn, yes_btn;
    private View dialogView;
    private SessionManager sessionManager;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();
    private Locale locale;
    /**
     * Session language ID as parsed in setTextMethod; when the stored ID is not a number it keeps
     * its previous value, which starts at 0.
     */
    private int check_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // Must run first, because setTextMethod writes into views and dialog widgets that only
        // idInit assigns.
        idInit();
        setTextMethod();
    }

    private void idInit() {
        context = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sessionManager = new SessionManager(this);

        progressBar = new ProgressBar(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(MoreActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        // The dialog layout is inflated by hand so that its title, message and buttons can be
        // found and relabelled before the dialog is first shown.
        dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialog.setView(dialogView);
        alertDialog = dialog.create();

        title_tv = dialogView.findViewById(R.id.title_tv);
        message_tv = dialogView.findViewById(R.id.message_tv);
        cancel_btn = dialogView.findViewById(R.id.cancel_btn);
        yes_btn = dialogView.findViewById(R.id.yes_btn);

        sync_tv = findViewById(R.id.sync_tv);
        map_tv = findViewById(R.id.map_tv);
        about_us_tv = findViewById(R.id.about_us_tv);
        logout_tv = findViewById(R.id.logout_tv);
        profile_tv = findViewById(R.id.profile_tv);
        visited_sites_tv = findViewById(R.id.visited_sites_tv);
        visitedSitesLyt = findViewById(R.id.visitedSitesLyt);

        sync_tv.setOnClickListener(this);
        map_tv.setOnClickListener(this);
        about_us_tv.setOnClickListener(this);
        logout_tv.setOnClickListener(this);
        profile_tv.setOnClickListener(this);
        visitedSitesLyt.setOnClickListener(this);

        home_tv = findViewById(R.id.home_tv);
        siteList_tv = findViewById(R.id.siteList_tv);
        profile_tab_tv = findViewById(R.id.profile_tab_tv);
        // Marks the "more" tab as the current one, with the active icon above its text and the
        // highlight colour.
        profile_tab_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_option_active, 0, 0);
        profile_tab_tv.setTextColor(getResources().getColor(R.color.green));

        site_LinearLayout = findViewById(R.id.site_LinearLayout);
        siteList_LinearLayout = findViewById(R.id.siteList_LinearLayout);
        more_LinearLayout = findViewById(R.id.more_LinearLayout);

        site_LinearLayout.setOnClickListener(this);
        siteList_LinearLayout.setOnClickListener(this);
        more_LinearLayout.setOnClickListener(this);

        // An empty status leaves both tabs visible. Otherwise a status without "1" hides the site
        // tab and one without "2" hides the site list tab, so "12" keeps both tabs and "2" keeps
        // only the site list.
        if (!sessionManager.getUserRStatus().equals("")) {
            if (!sessionManager.getUserRStatus().contains("1")) {
                site_LinearLayout.setVisibility(View.GONE);
            }
            if (!sessionManager.getUserRStatus().contains("2")) {
                siteList_LinearLayout.setVisibility(View.GONE);
            }
        }

        deleteFolder();

        // The visited-sites entry appears only when the running package name equals this exact
        // value.
        if (getPackageName().equals("com.draretro")) {
            visitedSitesLyt.setVisibility(View.VISIBLE);
        } else {
            visitedSitesLyt.setVisibility(View.GONE);
        }

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        shake.reset();
        profile_tab_tv.clearAnimation();
        profile_tab_tv.startAnimation(shake);
        profile_tab_tv.setVisibility(View.VISIBLE);
        // The shake runs on the active tab and is cleared after Constants.ANIMATION_CLOSE
        // milliseconds; the Handler is created on the main thread here, so the clear also runs
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                profile_tab_tv.clearAnimation();
            }
        }, Constants.ANIMATION_CLOSE);
    }

    @Override
    public void onClick(View view) {
        // Entries that switch tabs (site list, site, profile) call finish, so only one tab screen
        // stays on the stack; the others open on top of this screen. Every transition passes 0, 0
        // to suppress the animation.
        switch (view.getId()) {
            case R.id.sync_tv:
                startActivity(new Intent(context, SyncActivity.class));
                overridePendingTransition(0, 0);
                break;

            case R.id.siteList_LinearLayout:
                startActivity(new Intent(context, SiteListActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;

            case R.id.map_tv:
                startActivity(new Intent(context, MapActivity.class));
                overridePendingTransition(0, 0);
                break;

            case R.id.about_us_tv:
                startActivity(new Intent(context, AboutActivity.class));
                overridePendingTransition(0, 0);
                break;

            case R.id.logout_tv:
                logoutPopup();
                break;

            case R.id.profile_tv:
                startActivity(new Intent(context, ProfileActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;

            case R.id.site_LinearLayout:
                startActivity(new Intent(context, SiteActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;

            case R.id.visitedSitesLyt:
                // The visited-sites screen opens only when the device sets its time zone
                // automatically; otherwise a dialog is shown whose button sends the user to the
                // system date and time settings.
                if (Utils.isTimeZoneAutomatic(this)) {
                    startActivity(new Intent(context, VisitedSitesActivity.class));
                    overridePendingTransition(0, 0);
                } else {
                    Utils.showDialog(context, context.getString(R.string.set_timezone_automatic), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                        }
                    });
                }
                break;
        }
    }

    /**
     * Replaces the locale in the shared resource configuration and pushes it back, so resources
     * looked up afterwards use the given language code.
     */
    protected void setLanguage(String language) {
        locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Walks the session's language entries and applies the strings of the one whose numeric ID
     * matches the stored language ID. For example, with stored ID "2" and entries 1 and 2, only
     * entry 2's strings are used. When that entry's data list holds several items, each overwrites
     * the previous one, so the last item's strings remain. Only the parse of the stored ID is
     * guarded. If nothing matches, the layout's own texts stay.
     */
    private void setTextMethod() {
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int i = 0; i < arrayListLanguage.size(); i++) {
            int languageId = Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());
            try {
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (languageId == check_id) {
                ArrayList<LanguageDataModel> dataList = arrayListLanguage.get(i).getDataArrayList();
                for (int j = 0; j < dataList.size(); j++) {
                    // Dialog texts pass through Html.fromHtml so that markup in the stored strings
                    // is rendered rather than shown literally.
                    message_tv.setText(Html.fromHtml(dataList.get(j).getLogout_text()));
                    title_tv.setText(Html.fromHtml(dataList.get(j).getLogout_text_title()));
                    cancel_btn.setText(Html.fromHtml(dataList.get(j).getNo()));
                    yes_btn.setText(Html.fromHtml(dataList.get(j).getYes()));
                    profile_tv.setText(dataList.get(j).getBottom_profile());
                    sync_tv.setText(dataList.get(j).getMenu_sync());
                    map_tv.setText(dataList.get(j).getMenu_map());
                    about_us_tv.setText(dataList.get(j).getMenu_about_us());
                    logout_tv.setText(dataList.get(j).getMenu_logout());
                    setTitle(dataList.get(j).getTitle_MoreActivity());
                    home_tv.setText(dataList.get(j).getMenu_sites());
                    siteList_tv.setText(dataList.get(j).getBottom_site());
                    profile_tab_tv.setText(dataList.get(j).getBottom_other());
                }
            }
        }
    }

    private void logoutPopup() {
        // Centres the dialog, clears the dim flag so the screen behind keeps its brightness, and
        // sets the window animation style before the dialog is shown.
        Window alertWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = alertWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        alertWindow.setAttributes(layoutParams);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        // The listeners are set again on each call; setOnClickListener replaces the previous
        // listener, so repeated prompts do not stack handlers.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesLogout();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity; the null check
        // covers a call after the field was cleared.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Back always goes to the site screen and finishes this one, instead of returning to whatever
     * was below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, SiteActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

}
