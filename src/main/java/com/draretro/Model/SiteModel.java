/*
 * Mutable site record with one getter and setter per field, keeping every column as text except
 * nearByDistance and site_visit_count. Nothing is parsed or checked when a value is set, so a
 * caller that needs coordinates, radius or counts as numbers must parse the strings itself and
 * handle the empty default. Setters store their argument as given, null included.
 */
package com.draretro.Model;

/**
 * One site row of SITE_TABLE. String fields start as ""; customer_interval holds the interval in minutes as text.
 */
public class SiteModel {
    public String siteid = "";
    public String sitename = "";
    public String location = "";
    /**
     * Decimal text such as "12.936", which OfflineQueueTest expects after a location update;
     * Double.parseDouble throws NumberFormatException on the empty default.
     */
    public String site_latitude = "";
    /**
     * Same form as site_latitude, e.g. "77.625"; parse before doing any arithmetic or building a
     * LatLng.
     */
    public String site_longitude = "";
    public String owner_name = "";
    public String contact_no = "";
    /**
     * Holds a file path: OfflineQueueTest opens the stored value with Path.of and compares the
     * file's bytes with the uploaded photo.
     */
    public String image = "";
    public String image2 = "";
    /**
     * Text like the other columns; parse it before comparing it with a distance.
     */
    public String radius = "";
    public String tt_count = "";
    public String customer_id = "";
    public String customer_name = "";
    public String customer_interval = "";
    public String zone_id = "";
    public String zone_name = "";
    public String circle_id = "";
    public String circle_name = "";
    /**
     * A location update changes only the coordinates; OfflineQueueTest checks that this id is the
     * same before and after.
     */
    public String cluster_id = "";
    public String cluster_name = "";
    public String visit_date = "";
    /**
     * Starts at 0.0, so a site whose distance was never set reads as zero distance away.
     */
    public double nearByDistance = 0.0;
    /**
     * An int starting at 0; unlike the text fields it needs no parsing.
     */
    public int site_visit_count = 0;

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSite_latitude() {
        return site_latitude;
    }

    /**
     * No range check here: "200" is kept as text and is only clamped once turned into a LatLng,
     * which gives 90.
     */
    public void setSite_latitude(String site_latitude) {
        this.site_latitude = site_latitude;
    }

    public String getSite_longitude() {
        return site_longitude;
    }

    /**
     * Also unchecked; a longitude of "200" becomes -160 once wrapped by LatLng.
     */
    public void setSite_longitude(String site_longitude) {
        this.site_longitude = site_longitude;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getTt_count() {
        return tt_count;
    }

    public void setTt_count(String tt_count) {
        this.tt_count = tt_count;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_interval() {
        return customer_interval;
    }

    public void setCustomer_interval(String customer_interval) {
        this.customer_interval = customer_interval;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public String getCluster_name() {
        return cluster_name;
    }

    public void setCluster_name(String cluster_name) {
        this.cluster_name = cluster_name;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public double getNearByDistance() {
        return nearByDistance;
    }

    /**
     * Any double is accepted, negatives and NaN included.
     */
    public void setNearByDistance(double nearByDistance) {
        this.nearByDistance = nearByDistance;
    }

    public int getSite_visit_count() {
        return site_visit_count;
    }

    public void setSite_visit_count(int site_visit_count) {
        this.site_visit_count = site_visit_count;
    }
}
