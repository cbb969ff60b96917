/*
 * Holds app-wide static values: activity request codes, report grouping labels, language names,
 * sync type keys and the location permission list. A few non-final fields (radius and current
 * coordinates with their time strings) are mutable process-wide state that any class can
 * overwrite, and they keep their values only while the process lives.
 */
package com.draretro.Utility;

import android.Manifest;

public class Constants {

    public static final int LOCATION_REQUEST = 253;
    public final static int REQUEST_CHECK_SETTINGS = 123;
    /**
     * Utils.marshmallowPermission passes this as the request code, so the permission result for
     * that request comes back tagged 124.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    public static final int CAMERA_REQUEST = 1;
    public static final int GALLERY_ACTION = 2;
    public static final int REQUEST_RESULT = 3;
    public static final int INITIAL_REQUEST = 250;
    public static final int ANIMATION_CLOSE = 2200;
    public static final String CLUSTER_NAME_CONSTANT = "Cluster Wise";
    public static final String ZONE_NAME_CONSTANT = "Zone Wise";
    public static final String CIRCLE_NAME_CONSTANT = "Circle Wise";
    public static final String CUSTOMER_NAME_CONSTANT = "Customer Wise";
    public static final String Hindi = "Hindi";
    public static final String English = "English";
    public static final String Kannada = "Kannada";

    /**
     * Not final, so any class can reassign these; they start at zero or empty until something sets
     * them.
     */
    public static double nearbyRadius = 0.1;
    public static double latitude_current = 0.0;
    public static double longitude_current = 0.0;
    public static String latitude_time = "";
    public static String longitude_time = "";
    public static final String PERMISSION_TAG = "Marshmallow_permission";
    public static final String SYNC_TYPE_SITE = "site";
    public static final String SYNC_TYPE_SITE_lIST = "site_list";
    public static final String SYNC_TYPE_QUESTIONS = "questions";
    public static final String SYNC_TYPE_SERVICE = "service";
    /**
     * A single-element array holding only fine location, in the form the runtime permission
     * request APIs take.
     */
    public static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
}
