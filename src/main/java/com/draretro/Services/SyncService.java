/*
 * Drains the general sync queue as a chain of multipart POST requests. Each request is built from
 * a stored record's API name, JSON form fields and image path. The first request is sent at once
 * from onCreate, and Volley may resend a timed-out request once before reporting an error. An
 * authentication failure clears the tables and session but opens no login screen.
 */
package com.draretro.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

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
import com.draretro.Utility.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads queued sync records one per request, starting at onCreate. Each success deletes the
 * first row and sends the next; the service stops itself when the chain ends.
 */
public class SyncService extends Service {
    private String TAG = "SyncService";
    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used
    private SessionManager sessionManager;
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate() {
        Log.d("MVP", "service is started");
        sessionManager=new SessionManager(this);
        // callAPIs reads a record without first checking the queue; the network receiver starts
        // this service only after isSyncingNeeded reports rows.
        callAPIs();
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

        // Read once per request; the overridden getParams and getByteData below use this same
        // record.
        SyncingModel syncingModel=SQLite_DataHelper.getInstance(this).getRecordToSync();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,NetworkConstants.getConstants(syncingModel.getAPI_name()), response -> {
            String result=new String(response.data);
            Log.e(TAG , "Data Sync Success "+result);
            // Unlike the question upload, no count refresh follows a success.
            SQLite_DataHelper.getInstance(this).deleteFirstRow();
            if (SQLite_DataHelper.getInstance(this).isSyncingNeeded()){
                callAPIs();
            } else {
                // stopSelf ends this instance, so the next connectivity change can create a fresh
                // one that starts uploading in onCreate.
                stopSelf();
            }

        }, error -> {

            try {
                // An auth failure removes the first row and clears all tables and the session, but
                // no login screen is opened here; the check below still runs.
                if (error instanceof AuthFailureError) {
                    SQLite_DataHelper.getInstance(this).deleteFirstRow();
                    SQLite_DataHelper.getInstance(this).deleteAllTables();
                    sessionManager.ClearSessionManager();
                }
                // Host-lookup failures keep the row and end the chain until the network returns; any
                // other error (a timeout or an HTTP error has no message) deletes the first row so
                // the chain can continue.
                boolean hostUnknown = String.valueOf(error.getMessage()).contains("UnknownHostException");
                if (!hostUnknown) {
                    SQLite_DataHelper.getInstance(this).deleteFirstRow();
                }
                if (!hostUnknown && SQLite_DataHelper.getInstance(this).isSyncingNeeded()){
                    callAPIs();
                } else {
                    stopSelf();
                }
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access-token", sessionManager.getAccessToken());
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>(){}.getType();
                // The stored JSON is parsed into the form-field map; a null stored string makes
                // Gson return null.
                Map<String, String> params = gson.fromJson(syncingModel.getParams(), type);
                Log.e("params"," "+params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();


                // imagePaths is a field, so paths accumulate across chained calls. Every part
                // uses the key "source", so the map keeps only the last path added.
                if (syncingModel.getImageParams()!=null && !syncingModel.getImageParams().isEmpty()){
                    imagePaths.add(syncingModel.getImageParams());
                    for(int i=0;i<imagePaths.size();i++){
                        // The part's file name comes from Utils.getFileNameWithLastIndex on the
                        // path, and its bytes are read from that path and sent as a JPEG part.
                        params.put("source", new VolleyMultipartRequest.DataPart(Utils.getFileNameWithLastIndex(imagePaths.get(i)), Utils.getByteArrayFromFilePath((imagePaths.get(i))), "image/jpeg"));
                    }
                }
                Log.e("params"," "+params);
                return params;
            }
        };
        // With 25 s and one retry, DefaultRetryPolicy grows the timeout by the 1.0 backoff
        // multiplier, so a timed-out first try is resent once with 50 s before the error handler
        // runs.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);

    }
}
