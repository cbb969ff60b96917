/*
 * Keeps the app's per-user session values in one private SharedPreferences file: identifiers,
 * login and permission flags, tokens, version strings, sync time and cached lists. Each setter
 * writes one key through apply() and each scalar getter reads it back, falling back to an empty
 * string or false when the key was never written. The question and language lists are stored as
 * Gson JSON text and rebuilt into lists on read, with each question list kept under its own
 * per-language key. Every instance opened with any Context uses the same file, so values set
 * through one instance are seen by all.
 */
package com.draretro.Model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SessionManager {

    /**
     * These strings are the stored key names, not displayed text; renaming one leaves values
     * already saved under the old key unreachable by the getter.
     */
    private static final String LANGUAGE_LIST = "language_list";
    private static final String LANGUAGE_TYPE = "language_type";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String FCM_ID = "fcm_id";
    private static final String CHECK_FCM_ID = "check_fcm_id";
    private static final String LAST_SYNC_TIME = "last_sync_time";
    private static final String QUESTION_LIST = "question_list";
    /**
     * Used as the preferences file name, so every SessionManager shares one file.
     */
    private static final String PackageName = "com.draretro";
    private static final String Key_Login = "login";
    private static final String USER_ID = "user_id";
    private static final String USER_RESTRICTED_STATUS = "restricted_status";
    private static final String USER_NAME = "user_name";
    private static final String USER_PWD = "user_password";
    private static final String PROFILE_PIC = "profile_pic";
    private static final String TITLE_NAME = "title_name";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String PLAY_STORE_APP_VERSION = "play_store_app_version";
    private static final String APP_VERSION = "app_version";
    private static final String SERVICE_ID = "service_id";
    private static final String SITE_ID = "siteid";
    private static final String LOGIN_IN_TIME = "login_in_time";
    private static final String GET_PERMISSION_GRANTED = "permission";

    /**
     * All reads and writes go through this handle; the class keeps no other state.
     */
    SharedPreferences sharedPreferences;

    public SessionManager(Context mContext) {

        // MODE_PRIVATE keeps the file readable only by this app's own user ID.
        sharedPreferences = mContext.getSharedPreferences(PackageName, Context.MODE_PRIVATE);


    }

    /**
     * Removes every key in the file, including the login flag, access token and cached question
     * and language lists, so later getters return their empty defaults.
     */
    public void ClearSessionManager() {
        // commit() writes synchronously, unlike the setters' apply(), so the cleared file is on
        // disk before this returns; its boolean result is discarded.
        sharedPreferences.edit().clear().commit();
    }

    public void setUserId(String user_id) {
        // apply() updates memory at once and writes to disk in the background, so a getter called
        // right after already sees the new value.
        sharedPreferences.edit().putString(USER_ID, user_id).apply();
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, "");
    }

    public void setUserRestrictedStatus(String status) {
        sharedPreferences.edit().putString(USER_RESTRICTED_STATUS, status).apply();
    }

    /**
     * Reads the value stored by setUserRestrictedStatus; empty string when it was never set.
     */
    public String getUserRStatus() {
        return sharedPreferences.getString(USER_RESTRICTED_STATUS, "");
    }

    public void setUserName(String user_name) {
        sharedPreferences.edit().putString(USER_NAME, user_name).apply();
    }

    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, "");
    }

    public void setUserPwd(String user_password) {
        sharedPreferences.edit().putString(USER_PWD, user_password).apply();
    }

    public String getUserPwd() {
        return sharedPreferences.getString(USER_PWD, "");
    }

    public void setProfilePic(String profile_pic) {
        sharedPreferences.edit().putString(PROFILE_PIC, profile_pic).apply();
    }

    public String getProfilePic() {
        return sharedPreferences.getString(PROFILE_PIC, "");
    }

    public boolean isLoggedIn() {

        // Stays false until setLogin(true) is called, and is false again after
        // ClearSessionManager.
        return sharedPreferences.getBoolean(Key_Login, false);

    }

    public void setLogin(boolean login) {

        sharedPreferences.edit().putBoolean(Key_Login, login).apply();
    }

    public boolean isPermissionGranted() {

        return sharedPreferences.getBoolean(GET_PERMISSION_GRANTED, false);

    }

    public void setPermissionGranted(boolean locPermission) {

        sharedPreferences.edit().putBoolean(GET_PERMISSION_GRANTED, locPermission).apply();
    }

    public void setTitleName(String title_name) {
        sharedPreferences.edit().putString(TITLE_NAME, title_name).apply();
    }

    public String getTitleName() {

        return sharedPreferences.getString(TITLE_NAME, "");

    }

    /**
     * The network layer reads this value for each request's access-token header, so replacing it
     * affects requests sent afterwards.
     */
    public void setAccessToken(String token) {
        sharedPreferences.edit().putString(ACCESS_TOKEN, token).apply();
    }

    public String getAccessToken() {

        return sharedPreferences.getString(ACCESS_TOKEN, "");

    }

    public void setPlayStoreAppVersion(String app_version) {
        sharedPreferences.edit().putString(PLAY_STORE_APP_VERSION, app_version).apply();
    }

    public String getPlayStoreAppVersion() {

        return sharedPreferences.getString(PLAY_STORE_APP_VERSION, "");

    }

    public void setAppVersion(String app_version) {
        sharedPreferences.edit().putString(APP_VERSION, app_version).apply();
    }

    public String getAppVersion() {

        return sharedPreferences.getString(APP_VERSION, "");

    }

    public void setServiceId(String id) {
        sharedPreferences.edit().putString(SERVICE_ID, id).apply();
    }

    public String getServiceId() {

        return sharedPreferences.getString(SERVICE_ID, "");

    }

    public void setSiteId(String siteid) {
        sharedPreferences.edit().putString(SITE_ID, siteid).apply();
    }

    public String getSiteId() {

        return sharedPreferences.getString(SITE_ID, "");

    }

    /**
     * Stored under the language_type key, which getLanguageID reads back.
     */
    public void setLanguageID(String languageType) {
        sharedPreferences.edit().putString(LANGUAGE_TYPE, languageType).apply();
    }

    public String getLanguageID() {

        return sharedPreferences.getString(LANGUAGE_TYPE, "");

    }

    public void setLoginInTime(String login_in_time) {
        sharedPreferences.edit().putString(LOGIN_IN_TIME, login_in_time).apply();
    }

    public void setCheckFcmId(String checkFcmId) {
        sharedPreferences.edit().putString(CHECK_FCM_ID, checkFcmId).apply();
    }

    public String getCheckFcmId() {
        return sharedPreferences.getString(CHECK_FCM_ID, "");
    }

    public void setFcmId(String FcmId) {
        sharedPreferences.edit().putString(FCM_ID, FcmId).apply();
    }

    public String getFcmId() {
        return sharedPreferences.getString(FCM_ID, "");
    }

    public String getLoginInTime() {

        return sharedPreferences.getString(LOGIN_IN_TIME, "");

    }

    public void setCustomerId(String customer_id) {
        sharedPreferences.edit().putString(CUSTOMER_ID, customer_id).apply();
    }

    public String getCustomerId() {

        return sharedPreferences.getString(CUSTOMER_ID, "");

    }

    /**
     * Serialises the whole list to JSON under a per-language key, e.g. languageId 3 gives key
     * question_list-3, so lists for different languages do not overwrite each other; a null list
     * is stored as the JSON text null.
     */
    public void setQuestionList(String languageId, ArrayList<QuestionLanguageModel> questionList) {
        Gson gson = new Gson();
        String json = gson.toJson(questionList);
        sharedPreferences.edit().putString(QUESTION_LIST + "-" + languageId, json).apply();
    }

    /**
     * languageType must be the same string that was passed as languageId to setQuestionList,
     * otherwise a different key is read.
     */
    public ArrayList<QuestionLanguageModel> getQuestionList(String languageType) {

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // QuestionLanguageModel objects rather than untyped maps.
        Type type = new TypeToken<ArrayList<QuestionLanguageModel>>() {
        }.getType();

        String storeQuestionName = sharedPreferences.getString(QUESTION_LIST + "-" + languageType, "");
        // An unset key yields the empty string, for which Gson returns null, as it does for stored
        // text null; malformed JSON throws JsonSyntaxException instead.
        ArrayList<QuestionLanguageModel> questionArrayList = gson.fromJson(storeQuestionName, type);

        // A missing or null entry becomes an empty list, so callers get a list rather than null.
        if (questionArrayList == null) {

            questionArrayList = new ArrayList<QuestionLanguageModel>();
        } else {
            questionArrayList = gson.fromJson(storeQuestionName, type);
        }

        return questionArrayList;
    }

    /**
     * Unlike question lists, there is one language list under a fixed key, so each call replaces
     * the previous one.
     */
    public void setLanguageArrayList(ArrayList<ListLanguageModel> languageList) {
        Gson gson = new Gson();
        String json = gson.toJson(languageList);
        sharedPreferences.edit().putString(LANGUAGE_LIST, json).apply();
    }

    public ArrayList<ListLanguageModel> getLanguageArrayList() {

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ListLanguageModel>>() {
        }.getType();

        String storeLanguageName = sharedPreferences.getString(LANGUAGE_LIST, "");
        // Same fallback as getQuestionList: no stored value gives an empty list.
        ArrayList<ListLanguageModel> languageArrayList = gson.fromJson(storeLanguageName, type);

        if (languageArrayList == null) {

            languageArrayList = new ArrayList<ListLanguageModel>();
        } else {
            languageArrayList = gson.fromJson(storeLanguageName, type);
        }

        return languageArrayList;
    }

    /**
     * Returns the text exactly as given to setLastSyncTime; no time format is parsed or checked
     * here.
     */
    public String getLastSyncTime() {

        return sharedPreferences.getString(LAST_SYNC_TIME, "");

    }

    public void setLastSyncTime(String lastSyncTime) {
        sharedPreferences.edit().putString(LAST_SYNC_TIME, lastSyncTime).apply();
    }

}
