/*
 * Serializable value holder with an int try counter and five string fields (API name, params,
 * image params, site code, CLOSE_TT_ID), each written and read through plain accessors with no
 * logic of their own.
 */
package com.draretro.Model;

import java.io.Serializable;

public class SyncingModel implements Serializable {

    /**
     * Starts at zero and nothing here increments it; the count changes only through
     * setNo_of_tries.
     */
    private int No_of_tries = 0;
    private String API_name = "";
    private String params = "";
    private String site_code = "";
    private String imageParams = "";
    private String CLOSE_TT_ID = "";

    public int getNo_of_tries() {
        return No_of_tries;
    }

    public void setNo_of_tries(int no_of_tries) {
        No_of_tries = no_of_tries;
    }

    public String getAPI_name() {
        return API_name;
    }

    public void setAPI_name(String API_name) {
        this.API_name = API_name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getImageParams() {
        return imageParams;
    }

    public void setImageParams(String imageParams) {
        this.imageParams = imageParams;
    }

    public String getSite_code() {
        return site_code;
    }

    public void setSite_code(String site_code) {
        this.site_code = site_code;
    }

    public String getCLOSE_TT_ID() {
        return CLOSE_TT_ID;
    }

    public void setCLOSE_TT_ID(String CLOSE_TT_ID) {
        this.CLOSE_TT_ID = CLOSE_TT_ID;
    }
}
