/*
 * Downloads the user's field data from the server and rebuilds the local SQLite tables from it,
 * one request at a time. onCreate sends the language-type, app-key and site requests. Every reply
 * comes back through onSuccess, keyed by service name and tag, or through onFailure. The site
 * reply is parsed on a background task. That task's completion starts customer services, then
 * services, then questions, then visit submissions, and each step is begun only from the previous
 * step's success. All steps share the session's language list, local_db, and the progress bar with
 * its touch block.
 */
package com.draretro.View;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.draretro.Model.AnswerModel;
import com.draretro.Model.CustomerServiceModel;
import com.draretro.Model.LanguageDataModel;
import com.draretro.Model.LanguageTypeModel;
import com.draretro.Model.ListLanguageModel;
import com.draretro.Model.QuestionModel;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.ServiceModel;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SiteModel;
import com.draretro.Model.VisitSubmissionModel;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.Presenter.SiteAdapterInterface;
import com.draretro.R;
import com.draretro.Utility.Constants;
import com.draretro.Utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself with VolleySingleton as the listener for each request it sends. It
 * also takes the site adapter callback, which it does not act on.
 */
public class SyncActivity extends BaseActivity implements VolleyResponseListener, SiteAdapterInterface {
    private static final String TAG = "SyncActivity";
    private RecyclerView siteRecyclerView;
    private ProgressBar progressBar;
    /**
     * Set to this activity in idInit. Every request and toast uses it, so idInit must run before
     * any of them.
     */
    private Context context;
    private SessionManager sessionManager;
    /**
     * Language id read from the session in setTextMethod. It starts at 0 and keeps its last value
     * when the session id is not a number, so a language whose id is 0 would then match.
     */
    private int check_id = 0;
    /**
     * Localized offline message taken from the matching language's labels. While it is empty, the
     * requests that check it fall back to the string resource. getSiteList, getVisitSubmissionList
     * and getCustomerServicesList use the resource in every case.
     */
    private String network_check_msg = "";
    /**
     * Database helper shared by all steps. Each reply handler empties its own table before
     * refilling it.
     */
    private SQLite_DataHelper local_db;

    /**
     * Shown once the questions are stored, and again when the visit submission reply has been
     * handled, whether or not that reply could be parsed.
     */
    private TextView syncData_tv;
    /**
     * Holds the language list the session returned when the screen opened, as read by
     * setTextMethod. It is put back into the session whenever the app keys request is not sent,
     * fails, or its reply cannot be parsed.
     */
    private ArrayList<ListLanguageModel> arrayListLanguage = new ArrayList<>();
    /**
     * Language types from the language reply. The list is rebuilt on each reply and then written
     * to the local table.
     */
    private ArrayList<LanguageTypeModel> arrayListLanguageType = new ArrayList<>();

    /**
     * Filled on the background thread of BackgroundDataSync. onSuccess clears it on the main
     * thread before the task starts, and execute orders the two.
     */
    private ArrayList<SiteModel> siteArrayList = new ArrayList<>();
    private ArrayList<ServiceModel> serviceArrayList = new ArrayList<>();
    private ArrayList<CustomerServiceModel> customerServiceArrayList = new ArrayList<>();
    private ArrayList<VisitSubmissionModel> visitSubmissionArrayList = new ArrayList<>();
    /**
     * Collects the answers of the questions in a questions reply, so they can be stored in one
     * call after all questions are parsed.
     */
    private ArrayList<AnswerModel> answerList = new ArrayList<>();
    private Toolbar toolbar;


