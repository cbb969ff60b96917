/*
 * Sends POST, GET and multipart POST requests through one shared Volley queue and routes each
 * result to a listener chosen by a caller-supplied type string. Callers register a
 * VolleyResponseListener under a type with addResponseListener, then start a request with the same
 * type and an endpoint ID; the success or failure callback looks the listener up in the map and
 * passes back the type, the body or error, and that ID. Every request carries an access-token
 * header read from SessionManager when the request is sent, and the same queue also backs an
 * ImageLoader with a small in-memory bitmap cache.
 */
package com.draretro.Network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draretro.Model.SessionManager;
import com.draretro.Network.VolleyMultipartRequest.DataPart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleySingleton {
    private final String TAG = VolleySingleton.class.getSimpleName();
    private ArrayList<VolleyResponseListener> mResponseListener;

    private RequestQueue requestQueue;
    private SessionManager sessionManager;
    /**
     * One listener per type string: registering a second listener for a type replaces the first.
     */
    private HashMap<String, VolleyResponseListener> mresponseListenerMap = new HashMap<String, VolleyResponseListener>();

    private ImageLoader imageLoader;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VolleySingleton instance = null;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        sessionManager = new SessionManager(context);

        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Android's LruCache counts each entry as 1 by default, so this holds at most 20
            // bitmaps keyed by URL and evicts the least recently used when full.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });

        mResponseListener = new ArrayList<>();

    }

    /**
     * The Context given on the first call builds the queue and SessionManager; contexts passed on
     * later calls are ignored.
     */
    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader){
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Must be called before a request with this type completes, because the callbacks look the
     * listener up in the map at that moment.
     */
    public void addResponseListener(String type, VolleyResponseListener mResponseListener) {
        mresponseListenerMap.put(type, mResponseListener);
    }

    /**
     * If no listener is mapped for type, get returns null and calling onSuccess on it throws a
     * NullPointerException on the callback thread.
     */
    private void notifySuccessListener(String type, String response, int url_id){
        mresponseListenerMap.get(type).onSuccess(type, response,url_id);
    }

    private void notifyFailureListener(String type, VolleyError error,int url_id){
        mresponseListenerMap.get(type).onFailure(type, error,url_id);
    }

    public void removeResponseListener(VolleyResponseListener mResponseListener) {
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request sent through this class gets the tag App, so calling cancelAll on the
        // queue with that tag cancels them all.
        req.setTag("App");
        getRequestQueue().add(req);
    }

    /**
     * type picks the listener, url_id is echoed back unchanged to it, url is the full address such
     * as one built by NetworkConstants.getConstants, and param becomes the form-encoded POST body.
     */
    public void postMethod(final String type, final int url_id, final String url, final Map<String, String> param) {

        StringRequest mStringRequest;


        mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (mResponseListener != null) {
                    notifySuccessListener(type, response, url_id);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (mResponseListener != null) {
                    notifyFailureListener(type, error, url_id);


                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the body and URL-encodes the map as key=value
                // pairs; a null or empty map sends no body.
                Log.e("input req", "->" + param);
                return param;
            }
           // The token is read at send time, so an empty string is sent when none has been stored.
           @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("access-token", sessionManager.getAccessToken());
                return params;
            }

            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                StringBuilder encodedParams = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                    return encodedParams.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }
        };

        // 25 s timeout, one retry, multiplier 1.0: the retry's timeout grows by 25 s × 1.0 to 50
        // s, so a request can take about 75 s before onFailure runs.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0F));
        // Adding StringRequest to the VolleySingleton
        addToRequestQueue(mStringRequest);

    }

    /**
     * Same contract as postMethod but sent as GET; a non-empty param is sent as a form-encoded
     * body, not in the URL, so query values must already be in url.
     */
    public void getMethod(final String type, final int url_id, final String url, final Map<String, String> param) {

        StringRequest mStringRequest;

        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String utf8String = null;
                try {
                    // When the response named no charset, StringRequest decoded it as ISO-8859-1;
                    // re-encoding with ISO-8859-1 restores the raw bytes, which are then read as
                    // UTF-8.
                    utf8String = new String(response.getBytes("ISO-8859-1"), "UTF-8");

                    if (mResponseListener != null) {

                        notifySuccessListener(type, utf8String, url_id);
                    }
                } catch (UnsupportedEncodingException e) {
                    // ISO-8859-1 and UTF-8 are charsets every Java platform must support, so this
                    // branch is not expected to run; if it did, no listener would be told.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (mResponseListener != null) {
                    notifyFailureListener(type, error, url_id);


                }

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Log.e("params", String.valueOf(param));
                // A null or empty map sends no body at all.
                if (param != null && param.size() > 0) {
                    return encodeParameters(param, getParamsEncoding());
                } else {
                    return null;
                }

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("access-token", sessionManager.getAccessToken());
                return params;
            }

            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                StringBuilder encodedParams = new StringBuilder();
                try {
                    // Each pair is URL-encoded and followed by &, e.g. {a=1, b=x y} gives
                    // a=1&b=x+y& with a trailing ampersand; order follows the map's iteration
                    // order, and a null key or value throws.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                    return encodedParams.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as form-encoded in Volley's params encoding, UTF-8 by default.
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }
        };

        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0F));
        // Adding StringRequest to the VolleySingleton
        addToRequestQueue(mStringRequest);

    }


    /**
     * Expects an error body shaped like {"errors":[{"message":"..."}]} and logs only the first
     * message; any other shape, an empty errors array or undecodable bytes leave nothing logged.
     */
    public void parseVolleyError(VolleyError error) {
        try {
            // A timeout or no-connection error has no response to read.
            if (error.networkResponse == null) {
                return;
            }
            String responseBody = new String(error.networkResponse.data, "utf-8");
            JSONObject data = new JSONObject(responseBody);
            JSONArray errors = data.getJSONArray("errors");
            JSONObject jsonMessage = errors.getJSONObject(0);
            String message = jsonMessage.getString("message");
            Log.e("Volley", "" + message);
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    /**
     * Same listener routing as postMethod; param holds text fields and datapartparam holds
     * DataPart entries, both returned exactly as given from the overrides below.
     */
    public void postMethodMultipart(final String type, final int url_id, final String url, final Map<String, String> param, final Map<String, DataPart> datapartparam) {
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Uses the platform default charset, UTF-8 on Android, because this
                        // listener receives raw bytes rather than a decoded string.
                        String resultResponse = new String(response.data);
                        // parse success output
                        if (mResponseListener != null) {
                            notifySuccessListener(type, resultResponse, url_id);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mResponseListener != null) {
                            notifyFailureListener(type, error, url_id);
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                params.put("access-token", sessionManager.getAccessToken());
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Log.e("params", " " + param);

                return param;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Log.e("params", " " + datapartparam);

                return datapartparam;
            }
        };
        // Zero timeout value and zero retries: the upload is tried once, so the backoff multiplier
        // never applies and a failure goes straight to onFailure.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding the request to volley
        addToRequestQueue(multipartRequest);

    }
}
