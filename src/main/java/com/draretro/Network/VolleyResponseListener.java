/*
 * Callback pair receiving a request's type key, result and url_id.
 */
package com.draretro.Network;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {
    public void onSuccess(String type, String response,int url_id);
    public void onFailure(String type, VolleyError error,int url_id);
}