    /**
     * The order matters here. idInit creates the session, database and views the other calls use.
     * setTextMethod must read the session's language list before that list is replaced by the
     * empty one below. The three requests are sent back to back and nothing here orders their
     * replies; only the site reply leads on to the rest of the sync.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        idInit();
        setTextMethod();
        getLanguageSelectApi();

        // Puts an empty language list into the session before the app keys request completes. The
        // appkeys handler replaces it with the downloaded list; when the request is not sent, fails
        // or cannot be parsed, the list read by setTextMethod is put back.
        ArrayList<ListLanguageModel> languageArrayList = new ArrayList<>();
        languageArrayList.clear();
        sessionManager.setLanguageArrayList(languageArrayList);

        getLanguageAppKeys();

        // The site request starts the chain. Its reply is parsed by BackgroundDataSync, whose
        // onPostExecute sends the customer services request.
        getSiteList();
    }

    /**
     * Looks up the views, creates the session manager and takes the shared database helper. The
     * recycler view is only given a vertical layout manager here.
     */
    private void idInit() {
        context = this;
        sessionManager = new SessionManager(this);
        sessionManager.getLanguageArrayList().clear();
        progressBar = findViewById(R.id.progressBar);
        local_db = SQLite_DataHelper.getInstance(context);
        syncData_tv = findViewById(R.id.syncData_tv);

        //Site List
        siteRecyclerView = findViewById(R.id.siteRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        siteRecyclerView.setLayoutManager(layoutManager);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar makes the toolbar the action bar, so getSupportActionBar returns it
        // and the up arrow can be shown. Selecting the arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows the spinner and sets FLAG_NOT_TOUCHABLE, so the window ignores touches while a request
     * runs. One flag and one spinner serve all requests, with no count of pending ones. So
     * whichever step first calls hideProgressBar makes the screen touchable again, even if other
     * requests sent from onCreate are still pending.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Reverses showProgressBar by hiding the spinner and clearing the touch flag.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Fourth step of the chain, called from the services handler. The request sends no parameters.
     * Offline, the chain stops here with a toast, and the question and answer tables keep their
     * old rows, since they are only emptied when a reply arrives.
     */
    private void getQuestionsApi() {
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The listener is registered under "questions" before the GET is queued; onSuccess
            // matches that name together with GET_QUESTIONS_ID.
            VolleySingleton.getInstance(context).addResponseListener("questions", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(context).getMethod("questions", NetworkConstants.GET_QUESTIONS_ID, NetworkConstants.getConstants("questions"), params);
        } else {
            if (!network_check_msg.isEmpty()) {
                Toast.makeText(context, network_check_msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the user id, plus the given site code under the "params" key, and shows the spinner.
     * Offline it only shows the network toast.
     */
    private void troubleTicketApi(String url_site_code) {
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("troubleticket", this);
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", sessionManager.getUserId());
            params.put("params", url_site_code);
            VolleySingleton.getInstance(context).postMethod("troubleticket", NetworkConstants.GET_TT_API_ID, NetworkConstants.getConstants("troubleticket"), params);
        } else {
            if (!network_check_msg.isEmpty()) {
                Toast.makeText(context, network_check_msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


    //_________Site API_________
    public void getSiteList() {
        // Sends the user id under "userid". Offline the sync does not start at all: only a toast
        // is shown, nothing is deleted, and no later step is reached.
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

    //_________Get Visit Submission API_________
    public void getVisitSubmissionList() {
        // Last step of the chain, called from the questions handler. The user id goes under
        // "user_id", unlike the "userid" key the other posts use. Offline only a toast is shown,
        // and the submission history table keeps its old rows.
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

    //_________CUSTOMER SERVICES API_________
    private void getCustomerServicesList() {
        // Second step, started from BackgroundDataSync.onPostExecute once the sites are stored.
        // Sends a GET with no parameters. Offline the chain stops with the resource toast, and the
        // customer service table keeps its old rows.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(this).addResponseListener("customerservice", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(this).getMethod("customerservice", NetworkConstants.GET_CUSTOMER_SERVICES_ID, NetworkConstants.getConstants("customerservice"), params);
        } else {
            Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
        }
    }

    //_________SERVICES API_________
    private void getServicesList() {
        // Third step, called from the customer services handler after that table is written.
        // Offline the toast uses the localized message when setTextMethod found one.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(this).addResponseListener("service", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(this).getMethod("service", NetworkConstants.GET_SERVICES_ID, NetworkConstants.getConstants("service"), params);
        } else {
            if (!network_check_msg.isEmpty()) {
                Toast.makeText(context, network_check_msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.network_check_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //_________Languages Key API_________
    private void getLanguageAppKeys() {
        // Offline, the list read by setTextMethod goes straight back into the session, replacing
        // the empty list onCreate set just before.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("appkeys", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(context).getMethod("appkeys", NetworkConstants.GET_LANGUAGE_APPS_KEYS_ID, NetworkConstants.getConstants("appkeys"), params);
        } else {
            sessionManager.setLanguageArrayList(arrayListLanguage);
        }
    }

    //_________Language API_________
    private void getLanguageSelectApi() {
        // Offline nothing happens, not even a toast, and the local language-type table keeps what
        // it had.
        if (Utils.isNetworkAvailable(context)) {
            showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("language", this);
            HashMap<String, String> params = new HashMap<>();
            VolleySingleton.getInstance(context).getMethod("language", NetworkConstants.GET_LANGUAGE_TYPE_ID, NetworkConstants.getConstants("language"), params);
        }
    }


    /**
     * Picks a branch by both the service name and the tag the request was sent with; a reply that
     * matches no pair is ignored. Each handler parses into fresh models and writes them to its
     * table. Where it is part of the chain, it starts the next request only after that write, so
     * an exception ends the chain at that step.
     */
    @Override
    public void onSuccess(String serviceType, String response, int tag) {
        if (serviceType.equals("syncsitedata") && tag == NetworkConstants.SITE_LIST_SYNC_DATA_ID) {
            try {
                Log.e(TAG, "SITE_LIST_SYNC_DATA Response==> " + response);
                // The list and the site table are emptied here on the main thread, before any
                // parsing. If the task later fails to parse the reply, the site table is left
                // empty.
                siteArrayList.clear();
                local_db.deleteSiteTable();
                // The raw reply is passed in through the constructor; execute takes no arguments
                // because doInBackground does not read them.
                new BackgroundDataSync(response).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (serviceType.equals("appkeys") && tag == NetworkConstants.GET_LANGUAGE_APPS_KEYS_ID) {
            try {
                ArrayList<ListLanguageModel> languageArrayList = new ArrayList<>();
                languageArrayList.clear();

                // The re-decoded copy is only logged; the parse below reads response itself.
                String result = new String(response.getBytes(), "UTF-8");
                // A reply that is not a JSON object throws here, and the catch restores the
                // earlier list.
                JSONObject jsonObject = new JSONObject(response);
                Log.e(TAG, "GET_LANGUAGE_APPS_KEYS Response==> " + result);

                // optString returns an empty string for a missing key. Building a JSONArray from
                // that throws, which lands in the catch below and puts the earlier session list
                // back.
                JSONArray jsonArray = new JSONArray(jsonObject.optString("language_array"));
                // Each language becomes one ListLanguageModel whose "datas" array holds its label
                // sets. Each set is copied key by key, and a missing key is kept as an empty
                // string.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject languageObject = jsonArray.optJSONObject(i);
                    ListLanguageModel item = new ListLanguageModel();
                    item.setLanguage_name(languageObject.optString("language_name"));
                    item.setLanguage_id(languageObject.optString("language_id"));

                    ArrayList<LanguageDataModel> langData = new ArrayList<>();
                    langData.clear();
                    // As with language_array, a language without a "datas" array makes this
                    // constructor throw, which discards every language parsed so far.
                    JSONArray labelArray = new JSONArray(languageObject.optString("datas"));
                    for (int j = 0; j < labelArray.length(); j++) {
                        JSONObject labelObject = labelArray.optJSONObject(j);
                        LanguageDataModel langDataItem = new LanguageDataModel();
                        langDataItem.setApp_name(labelObject.optString("app_name"));
                        langDataItem.setNetwork_check_msg(labelObject.optString("network_check_msg"));
                        langDataItem.setTimeIntervalMsg(labelObject.optString("customer_interval_msg"));
                        langDataItem.setValid_username(labelObject.optString("valid_username"));
                        langDataItem.setValid_password(labelObject.optString("valid_password"));
                        langDataItem.setLogout_text_title(labelObject.optString("logout_text_title"));
                        langDataItem.setYes(labelObject.optString("yes"));
                        langDataItem.setNo(labelObject.optString("no"));
                        langDataItem.setLogout_text(labelObject.optString("logout_text"));
                        langDataItem.setService_id(labelObject.optString("service_id"));
                        langDataItem.setService_type(labelObject.optString("service_type"));
                        langDataItem.setMenu_sites(labelObject.optString("menu_sites"));
                        langDataItem.setMenu_sync(labelObject.optString("menu_sync"));
                        langDataItem.setMenu_map(labelObject.optString("menu_map"));
                        langDataItem.setMenu_site_list(labelObject.optString("menu_site_list"));
                        langDataItem.setMenu_about_us(labelObject.optString("menu_about_us"));
                        langDataItem.setMenu_logout(labelObject.optString("menu_logout"));
                        langDataItem.setMenu_select_language(labelObject.optString("menu_select_language"));
                        langDataItem.setTitle_SiteListActivity(labelObject.optString("title_SiteListActivity"));
                        langDataItem.setTitle_ProfileActivity(labelObject.optString("title_ProfileActivity"));
                        langDataItem.setTitle_MoreActivity(labelObject.optString("title_MoreActivity"));
                        langDataItem.setTitle_AboutUsActivity(labelObject.optString("title_AboutUsActivity"));
                        langDataItem.setTitle_MapActivity(labelObject.optString("title_MapActivity"));
                        langDataItem.setTitle_QuestionsActivity(labelObject.optString("title_QuestionsActivity"));
                        langDataItem.setTitle_ServicesActivity(labelObject.optString("title_ServicesActivity"));
                        langDataItem.setTitle_SiteActivity(labelObject.optString("title_SiteActivity"));
                        langDataItem.setTitle_SyncActivity(labelObject.optString("title_SyncActivity"));
                        langDataItem.setSubmit_btn(labelObject.optString("submit_btn"));
                        langDataItem.setBottom_home(labelObject.optString("bottom_home"));
                        langDataItem.setBottom_site(labelObject.optString("bottom_site"));
                        langDataItem.setBottom_other(labelObject.optString("bottom_other"));
                        langDataItem.setBottom_profile(labelObject.optString("bottom_profile"));
                        langDataItem.setQuestion_validation(labelObject.optString("question_validation"));
                        langDataItem.setQuestion_image_validation(labelObject.optString("question_image_validation"));
                        langDataItem.setSearch_box(labelObject.optString("search_box"));
                        langDataItem.setQuestion_edit_text_hint(labelObject.optString("question_edit_text_hint"));
                        langDataItem.setMap_heading(labelObject.optString("map_heading"));
                        langDataItem.setBottom_trouble(labelObject.optString("bottom_trouble"));
                        langDataItem.setNew_ticket(labelObject.optString("new_ticket"));
                        langDataItem.setPlanned_ticket(labelObject.optString("planned_ticket"));
                        langDataItem.setClosed_ticket(labelObject.optString("closed_ticket"));
                        langDataItem.setTitle_TicketDashboardActivity(labelObject.optString("title_TicketDashboardActivity"));
                        langDataItem.setTitle_TicketSiteActivity(labelObject.optString("title_TicketSiteActivity"));
                        langDataItem.setTitle_dashboardActivity(labelObject.optString("title_dashboardActivity"));
                        langDataItem.setOpenTicket(labelObject.optString("openTicket"));
                        langDataItem.setNewFragment(labelObject.optString("newFragment"));
                        langDataItem.setTodayFragment(labelObject.optString("todayFragment"));
                        langDataItem.setUpcomingFragment(labelObject.optString("upcomingFragment"));
                        langDataItem.setClearFragment(labelObject.optString("clearFragment"));
                        langDataItem.setTitle_ResolvedTicketActivity(labelObject.optString("title_ResolvedTicketActivity"));
                        langDataItem.setAction_ticket_radio_btn(labelObject.optString("action_ticket_radio_btn"));
                        langDataItem.setSuccess(labelObject.optString("success"));
                        langDataItem.setFail(labelObject.optString("fail"));
                        langDataItem.setFail_remark_hint(labelObject.optString("fail_remark_hint"));
                        langDataItem.setFault_hint(labelObject.optString("fault_hint"));
                        langDataItem.setLocation_id_hint(labelObject.optString("location_id_hint"));
                        langDataItem.setRoot_cause_hint(labelObject.optString("root_cause_hint"));
                        langDataItem.setAction_taken_hint(labelObject.optString("action_taken_hint"));
                        langDataItem.setTicket_url_hint(labelObject.optString("ticket_url_hint"));
                        langDataItem.setReason_hint(labelObject.optString("reason_hint"));
                        langDataItem.setReplan_hint(labelObject.optString("replan_hint"));
                        langDataItem.setUrl_valid_toast(labelObject.optString("url_valid_toast"));
                        langDataItem.setUrl_prefix_valid_toast(labelObject.optString("url_prefix_valid_toast"));
                        langDataItem.setFault_code_valid_toast(labelObject.optString("fault_code_valid_toast"));
                        langDataItem.setLocation_id_valid_toast(labelObject.optString("location_id_valid_toast"));
                        langDataItem.setProblem_found_valid_toast(labelObject.optString("problem_found_valid_toast"));
                        langDataItem.setAction_taken_resolve_valid_toast(labelObject.optString("action_taken_resolve_valid_toast"));
                        langDataItem.setFail_remark_valid_toast(labelObject.optString("fail_remark_valid_toast"));
                        langDataItem.setReason_not_resolve_valid_toast(labelObject.optString("reason_not_resolve_valid_toast"));
                        langDataItem.setNext_plan_date_valid_toast(labelObject.optString("next_plan_date_valid_toast"));
                        langDataItem.setTitle_troubleTicketTabActivity(labelObject.optString("title_troubleTicketTabActivity"));
                        langDataItem.setResolved_btn(labelObject.optString("resolved_btn"));
                        langDataItem.setNot_resolved_btn(labelObject.optString("not_resolved_btn"));
                        langDataItem.setTt_id_text(labelObject.optString("tt_id_text"));
                        langDataItem.setCustomer_name_text(labelObject.optString("customer_name_text"));
                        langDataItem.setSite_id_text(labelObject.optString("site_id_text"));
                        langDataItem.setSite_name_text(labelObject.optString("site_name_text"));
                        langDataItem.setSite_address(labelObject.optString("site_address"));
                        langDataItem.setAlarm_name(labelObject.optString("alarm_name"));
                        langDataItem.setTt_sub_category(labelObject.optString("tt_sub_category"));
                        langDataItem.setTt_reopen_time(labelObject.optString("tt_reopen_time"));
                        langDataItem.setTt_source(labelObject.optString("tt_source"));
                        langDataItem.setTt_status(labelObject.optString("tt_status"));
                        langDataItem.setTt_description(labelObject.optString("tt_description"));
                        langDataItem.setTt_fault_code(labelObject.optString("tt_fault_code"));
                        langDataItem.setTt_location_id(labelObject.optString("tt_location_id"));
                        langDataItem.setTt_problem_found(labelObject.optString("tt_problem_found"));
                        langDataItem.setTt_action_taken_to_resolve(labelObject.optString("tt_action_taken_to_resolve"));
                        langDataItem.setTt_reason(labelObject.optString("tt_reason"));
                        langDataItem.setTt_re_plan(labelObject.optString("tt_re_plan"));
                        langDataItem.setTt_footage_request(labelObject.optString("tt_footage_request"));
                        langDataItem.setEmpty(labelObject.optString("empty"));
                        langDataItem.setSite_id_adapter(labelObject.optString("site_id_adapter"));
                        langDataItem.setCategory_adapter(labelObject.optString("category_adapter"));
                        langDataItem.setSub_category_adapter(labelObject.optString("sub_category_adapter"));
                        langDataItem.setSource_system_adapter(labelObject.optString("source_system_adapter"));
                        langDataItem.setSource_manual_adapter(labelObject.optString("source_manual_adapter"));
                        langDataItem.setTt_number_adapter(labelObject.optString("tt_number_adapter"));
                        langDataItem.setTt_source_adapter(labelObject.optString("tt_source_adapter"));
                        langDataItem.setToday_plan_adapter(labelObject.optString("today_plan_adapter"));
                        langDataItem.setToday_plan_logo_adapter(labelObject.optString("today_plan_logo_adapter"));
                        langDataItem.setClose_date_adapter(labelObject.optString("close_date_adapter"));
                        langDataItem.setUpcoming_plan_date(labelObject.optString("upcoming_plan_date"));
                        langDataItem.setTitle_PlannedTicketActivity(labelObject.optString("title_PlannedTicketActivity"));
                        langDataItem.setTitle_CloseTicketActivity(labelObject.optString("title_CloseTicketActivity"));
                        langDataItem.setAcknowledge_btn(labelObject.optString("acknowledge_btn"));
                        langDataItem.setSearch_flt_title(labelObject.optString("search_flt_title"));
                        langDataItem.setFlt_cst_wise(labelObject.optString("flt_cst_wise"));
                        langDataItem.setFlt_zonewise(labelObject.optString("flt_zonewise"));
                        langDataItem.setFlt_circlwise(labelObject.optString("flt_circlwise"));
                        langDataItem.setFlt_clusterwise(labelObject.optString("flt_clusterwise"));
                        langDataItem.setNo_tt_fnd_loc_msg(labelObject.optString("no_tt_fnd_loc_msg"));
                        langDataItem.setSrch_mst_visited(labelObject.optString("srch_mst_visited"));
                        langDataItem.setSrch_lst_visited(labelObject.optString("srch_lst_visited"));
                        // The key read here is "srch_ltst_visited".
                        langDataItem.setSrch_latst_visited(labelObject.optString("srch_ltst_visited"));
                        langDataItem.setSrch_crt_loc(labelObject.optString("srch_crt_loc"));
                        langDataItem.setTimzone_atm_err_msg(labelObject.optString("timzone_atm_err_msg"));
                        langDataItem.setN_crt_loc_msg(labelObject.optString("n_crt_loc_msg"));
                        langDataItem.setSite_rcnt_rbtn(labelObject.optString("site_rcnt_rbtn"));
                        langDataItem.setSite_flt_rbtn(labelObject.optString("site_flt_rbtn"));
                        langDataItem.setMap_nearby_rbtn(labelObject.optString("map_nearby_rbtn"));
                        langDataItem.setMap_all_rbtn(labelObject.optString("map_all_rbtn"));
                        langDataItem.setSite_cor_err_msg(labelObject.optString("site_cor_err_msg"));
                        langDataItem.setMenu_site_visited(labelObject.optString("menu_site_visited"));
                        langData.add(langDataItem);
                    }
                    item.setDataArrayList(langData);
                    languageArrayList.add(item);
                }
                // The session is replaced only once every language has been parsed, so a reply
                // never leaves a partial list there. This path does not hide the spinner; that is
                // left to the handlers of the other requests or to onFailure.
                sessionManager.setLanguageArrayList(languageArrayList);
            } catch (Exception e) {
                e.printStackTrace();
                sessionManager.setLanguageArrayList(arrayListLanguage);
                hideProgressBar();
            }
        } else if (serviceType.equals("customerservice") && tag == NetworkConstants.GET_CUSTOMER_SERVICES_ID) {
            try {
                Log.e(TAG, "GET_CUSTOMER_SERVICES Response==> " + response);
                // Hidden before parsing; getServicesList shows it again when the chain goes on.
                hideProgressBar();
                customerServiceArrayList.clear();
                // The table is emptied before the reply is parsed. If parsing throws, the table
                // stays empty, a toast is shown, and the services request is never sent.
                local_db.deleteCustomerServiceTable();
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject customerServiceObject = jsonArray.optJSONObject(i);
                    CustomerServiceModel model = new CustomerServiceModel();
                    model.setService_id(customerServiceObject.optString("service_id"));
                    model.setTempid(customerServiceObject.optString("tempid"));
                    model.setCustomer_id(customerServiceObject.optString("customer_id"));
                    customerServiceArrayList.add(model);
                }
                local_db.setCustomerServiceTableList(customerServiceArrayList); //set table data
                // Only reached after the customer service rows are stored.
                getServicesList();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        } else if (serviceType.equals("language") && tag == NetworkConstants.GET_LANGUAGE_TYPE_ID) {
            try {
                Log.e(TAG, "GET_LANGUAGE_TYPE Response==> " + response);
                arrayListLanguageType.clear(); //Clear The Array List Before Adding New Data
                // The table is deleted before the status is checked. For a reply such as
                // {"status":"Failed"}, the table ends up empty with nothing inserted; only the
                // exact text "Success" leads to the insert.
                local_db.deleteLanguageTypeArrayList();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optString("status").equals("Success")) {
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject languageTypeObject = jsonArray.optJSONObject(i);
                        LanguageTypeModel model = new LanguageTypeModel();
                        model.setId(languageTypeObject.optString("id"));
                        model.setName(languageTypeObject.optString("name"));
                        arrayListLanguageType.add(model);
                    }
                    local_db.setLanguageTypeArrayList(arrayListLanguageType); //Storing Languages to internal Db
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (serviceType.equals("questions") && tag == NetworkConstants.GET_QUESTIONS_ID) {
            try {
                Log.e(TAG, "GET_QUESTIONS Response==> " + response);
                //clear question table
                local_db.deleteQuestionTable();
                //clear Answer table
                local_db.deleteAnswerTable();
                // Both tables were emptied just above, before this parse. So a reply that is not
                // an array, or any later exception, leaves questions and answers empty, keeps the
                // old last sync time, and stops the chain before the visit submissions request.
                JSONArray questionJSONArray = new JSONArray(response);
                ArrayList<QuestionModel> questionModelArrayList = new ArrayList<>();
                for (int i = 0; i < questionJSONArray.length(); i++) {
                    JSONObject questionObject = questionJSONArray.optJSONObject(i);
                    QuestionModel question = new QuestionModel();
                    //set question data in model
                    String question_id = questionObject.optString("question_id");
                    // The question's ids are copied into each of its answers below, so stored
                    // answers can be matched to their question by question, language and customer
                    // id.
                    String languageID = questionObject.optString("language_id");
                    String customer_id = questionObject.optString("customer_id");

                    question.setId(questionObject.optString("id"));
                    question.setQuestion_id(questionObject.optString("question_id"));
                    question.setCustomer_id(questionObject.optString("customer_id"));
                    question.setLanguage_id(questionObject.optString("language_id"));
                    question.setTool_type(questionObject.optString("tool_type"));
                    question.setService_id(questionObject.optString("service_id"));
                    // The answer type status is filled from tool_type, so it holds the same value
                    // as the tool type.
                    question.setAnswer_type_status(questionObject.optString("tool_type"));
                    question.setQuestion(questionObject.optString("question"));
                    question.setValidation_size(questionObject.optString("validation_size"));
                    question.setValidation_special_char(questionObject.optString("validation_special_char"));
                    question.setImage_flag(questionObject.optString("image_flag"));

                    question.setAnswer(questionObject.optString("answer")); // Storing full answer json array in question model
                    String answerJSONString = questionObject.optString("answer");

                    ArrayList<AnswerModel> answerArrayList = new ArrayList<>();
                    // The same "answer" text is parsed again into rows. A question without an
                    // "answer" array makes this throw, and the whole reply is dropped.
                    JSONArray answerJSONArray = new JSONArray(answerJSONString);
                    for (int j = 0; j < answerJSONArray.length(); j++) {
                        JSONObject answerObject = answerJSONArray.optJSONObject(j);
                        AnswerModel answer = new AnswerModel();
                        answer.setQuestion_id(question_id);
                        answer.setLanguage_id(languageID);
                        answer.setCustomer_id(customer_id);
                        answer.setAnswer(answerObject.optString("answer"));
                        // The answer's reason flag is read from its "image_flag" key.
                        answer.setReason_flag(answerObject.optString("image_flag"));
                        answer.setDefault_select(answerObject.optString("default_select"));
                        answerArrayList.add(answer);
                        answerList.add(answer);
                    }
                    questionModelArrayList.add(question);
                }
                //Storing data to local database
                local_db.setQuestionsData(questionModelArrayList); //store question data
                //store answer data
                local_db.setAnswerData(answerList);
                // The last sync time is written only once the questions and answers are stored.
                sessionManager.setLastSyncTime(Utils.getDateTime());
                hideProgressBar();
                // The visit submission request is sent after the sync time is written. The text
                // view below is shown without waiting for that reply.
                getVisitSubmissionList();
                syncData_tv.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
            }
        } else if (serviceType.equals("lastknownsite") && tag == NetworkConstants.VISIT_SUBMISSION_DETAILS_ID) {
            try {
                Log.e(TAG, "GET_VISIT Submission Response==> " + response);
                // Hidden before parsing, since this is the last request of the chain.
                hideProgressBar();
                visitSubmissionArrayList.clear();
                // The history table is emptied before parsing, so a reply that is not an array
                // leaves it empty.
                local_db.deleteVisitSubmissionTable();
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject visitObject = jsonArray.optJSONObject(i);
                    VisitSubmissionModel model = new VisitSubmissionModel();
                    model.setSiteCode(visitObject.optString("site_code"));
                    model.setSubmitTime(visitObject.optString("record_date"));
                    visitSubmissionArrayList.add(model);
                }
                //Storing Submission history to Local Database
                local_db.insertSiteVisitSubmission(visitSubmissionArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both paths, so the text view appears even when the history could not be
                // parsed.
                syncData_tv.setVisibility(View.VISIBLE);
            }
        } else if (serviceType.equals("service") && tag == NetworkConstants.GET_SERVICES_ID) {
            try {
                serviceArrayList.clear(); //Clear The Array List Before Adding New Data
                Log.e(TAG, "GET_SERVICES Response==> " + response);
                //clear service table
                local_db.deleteServiceTable();
                // The service table was deleted just before this parse. A reply that is not an
                // array throws, the catch hides the spinner, and the questions request is never
                // sent.
                JSONArray serviceJSONArray = new JSONArray(response);
                for (int i = 0; i < serviceJSONArray.length(); i++) {
                    JSONObject serviceObject = serviceJSONArray.optJSONObject(i);
                    ServiceModel service = new ServiceModel();
                    service.setId(serviceObject.optString("id"));
                    service.setService_type(serviceObject.optString("service_type"));
                    service.setCustomer_id(serviceObject.optString("customer_id"));
                    serviceArrayList.add(service);
                }
                local_db.setServiceTableList(serviceArrayList);
                // The spinner shown by getServicesList stays up into the questions request, which
                // shows it again.
                getQuestionsApi();
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
            }
        }
    }

    /**
     * Called for any failed request. It hides the spinner and clears the touch block. The chain
     * stops at the failed step, because each next request is only sent from onSuccess. Auth
     * failures go to Utils.volleyError and every other error to Utils.volleyErrorTypes.
     */
    @Override
    public void onFailure(String apiName, VolleyError error, int ApiType) {
        hideProgressBar();
        Log.e(TAG, "Volley Error==> " + error + " API Name==> " + apiName);
        if (apiName.equals("appkeys")) {
            // The labels emptied in onCreate are put back.
            sessionManager.setLanguageArrayList(arrayListLanguage);
        }
        if (error instanceof AuthFailureError) {
            Utils.volleyError(error, this);
        } else {
            Utils.volleyErrorTypes(error, this);
        }
    }

    /**
     * Applies the labels of the language whose id equals the session's language id. Example: with
     * session id "2" and languages 1 and 2 in the list, only language 2's label sets are used. If
     * it has several sets, each one sets the title and message in turn, and the last one wins.
     * When nothing matches, the title and network_check_msg stay unchanged.
     */
    private void setTextMethod() {
        // Keeps the list the session returns at this moment; onCreate, the appkeys handlers and
        // onFailure put this list back into the session.
        arrayListLanguage = sessionManager.getLanguageArrayList();
        for (int i = 0; i < arrayListLanguage.size(); i++) {
            int languageId = Integer.parseInt(arrayListLanguage.get(i).getLanguage_id());
            try {
                // The session id is parsed once per language, and a non-numeric id leaves check_id
                // at its previous value.
                check_id = Integer.parseInt(sessionManager.getLanguageID());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (languageId == check_id) {
                ArrayList<LanguageDataModel> langModelArray = arrayListLanguage.get(i).getDataArrayList();
                for (int j = 0; j < langModelArray.size(); j++) {
                    setTitle(langModelArray.get(j).getTitle_SyncActivity());
                    network_check_msg = langModelArray.get(j).getNetwork_check_msg();
                }
            }
        }
    }

    /**
     * Every menu item, including the up arrow enabled in idInit, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void clickEventFromSiteAdapter(String message) {
        //Site clicks are not handled on this screen
    }

    /**
     * Parses the site sync reply off the main thread and writes all sites to the site table in one
     * insert. doInBackground returns null on success, or the exception text on failure.
     * onPostExecute, back on the main thread, hides the spinner and then either shows an error
     * toast or sends the customer services request.
     */
    private class BackgroundDataSync extends AsyncTask<String, Void, String> {
        /**
         * Holds the raw reply handed over by onSuccess.
         */
        private String result = "";

        public BackgroundDataSync(String response) {
            this.result = response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without "datas" yields an empty string. That makes the JSONArray
                // constructor throw and sends the error text to onPostExecute.
                String datas = jsonObject.optString("datas");
                JSONArray jsonArray = new JSONArray(datas);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for an element that is not an object. That abandons the
                    // whole loop and the insert below, and onPostExecute stops the chain.
                    JSONObject siteObject = jsonArray.getJSONObject(i);
                    SiteModel model = new SiteModel();
                    model.setSiteid(siteObject.optString("site_code"));
                    model.setSitename(siteObject.optString("site_name"));
                    model.setLocation(siteObject.optString("site_address"));
                    model.setCustomer_id(siteObject.optString("customer_id"));
                    // optString turns a JSON null into the text "null" and a missing key into an
                    // empty string, and both are stored as "0". Example: "site_latitude": null is
                    // stored as "0", while "12.9" is kept as it is.
                    if (siteObject.optString("site_latitude") != null && !siteObject.optString("site_latitude").equals("null") && !siteObject.optString("site_latitude").isEmpty()) {
                        model.setSite_latitude(siteObject.optString("site_latitude"));
                    } else {
                        model.setSite_latitude("0");
                    }
                    if (siteObject.optString("site_longitude") != null && !siteObject.optString("site_longitude").equals("null") && !siteObject.optString("site_longitude").isEmpty()) {
                        model.setSite_longitude(siteObject.optString("site_longitude"));
                    } else {
                        model.setSite_longitude("0");
                    }
                    model.setOwner_name(siteObject.optString("owner_name"));
                    model.setContact_no(siteObject.optString("contact_no"));
                    model.setImage(siteObject.optString("image"));
                    model.setImage2(siteObject.optString("image2"));
                    model.setRadius(siteObject.optString("radius"));

                    //Distance
                    if (!siteObject.optString("site_latitude").equals("0") && siteObject.optString("site_latitude") != null &&
                            !siteObject.optString("site_latitude").equals("null") && !siteObject.optString("site_latitude").isEmpty() &&
                            !siteObject.optString("site_longitude").equals("0") && siteObject.optString("site_longitude") != null &&
                            !siteObject.optString("site_longitude").equals("null") && !siteObject.optString("site_longitude").isEmpty()) {
                        // A distance is computed only when both raw coordinates are present and
                        // neither is exactly "0"; otherwise it is 0.0. The check is on the text,
                        // so "0.0" counts as present and gets a distance. The current position is
                        // read from the static Constants fields.
                        double distMilesDouble = 0;
                        try {
                            // A coordinate that is not a number throws before setNearByDistance.
                            // That site then gets no distance here, and parsing of the other sites
                            // continues.
                            distMilesDouble = Utils.distance(Constants.latitude_current, Constants.longitude_current, Double.parseDouble(siteObject.optString("site_latitude")), Double.parseDouble(siteObject.optString("site_longitude")));
                            model.setNearByDistance(distMilesDouble);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        model.setNearByDistance(0.0);
                    }

                    // The trouble ticket count is set to "0" here rather than read from the reply.
                    model.setTt_count("0");
                    model.setCircle_id(siteObject.optString("circle_id"));
                    model.setCircle_name(siteObject.optString("circle_name"));
                    model.setZone_name(siteObject.optString("zone_name"));
                    model.setZone_id(siteObject.optString("zone_id"));
                    model.setCustomer_name(siteObject.optString("customer_name"));
                    model.setCustomer_interval(siteObject.optString("customer_interval"));
                    model.setCluster_name(siteObject.optString("cluster_name"));
                    siteArrayList.add(model);
                }

                // The insert runs once after the loop, so an exception on any site leaves the
                // table with no sites at all.
                Log.e(TAG, "Site List Count==> " + siteArrayList.size());
                local_db.setSiteSyncTableData(siteArrayList); //set table data
            } catch (Exception e) {
                e.printStackTrace();
                // A failed parse is reported by onPostExecute, which then stops the chain.
                return e.toString();
            }

            // null tells onPostExecute that both parsing and the insert succeeded.
            return null;
        }

        @Override
        protected void onPostExecute(String parseError) {
            try {
                super.onPostExecute(parseError);
                // The spinner is hidden on both paths before the result is checked.
                hideProgressBar();
                if (parseError != null) {
                    Toast.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts the next step only after the site insert has finished in doInBackground.
                getCustomerServicesList();
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError raised in this method is caught and only printed, so the
                // next step is not sent.
                e.printStackTrace();
            }
        }
    }
}
