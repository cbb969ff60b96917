/*
 * Runs the login screen: on creation it builds the views and requests localized app strings, and a
 * button tap checks permission and network, validates the fields and posts the credentials. Both
 * server replies come back through onSuccess or onFailure, told apart by the api key ("user" or
 * "appkeys") and the request code. A successful login writes the user's details into
 * SessionManager and opens SiteActivity or MoreActivity depending on the restricted status. The
 * language reply is parsed on an AsyncTask into ListLanguageModel objects that are stored in the
 * session. Both flows share one progress bar, which also blocks touches while it shows.
 */
package com.draretro.View;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.R;
import com.draretro.Utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with VolleySingleton under the keys "user" and "appkeys", so both network
 * replies arrive in the same onSuccess and onFailure methods.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, VolleyResponseListener {

    private static final String TAG = "LoginActivity";
    private Button login_btn;
    private Context context;
    private EditText username_et, password_et;
    private TextInputLayout username_et_layout, password_et_layout;
    /**
     * Shared database helper; its site table is deleted each time a language reply is parsed.
     */
    private SQLite_DataHelper local_db;
    /**
     * Rebuilt by BackgroundDataSync on a worker thread and cleared at the start of each parse, so
     * a second reply replaces the list instead of adding to it.
     */
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();
    /**
     * Holds the login fields and the language list, and is also asked whether the runtime
     * permission is granted.
     */
    private SessionManager sessionManager;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before idInit, because idInit looks up every view by id.
        setContentView(R.layout.activity_login);
        idInit();
        // Must run after idInit, which assigns the context field this request passes to Utils and
        // VolleySingleton.
        getLanguageAppsKeys();
    }

    /*It is used for Id Initialization*/
    private void idInit() {
        // Every later call that takes context depends on this assignment, so no other method may
        // use it before idInit has run.
        this.context = this;
        // Global flag marking the login screen as open; onDestroy sets it back to false.
        Utils.inLoginScreen = true;
        sessionManager = new SessionManager(this);
        progressBar = findViewById(R.id.progressBar);
        local_db = SQLite_DataHelper.getInstance(context);

        username_et_layout = findViewById(R.id.username_et_layout);
        password_et_layout = findViewById(R.id.password_et_layout);

        username_et = findViewById(R.id.username_et);
        password_et = findViewById(R.id.password_et);
        // Each key stroke removes the error that userValidation put on the layout, so the message
        // goes away as soon as the user edits the field.
        username_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                username_et_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        // Same as the username watcher: typing in the password field clears its error.
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password_et_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);

    }


    /* It is used for Click Event */
    @Override
    public void onClick(View v) {
        // Only the login button is handled; clicks from any other view fall through the switch and
        // do nothing.
        switch (v.getId()) {
            case R.id.login_btn:
                // Asks for the runtime permissions first, then reads the granted flag from the
                // session; if it is not granted, the request is made again and login does not go
                // ahead.
                Utils.marshmallowPermission(context, LoginActivity.this);
                if (sessionManager.isPermissionGranted()) {
                    // Called before the network check, so location is requested even when the
                    // device is offline.
                    getLocation();
                    if (Utils.isNetworkAvailable(LoginActivity.this)) {
                        LoginApiCall();
                    } else {
                        // Offline taps give only this toast; neither validation nor the request
                        // runs.
                        Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Utils.marshmallowPermission(context, LoginActivity.this);
                }
                break;

        }
    }


    /*It is used for Progress bar show*/
    public void showProgressBar() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the window ignore touches while loading, which keeps the
            // button from firing twice; hideProgressBar must clear it or the screen stays
            // unresponsive.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*It is used for Progress bar Hide*/
    public void hideProgressBar() {
        try {
            progressBar.setVisibility(View.GONE);
            // Clears the flag set in showProgressBar. Every failure path calls this, so touch
            // input comes back even after an error.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*It is used for Login User Validation*/
    public boolean userValidation() {

        // Trimming makes whitespace count as empty: "   " trims to length 0 and fails. The
        // username is checked first, so when both fields are blank only the username error is
        // shown and focused.
        if (username_et.getText().toString().trim().length() == 0) {
            username_et_layout.setError(getString(R.string.valid_username));
            username_et.requestFocus();
            return false;
        }
        // Clears any earlier username error before the password check, so an older message does
        // not stay on screen while the password error shows.
        username_et_layout.setErrorEnabled(false);

        if (password_et.getText().toString().trim().length() == 0) {
            password_et_layout.setError(getString(R.string.valid_password));
            password_et.requestFocus();
            return false;
        }
        password_et_layout.setErrorEnabled(false);

        // True only when both trimmed fields are non-empty.
        return true;
    }


    /*It is used for login call API */
    public void LoginApiCall() {

        if (userValidation()) {
            showProgressBar();
            // The listener must be registered under "user" before the post, so the reply reaches
            // onSuccess or onFailure with that api name.
            VolleySingleton.getInstance(context).addResponseListener("user", this);
            HashMap<String, String> params = new HashMap<>();
            params.put("username", username_et.getText().toString());
            params.put("password", password_et.getText().toString());
            params.put("fcmkey", "");
            // The reply is matched on both the "user" key and LOGIN_ID in onSuccess; changing
            // either one here without changing it there would leave the response unhandled.
            VolleySingleton.getInstance(context).postMethod("user", NetworkConstants.LOGIN_ID, NetworkConstants.getConstants("user"), params);
        }

    }

    private void getLanguageAppsKeys() {

        // With no network the request is skipped silently, and the stored language list is not
        // refreshed during this visit.
        if (Utils.isNetworkAvailable(context)) {

            VolleySingleton.getInstance(context).addResponseListener("appkeys", this);

            HashMap<String, String> params = new HashMap<>();
            // A GET with an empty parameter map; the URL comes from NetworkConstants by the
            // "appkeys" key.
            VolleySingleton.getInstance(context).getMethod("appkeys", NetworkConstants.GET_LANGUAGE_APPS_KEYS_ID, NetworkConstants.getConstants("appkeys"), params);
        }

    }

    @Override
    public void onSuccess(String apiName, String result, int requestCode) {
        // The constant is put first, so a null apiName simply fails this test instead of throwing.
        if (("user").equals(apiName) && (NetworkConstants.LOGIN_ID == requestCode)) {
            // The progress bar is hidden before parsing, so the overlay and the touch block are
            // cleared even if the JSON turns out to be malformed.
            hideProgressBar();
            Log.e(TAG, "LOGIN Response received");
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns an empty string for a missing key, so a reply without "status"
                // skips the success branch and shows an empty toast.
                String status = jsonObject.optString("status");
                String image = jsonObject.optString("image");
                String userID = jsonObject.optString("user_id");
                String fcmId = jsonObject.optString("fcmkey");
                String token = jsonObject.optString("token");
                // The attendance value is read but not kept.
                jsonObject.optString("attendance");
                String restrictedStatus = jsonObject.optString("restricted_status");

                // Case-insensitive, so "success" and "SUCCESS" both count as a successful login.
                if (status.equalsIgnoreCase("Success")) {
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("user", username_et.getText().toString());
                    } catch (Exception e) {
                        // A Crashlytics failure is swallowed, so it cannot stop the session writes
                        // below.
                        e.getLocalizedMessage();
                    }
                    sessionManager.setUserId(userID);
                    sessionManager.setProfilePic(image);
                    sessionManager.setUserName(username_et.getText().toString());
                    // The name and password are taken from the input fields as typed, not from the
                    // reply.
                    sessionManager.setUserPwd(password_et.getText().toString());
                    sessionManager.setLogin(true);
                    sessionManager.setAccessToken(token);
                    sessionManager.setLoginInTime(Utils.formatCurrentDate());
                    // Every fresh login resets the language to id "1".
                    sessionManager.setLanguageID("1");
                    sessionManager.setCheckFcmId(fcmId);
                    sessionManager.setUserRestrictedStatus(restrictedStatus);
                    // The restricted status is read back from the session. Empty, or containing
                    // "1" anywhere, opens SiteActivity; for example "" or "0,1" go to SiteActivity
                    // and "0" goes to MoreActivity.
                    if (sessionManager.getUserRStatus().equals("") || sessionManager.getUserRStatus().contains("1")) {
                        startActivity(new Intent(LoginActivity.this, SiteActivity.class));
                    } else {
                        startActivity(new Intent(LoginActivity.this, MoreActivity.class));
                    }

                    // Switches screens with no animation, and finish removes the login screen from
                    // the back stack, so Back does not return to it.
                    overridePendingTransition(0, 0);
                    finish();
                }

                // Shown on success and failure alike; when login fails, the server's status text
                // is the only feedback the user gets.
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the body is not valid JSON or the session writes throw; the user
                // sees a generic retry message.
                Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }

        } else if (apiName.equals("appkeys") && requestCode == NetworkConstants.GET_LANGUAGE_APPS_KEYS_ID) {

            try {
                Log.e(TAG, "GET_LANGUAGE_APPS_KEYS Response==> " + result);

                // A new task is created for each reply, because an AsyncTask instance can run only
                // once.
                new BackgroundDataSync(result).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(String apiName, VolleyError error, int requestCode) {
        // Hides the progress bar for any failed request, but only login failures are shown to the
        // user; a failed "appkeys" request is only logged.
        hideProgressBar();
        Log.e(TAG, "Volley Error==> " + error + " API Name==>" + apiName);
        if (("user").equals(apiName)) {
            Utils.volleyErrorTypes(error, this);
        }
    }

    /**
     * A non-static inner class, so it reaches the activity's list, database helper, session and
     * progress methods directly; the raw reply comes in through the constructor, not through
     * execute arguments.
     */
    private class BackgroundDataSync extends AsyncTask<String, Void, String> {

        private String apiResponse = "";

        public BackgroundDataSync(String apiResponse) {
            this.apiResponse = apiResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the UI thread before the background work and blocks touches until
                // onPostExecute hides the bar again.
                showProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Both the list and the site table are cleared before parsing starts, so a
                // malformed reply leaves the list empty and the site table deleted.
                arrayListLanguage.clear();
                local_db.deleteSiteTable();
                JSONObject jsonObject = new JSONObject(apiResponse);

                //Parse language data and store it in the session
                JSONArray language_array = new JSONArray(jsonObject.optString("language_array"));

                for (int i = 0; i < language_array.length(); i++) {
                    // optJSONObject returns null for an element that is not an object; the
                    // optString call that follows then throws and ends the whole parse.
                    JSONObject language_Obj = language_array.optJSONObject(i);
                    ListLanguageModel listLanguageModel = new ListLanguageModel();
                    listLanguageModel.setLanguage_name(language_Obj.optString("language_name"));
                    listLanguageModel.setLanguage_id(language_Obj.optString("language_id"));

                    ArrayList<LanguageDataModel> dataModelsList = new ArrayList<>();

                    // Each language carries its own "datas" array of string sets, parsed the same
                    // way as the outer array.
                    JSONArray datas_array = new JSONArray(language_Obj.optString("datas"));

                    for (int j = 0; j < datas_array.length(); j++) {
                        JSONObject data_Obj = datas_array.optJSONObject(j);
                        // Each data object maps field by field to one LanguageDataModel, and any
                        // missing key becomes an empty string instead of an error.
                        LanguageDataModel dataModel = new LanguageDataModel();

                        dataModel.setApp_name(data_Obj.optString("app_name"));
                        dataModel.setNetwork_check_msg(data_Obj.optString("network_check_msg"));
                        // The JSON key "customer_interval_msg" feeds setTimeIntervalMsg, so the
                        // key and setter names differ here.
                        dataModel.setTimeIntervalMsg(data_Obj.optString("customer_interval_msg"));
                        dataModel.setValid_username(data_Obj.optString("valid_username"));
                        dataModel.setValid_password(data_Obj.optString("valid_password"));
                        dataModel.setLogout_text_title(data_Obj.optString("logout_text_title"));
                        dataModel.setYes(data_Obj.optString("yes"));
                        dataModel.setNo(data_Obj.optString("no"));
                        dataModel.setLogout_text(data_Obj.optString("logout_text"));
                        dataModel.setService_id(data_Obj.optString("service_id"));
                        dataModel.setService_type(data_Obj.optString("service_type"));
                        dataModel.setMenu_sites(data_Obj.optString("menu_sites"));
                        dataModel.setMenu_sync(data_Obj.optString("menu_sync"));
                        dataModel.setMenu_map(data_Obj.optString("menu_map"));
                        dataModel.setMenu_site_list(data_Obj.optString("menu_site_list"));
                        dataModel.setMenu_about_us(data_Obj.optString("menu_about_us"));
                        dataModel.setMenu_logout(data_Obj.optString("menu_logout"));
                        dataModel.setMenu_select_language(data_Obj.optString("menu_select_language"));
                        dataModel.setTitle_SiteListActivity(data_Obj.optString("title_SiteListActivity"));
                        dataModel.setTitle_ProfileActivity(data_Obj.optString("title_ProfileActivity"));
                        dataModel.setTitle_MoreActivity(data_Obj.optString("title_MoreActivity"));
                        dataModel.setTitle_AboutUsActivity(data_Obj.optString("title_AboutUsActivity"));
                        dataModel.setTitle_MapActivity(data_Obj.optString("title_MapActivity"));
                        dataModel.setTitle_QuestionsActivity(data_Obj.optString("title_QuestionsActivity"));
                        dataModel.setTitle_ServicesActivity(data_Obj.optString("title_ServicesActivity"));
                        dataModel.setTitle_SiteActivity(data_Obj.optString("title_SiteActivity"));
                        dataModel.setTitle_SyncActivity(data_Obj.optString("title_SyncActivity"));
                        dataModel.setSubmit_btn(data_Obj.optString("submit_btn"));
                        dataModel.setBottom_home(data_Obj.optString("bottom_home"));
                        dataModel.setBottom_site(data_Obj.optString("bottom_site"));
                        dataModel.setBottom_other(data_Obj.optString("bottom_other"));
                        dataModel.setBottom_profile(data_Obj.optString("bottom_profile"));
                        dataModel.setQuestion_validation(data_Obj.optString("question_validation"));
                        dataModel.setQuestion_image_validation(data_Obj.optString("question_image_validation"));
                        dataModel.setSearch_box(data_Obj.optString("search_box"));
                        dataModel.setQuestion_edit_text_hint(data_Obj.optString("question_edit_text_hint"));
                        dataModel.setMap_heading(data_Obj.optString("map_heading"));
                        dataModel.setBottom_trouble(data_Obj.optString("bottom_trouble"));
                        dataModel.setNew_ticket(data_Obj.optString("new_ticket"));
                        dataModel.setPlanned_ticket(data_Obj.optString("planned_ticket"));
                        dataModel.setClosed_ticket(data_Obj.optString("closed_ticket"));
                        dataModel.setTitle_TicketDashboardActivity(data_Obj.optString("title_TicketDashboardActivity"));
                        dataModel.setTitle_TicketSiteActivity(data_Obj.optString("title_TicketSiteActivity"));
                        dataModel.setTitle_dashboardActivity(data_Obj.optString("title_dashboardActivity"));
                        dataModel.setOpenTicket(data_Obj.optString("openTicket"));
                        dataModel.setNewFragment(data_Obj.optString("newFragment"));
                        dataModel.setTodayFragment(data_Obj.optString("todayFragment"));
                        dataModel.setUpcomingFragment(data_Obj.optString("upcomingFragment"));
                        dataModel.setClearFragment(data_Obj.optString("clearFragment"));
                        dataModel.setTitle_ResolvedTicketActivity(data_Obj.optString("title_ResolvedTicketActivity"));
                        dataModel.setAction_ticket_radio_btn(data_Obj.optString("action_ticket_radio_btn"));
                        dataModel.setSuccess(data_Obj.optString("success"));
                        dataModel.setFail(data_Obj.optString("fail"));
                        dataModel.setFail_remark_hint(data_Obj.optString("fail_remark_hint"));
                        dataModel.setFault_hint(data_Obj.optString("fault_hint"));
                        dataModel.setLocation_id_hint(data_Obj.optString("location_id_hint"));
                        dataModel.setRoot_cause_hint(data_Obj.optString("root_cause_hint"));
                        dataModel.setAction_taken_hint(data_Obj.optString("action_taken_hint"));
                        dataModel.setTicket_url_hint(data_Obj.optString("ticket_url_hint"));
                        dataModel.setReason_hint(data_Obj.optString("reason_hint"));
                        dataModel.setReplan_hint(data_Obj.optString("replan_hint"));
                        dataModel.setUrl_valid_toast(data_Obj.optString("url_valid_toast"));
                        dataModel.setUrl_prefix_valid_toast(data_Obj.optString("url_prefix_valid_toast"));
                        dataModel.setFault_code_valid_toast(data_Obj.optString("fault_code_valid_toast"));
                        dataModel.setLocation_id_valid_toast(data_Obj.optString("location_id_valid_toast"));
                        dataModel.setProblem_found_valid_toast(data_Obj.optString("problem_found_valid_toast"));
                        dataModel.setAction_taken_resolve_valid_toast(data_Obj.optString("action_taken_resolve_valid_toast"));
                        dataModel.setFail_remark_valid_toast(data_Obj.optString("fail_remark_valid_toast"));
                        dataModel.setReason_not_resolve_valid_toast(data_Obj.optString("reason_not_resolve_valid_toast"));
                        dataModel.setNext_plan_date_valid_toast(data_Obj.optString("next_plan_date_valid_toast"));
                        dataModel.setTitle_troubleTicketTabActivity(data_Obj.optString("title_troubleTicketTabActivity"));
                        dataModel.setResolved_btn(data_Obj.optString("resolved_btn"));
                        dataModel.setNot_resolved_btn(data_Obj.optString("not_resolved_btn"));
                        dataModel.setTt_id_text(data_Obj.optString("tt_id_text"));
                        dataModel.setCustomer_name_text(data_Obj.optString("customer_name_text"));
                        dataModel.setSite_id_text(data_Obj.optString("site_id_text"));
                        dataModel.setSite_name_text(data_Obj.optString("site_name_text"));
                        dataModel.setSite_address(data_Obj.optString("site_address"));
                        dataModel.setAlarm_name(data_Obj.optString("alarm_name"));
                        dataModel.setTt_sub_category(data_Obj.optString("tt_sub_category"));
                        dataModel.setTt_reopen_time(data_Obj.optString("tt_reopen_time"));
                        dataModel.setTt_source(data_Obj.optString("tt_source"));
                        dataModel.setTt_status(data_Obj.optString("tt_status"));
                        dataModel.setTt_description(data_Obj.optString("tt_description"));
                        dataModel.setTt_fault_code(data_Obj.optString("tt_fault_code"));
                        dataModel.setTt_location_id(data_Obj.optString("tt_location_id"));
                        dataModel.setTt_problem_found(data_Obj.optString("tt_problem_found"));
                        dataModel.setTt_action_taken_to_resolve(data_Obj.optString("tt_action_taken_to_resolve"));
                        dataModel.setTt_reason(data_Obj.optString("tt_reason"));
                        dataModel.setTt_re_plan(data_Obj.optString("tt_re_plan"));
                        dataModel.setTt_footage_request(data_Obj.optString("tt_footage_request"));
                        dataModel.setEmpty(data_Obj.optString("empty"));
                        dataModel.setSite_id_adapter(data_Obj.optString("site_id_adapter"));
                        dataModel.setCategory_adapter(data_Obj.optString("category_adapter"));
                        dataModel.setSub_category_adapter(data_Obj.optString("sub_category_adapter"));
                        dataModel.setSource_system_adapter(data_Obj.optString("source_system_adapter"));
                        dataModel.setSource_manual_adapter(data_Obj.optString("source_manual_adapter"));
                        dataModel.setTt_number_adapter(data_Obj.optString("tt_number_adapter"));
                        dataModel.setTt_source_adapter(data_Obj.optString("tt_source_adapter"));
                        dataModel.setToday_plan_adapter(data_Obj.optString("today_plan_adapter"));
                        dataModel.setToday_plan_logo_adapter(data_Obj.optString("today_plan_logo_adapter"));
                        dataModel.setClose_date_adapter(data_Obj.optString("close_date_adapter"));
                        dataModel.setUpcoming_plan_date(data_Obj.optString("upcoming_plan_date"));
                        dataModel.setTitle_PlannedTicketActivity(data_Obj.optString("title_PlannedTicketActivity"));
                        dataModel.setTitle_CloseTicketActivity(data_Obj.optString("title_CloseTicketActivity"));
                        dataModel.setAcknowledge_btn(data_Obj.optString("acknowledge_btn"));

                        // One model per entry in "datas", kept in server order.
                        dataModelsList.add(dataModel);
                    }

                    // Attached only after every entry of this language has parsed.
                    listLanguageModel.setDataArrayList(dataModelsList);
                    arrayListLanguage.add(listLanguageModel);
                }
                // Stored in one write after all languages are parsed; an exception anywhere above
                // skips this line, so a partly parsed list is never saved.
                sessionManager.setLanguageArrayList(arrayListLanguage);
            } catch (Exception e) {
                hideProgressBar();
                e.printStackTrace();
            }
            // The result is not used; onPostExecute only hides the progress bar.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                // Restores touch input after parsing; this runs whether or not the parse
                // succeeded, because doInBackground catches its own exceptions.
                hideProgressBar();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the flag set in idInit before the base class tears the activity down.
        Utils.inLoginScreen = false;
        super.onDestroy();
    }

}
