/*
 * Drains the local question queue to the server as a chain of multipart POST requests. Each
 * request is built from one stored record holding an API name, JSON form fields and a list of
 * image paths. onCreate schedules the first call. A success or a non-network failure leads to the
 * next send, while a host-lookup failure or an empty queue stops the service. An authentication
 * failure also clears local tables and the session and opens the login screen, and
 * BaseActivity.updateCount runs after each response.
 */
package com.draretro.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draretro.Model.SQLite_DataHelper;
import com.draretro.Model.SessionManager;
import com.draretro.Model.SyncingModel;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyMultipartRequest;
import com.draretro.Network.VolleySingleton;
import com.draretro.R;
import com.draretro.Utility.Utils;
import com.draretro.View.BaseActivity;
import com.draretro.View.LoginActivity;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads queued question records one request at a time. Each response removes a row and chains
 * the next call until no rows remain; then the service stops itself.
 */
public class QuestionSyncService extends Service {
    private String TAG = "QuestionSyncService";
    /**
     * mBinder is never assigned here, so onBind returns null and binding clients receive no
     * interface.
     */
    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used
    private SessionManager sessionManager;
    private SQLite_DataHelper db;
    /**
     * Holds the service itself so the Volley callbacks can show a Toast and start LoginActivity.
     */
    private Context context;
    @Override
    public void onCreate() {
        Log.d("MVP", "service is started");
        context=this;
        sessionManager=new SessionManager(this);
        db = SQLite_DataHelper.getInstance(this);
        // onCreate runs on the main thread, so this Handler and the delayed callAPIs run there
        // too.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callAPIs();
            }
        };
        // Upload begins 9 s after creation on this thread's Handler. onStartCommand does nothing,
        // so starting a live instance again triggers no new upload; the service stops itself when
        // the chain ends, so a later start creates a new instance.
        handler.postDelayed(runnable, 9000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "service is stopped");
    }


    private void callAPIs(){
        // The first delayed call may find the queue already empty; then no request is built.
        if (db.isQuestionSyncingNeeded()) {
            // The record is read once; getParams and getByteData below read this same record when
            // Volley builds the body, so all parts come from one row.
            SyncingModel syncingModel = SQLite_DataHelper.getInstance(this).getQuestionRecordToSync();
            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, NetworkConstants.getConstants(syncingModel.getAPI_name()), response -> {
                String result = new String(response.data);
                Log.e(TAG, "Data Sync Success " + result);
                SQLite_DataHelper.getInstance(this).deleteQuestionTableRow();
                try{
                    // updateCount failures are printed and ignored so the chain still continues.
                    BaseActivity.updateCount(context);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                if (SQLite_DataHelper.getInstance(this).isQuestionSyncingNeeded()) {
                    // This is not deep recursion: callAPIs only enqueues a request and returns,
                    // and the next call comes from the next response callback.
                    callAPIs();
                } else {
                    stopSelf();
                }
            }, error -> {
                try {
                    // deleteFirstRow, deleteAllTables and the session clear run before the user is
                    // sent to login; the shared handling below still runs afterwards.
                    if (error instanceof AuthFailureError) {
                        SQLite_DataHelper.getInstance(this).deleteFirstRow();
                        SQLite_DataHelper.getInstance(this).deleteAllTables();
                        sessionManager.ClearSessionManager();
                        try {
                            Toast.makeText(context, context.getString(R.string.session_expired_msg), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(context, LoginActivity.class);
                            // NEW_TASK is needed to start an activity from a service context, and
                            // CLEAR_TASK removes the existing task's activities so login starts
                            // fresh.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception ignored) {

                        }
                    }
                    // A host-lookup failure keeps the row and ends the chain until the network
                    // returns; any other error (a timeout or an HTTP error has no message) drops it
                    // so the queue can move on.
                    boolean hostUnknown = String.valueOf(error.getMessage()).contains("UnknownHostException");
                    if (!hostUnknown) {
                        SQLite_DataHelper.getInstance(this).deleteQuestionTableRow();
                    }
                    if (!hostUnknown && SQLite_DataHelper.getInstance(this).isQuestionSyncingNeeded()) {
                        callAPIs();
                    } else {
                        stopSelf();
                    }
                    try{
                        BaseActivity.updateCount(context);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    error.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("access-token", sessionManager.getAccessToken());
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    // The stored JSON object string is parsed into a String-to-String map that
                    // supplies the form fields.
                    Map<String, String> params = gson.fromJson(syncingModel.getParams(), type);
                    Log.e("params", " " + params);
                    return params;
                }

                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    if (syncingModel.getImageParams() != null && !syncingModel.getImageParams().isEmpty()) {

                        // Image paths are stored as a bracketed list; for "[a.jpg, , c.jpg]" the
                        // brackets are stripped, and splitting on commas with their surrounding
                        // spaces gives "a.jpg", "" and "c.jpg".
                        List<String> imagePaths= Arrays.asList(syncingModel.getImageParams().replace("[", "").replace("]", "").split("\\s*,\\s*"));
                        for(int i=0;i<imagePaths.size();i++){
                            // Empty entries are skipped but i still advances, so the example
                            // yields parts source0 and source2; each part's file name is the full
                            // stored path.
                            if (!imagePaths.get(i).isEmpty()){
                                params.put("source"+i, new VolleyMultipartRequest.DataPart(imagePaths.get(i), Utils.getByteArrayFromFilePath(imagePaths.get(i)), "image/jpeg"));
                            }

                        }
                    }
                    Log.e("params", " " + params);
                    return params;
                }
            };
            // A 25 s timeout; max retries -1 means Volley never retries, so every failure goes
            // straight to the error handler, which decides whether the row is kept.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(25000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes on the app-wide Volley queue, whose response and error callbacks
            // run on the main thread.
            VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);
        }
    }
}
