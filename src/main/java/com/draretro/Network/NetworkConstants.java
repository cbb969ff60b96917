/*
 * Collects the server base URL, the path segment of each endpoint and a numeric ID for each
 * endpoint. getConstants joins the base URL and a segment into a full request URL. The numeric IDs
 * are passed to requests as url_id and handed back unchanged to the response listener, so one
 * handler can tell which call a reply belongs to.
 */
package com.draretro.Network;

public class NetworkConstants {


    /**
     * Ends with a slash, so segments must not start with one; every full URL is this prefix
     * followed directly by a segment.
     */
    public static final String DOMAIN_NAME_LIVE = "https://api.example:8006/api/";

    public static final String SITE_LIST_SYNC_DATA = "syncsitedata";
    public static final String LOGIN = "user";
    public static final String USER_ROLE = "userrole";
    public static final String GET_SERVICES = "service";
    public static final String GET_QUESTIONS = "questions";
    public static final String UPDATE_IMAGE = "updateimage";
    public static final String UPDATE_SITE = "updatesite";
    public static final String SEND_TO_SERVER = "sendtoserver";
    public static final String SEND_SELFI_IMAGE_TO_SERVER = "selfyimage";
    public static final String TRACK_INFO = "trackinfo";
    public static final String GET_LANGUAGE_APPS_KEYS = "appkeys";
    public static final String GET_LANGUAGE_TYPE = "language";
    public static final String UPDATE_FCM = "updatefcm";
    public static final String GET_TT_API = "troubleticket";
    public static final String SEND_TICKET_ACTION = "closeticket";
    public static final String SEND_PLAN_DATE = "setPlannedDate";
    public static final String VERIFY_USER = "verifyUser";
    public static final String LAST_KNOWN = "lastknown";
    public static final String DETAILS_LIST = "details";
    public static final String IMAGE_REFRESH = "liveimage";
    public static final String MANUAL_TT_DATA_SEND = "save";
    public static final String MANUAL_TT_CATEGORY = "ZONE_NAME_CONSTANT";
    public static final String ATTENDANCE = "attendance";
    public static final String REMOTE_DROPDOWN = "remote";
    public static final String SEND_REMOTE_COMMAND = "remotecmd";
    public static final String USERSTATUS = "userstaus";

    /**
     * IDs are matched by value, not by declaration order: 1 to 25 come first, 26, 27 and 29 are
     * declared further down and USERSTATUS_ID takes 28, so a new endpoint needs a number none of
     * these uses.
     */
    public static final int LOGIN_ID = 1;
    public static final int SITE_LIST_SYNC_DATA_ID = 2;
    public static final int GET_SERVICES_ID = 3;
    public static final int GET_QUESTIONS_ID = 4;
    public static final int UPDATE_IMAGE_ID = 5;
    public static final int UPDATE_SITE_ID = 6;
    public static final int SEND_TO_SERVER_ID = 7;
    public static final int SEND_SELFI_IMAGE_TO_SERVER_ID = 8;
    public static final int TRACK_INFO_ID = 9;
    public static final int GET_LANGUAGE_APPS_KEYS_ID = 10;
    public static final int GET_LANGUAGE_TYPE_ID = 11;
    public static final int UPDATE_FCM_ID = 12;
    public static final int GET_TT_API_ID = 13;
    public static final int SEND_TICKET_ACTION_ID = 14;
    public static final int SEND_PLAN_DATE_ID = 15;
    public static final int VERIFY_USER_ID = 16;
    public static final int USER_ROLE_ID = 17;
    public static final int LAST_KNOWN_ID = 18;
    public static final int DETAILS_LIST_ID = 19;
    public static final int IMAGE_REFRESH_ID = 20;
    public static final int MANUAL_TT_DATA_SEND_ID = 21;
    public static final int MANUAL_TT_CATEGORY_ID = 22;
    public static final int ATTENDANCE_ID = 23;
    public static final int REMOTE_DROPDOWN_ID = 24;
    public static final int SEND_REMOTE_COMMAND_ID = 25;
    public static final int USERSTATUS_ID = 28;


    public static final String GET_CUSTOMER_SERVICES = "customerservice";
    public static final int GET_CUSTOMER_SERVICES_ID = 26;

    public static final String VISIT_SUBMISSION_DETAILS = "lastknownsite";
    public static final int VISIT_SUBMISSION_DETAILS_ID = 27;

    public static final String SITE_VISITED_DETAILS = "visitedsites";
    public static final int SITE_VISITED_DETAILS_ID = 29;


    /**
     * Plain concatenation with no encoding or slash handling, e.g. getConstants(LOGIN) gives the
     * base URL followed by user.
     */
    public static String getConstants(String specificApi) {

        return NetworkConstants.DOMAIN_NAME_LIVE + specificApi;
    }
}
