package com.draretro.Model;

/**
 * Last visit submission of a site: its code and the submit time text. Both start as "".
 */
public class VisitSubmissionModel {
    public String siteCode = "";
    public String submitTime = "";

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }
}
