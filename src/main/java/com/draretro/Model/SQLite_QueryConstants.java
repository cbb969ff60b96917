/*
 * Defines SQLite table and column names, and the CREATE TABLE IF NOT EXISTS statements built from
 * them. The tables store languages, sites, per-site visit submissions, two queues of pending sync
 * requests, questions, answers, services and customer services. Each CREATE string is concatenated
 * from the name constants, so renaming a constant changes the schema. Because of IF NOT EXISTS,
 * running a statement where the table already exists changes nothing, so an added column never
 * reaches an existing database unless the table is altered or recreated.
 */
package com.draretro.Model;

public class SQLite_QueryConstants {
    /**
     * Zone, circle and cluster name and id columns are declared once here and reused in
     * SITE_TABLE.
     */
    public static  final String ZONE_NAME = "zone_name";
    public static  final String ZONE_ID = "zone_id";

    public static  final String CIRCLE_NAME = "circle_name";
    public static  final String CIRCLE_ID = "circle_id";

    public static  final String CLUSTER_NAME = "cluster_name";
    public static  final String CLUSTER_ID = "cluster_id";

    //language master id and name table define -----------------
    public static final String LANGUAGE_TYPE = "LANGUAGE_TYPE";
    /**
     * "id" is also the value of QUESTION_TABLE_ID and SERVICE_ID; each names a column in a
     * different table.
     */
    public static final String LANGUAGE_ID = "id";
    public static final String LANGUAGE_NAME = "name";


    /**
     * This yields "CREATE TABLE IF NOT EXISTS LANGUAGE_TYPE (id TEXT PRIMARY KEY , name TEXT)".
     * The text primary key allows one row per language id, so a plain insert of an existing id
     * fails with a constraint error.
     */
    public static final String CREATE_LANGUAGE_TYPE = "CREATE TABLE IF NOT EXISTS " + LANGUAGE_TYPE
            + " ("
            + LANGUAGE_ID           + " TEXT PRIMARY KEY , "
            + LANGUAGE_NAME         + " TEXT)";




    /**
     * The constant name ends in _SYNC, but the table it names is "SITE_TABLE".
     */
    public static final String SITE_TABLE_SYNC = "SITE_TABLE";
    public static final String SITE_ID = "siteid";
    public static final String SITE_NAME = "sitename";
    public static final String SITE_lOCATION = "location";
    public static final String SITE_CUSTOMER_ID = "customer_id";
    public static final String SITE_LATITUDE = "site_latitude";
    public static final String SITE_LONGITUDE = "site_longitude";
    public static final String SITE_OWNER_NAME = "owner_name";
    public static final String SITE_CONTACT_NUMBER = "contact_no";
    public static final String SITE_IMAGE = "image";
    public static final String SITE_IMAGE2 = "image2";
    public static final String SITE_RADIUS = "radius";
    public static final String SITE_NEAR_BY_DISTANCE = "near_by_distance";
    public static final String TT_COUNT = "tt_count";
    public static final String CUSTOMER_NAME = "customer_name";

    public static final String SITE_VISIT_COUNT = "site_visit_count";
    public static final String CUSTOMER_INTERVAL = "customer_interval";
    public static final String CURRENT_VISIT_DATE_TIME = "visit_date";
    /**
     * siteid is the text primary key, giving one row per site. Latitude, longitude, radius and
     * near-by distance are TEXT columns, so SQL comparisons on them compare strings: "10" sorts
     * before "9" unless CAST. Only the visit count and the customer interval are INTEGER.
     */
    public static final String CREATE_SITE_TABLE = "CREATE TABLE IF NOT EXISTS " + SITE_TABLE_SYNC
            + " ("
            + SITE_ID                 + " TEXT PRIMARY KEY , "
            + SITE_NAME               + "  TEXT, "
            + SITE_lOCATION           + " TEXT, "
            + SITE_CUSTOMER_ID        + " TEXT, "
            + SITE_LATITUDE           + " TEXT, "
            + SITE_LONGITUDE          + " TEXT, "
            + SITE_OWNER_NAME         + " TEXT, "
            + SITE_CONTACT_NUMBER     + " TEXT, "
            + SITE_IMAGE              + " TEXT, "
            + SITE_IMAGE2             + " TEXT, "
            + SITE_RADIUS             + " TEXT, "
            + SITE_NEAR_BY_DISTANCE   + " TEXT, "
            + TT_COUNT      + " TEXT, "
            + CUSTOMER_NAME      + " TEXT, "
            + ZONE_NAME    + " TEXT, "
            + ZONE_ID    + " TEXT, "
            + CIRCLE_NAME    + " TEXT, "
            + CIRCLE_ID    + " TEXT, "
            + CLUSTER_NAME    + " TEXT, "
            + CLUSTER_ID    + " TEXT, "
            + SITE_VISIT_COUNT    + " INTEGER, "
            + CUSTOMER_INTERVAL    + " INTEGER, "
            + CURRENT_VISIT_DATE_TIME  + " TEXT)";


    /**
     * Records, per site code, the time a visit was submitted.
     */
    public static final String SITE_VISIT_SUBMISSION_TABLE = "SITE_VISIT_SUBMISSION_TABLE";
    public static final String VISIT_SITE_CODE = "site_code";
    public static final String VISIT_SUBMIT_TIME = "record_date";


    /**
     * With site_code as the primary key, each site keeps at most one submission time. A second
     * plain insert for the same code violates the key; an INSERT OR REPLACE overwrites the earlier
     * time.
     */
    public static final String CREATE_VISIT_SUBMISSION_TABLE = "CREATE TABLE IF NOT EXISTS " + SITE_VISIT_SUBMISSION_TABLE
            + " ("
            + VISIT_SITE_CODE              + " TEXT PRIMARY KEY , "
            + VISIT_SUBMIT_TIME            + " TEXT )";


    /**
     * A queue of pending API calls. AUTOINCREMENT row ids are never reused and only grow, so
     * ascending ROW_ID follows insertion order.
     */
    public static final String TABLE_SYNC = "SYNC_TABLE";
    public static final String SYNC_ROW_ID = "ROW_ID";
    public static final String SYNC_API_NAME = "API_NAME";
    public static final String SYNC_PARAMS_ = "PARAMS";
    public static final String SYNC_IMAGE_PARAMS = "IMAGE_PARAMS";

    public static final String SYNC_CLOSE_TT_ID = "CLOSE_TT_ID";

    public static final String SYNC_NO_OF_TRIES = "NO_OF_TRY";

    /**
     * API_NAME has integer affinity, so a numeric string stored there becomes a number. NO_OF_TRY
     * has text affinity, so comparing try counts in SQL needs a CAST.
     */
    public static final String CREATE_SYNCING_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SYNC
            + " ("
            + SYNC_ROW_ID  + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + SYNC_API_NAME       + " INTEGER , "
            + SYNC_PARAMS_           + " TEXT , "
            + SYNC_IMAGE_PARAMS         + " TEXT, "
            + SYNC_NO_OF_TRIES    + " TEXT)";

    public static final String QUESTION_SYNC_TABLE = "QUESTION_SYNC_TABLE";

    /**
     * Has the same column layout as SYNC_TABLE but is a separate table, so each queue numbers and
     * holds its rows on its own.
     */
    public static final String CREATE_SYNCING_QUESTION_TABLE = "CREATE TABLE IF NOT EXISTS " + QUESTION_SYNC_TABLE
            + " ("
            + SYNC_ROW_ID  + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + SYNC_API_NAME       + " INTEGER , "
            + SYNC_PARAMS_           + " TEXT , "
            + SYNC_IMAGE_PARAMS         + " TEXT, "
            + SYNC_NO_OF_TRIES    + " TEXT)";


    public static final String QUESTION_TABLE = "QUESTION_TABLE";
    /**
     * Name of the local AUTOINCREMENT key shared by QUESTION_TABLE, ANSWER_TABLE and
     * SERVICE_TABLE; each table keeps its own sequence.
     */
    public static final String SYNC_SERVICE_ID_AUTO_INCREMENT = "sync_service_id";
    public static final String QUESTION_TABLE_ID = "id";
    public static final String QUESTION_ID = "question_id";
    public static final String QUESTION_CUSTOMER_ID = "customer_id";
    public static final String QUESTION_LANGUAGE_ID = "language_id";
    public static final String QUESTION_TOOL_TYPE = "tool_type";
    public static final String QUESTION_SERVICE_ID = "service_id";
    public static final String QUESTION_NAME = "question";
    public static final String QUESTION_ANSWER = "answer";
    public static final String QUESTION_ANSWER_TYPE_STATUS = "answer_type_status";
    public static final String QUESTION_VALIDATION_SIZE = "validation_size";
    public static final String QUESTION_VALIDATION_SPECIAL_CHAR = "validation_special_char";
    public static final String QUESTION_IMAGE_FLAG = "image_flag";

    /**
     * The server-side id and question_id columns are plain TEXT with no UNIQUE constraint, so the
     * schema does not stop the same question from being stored twice. The answer column comes last
     * here despite being declared earlier, which matters for any code that reads columns by
     * position.
     */
    public static final String CREATE_QUESTION_TABLE = "CREATE TABLE IF NOT EXISTS " + QUESTION_TABLE
            + " ("
            + SYNC_SERVICE_ID_AUTO_INCREMENT  + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + QUESTION_TABLE_ID           + " TEXT , "
            + QUESTION_ID           + " TEXT , "
            + QUESTION_CUSTOMER_ID           + " TEXT , "
            + QUESTION_LANGUAGE_ID           + " TEXT , "
            + QUESTION_TOOL_TYPE           + " TEXT , "
            + QUESTION_SERVICE_ID           + " TEXT , "
            + QUESTION_NAME           + " TEXT , "
            + QUESTION_ANSWER_TYPE_STATUS   + " TEXT , "
            + QUESTION_VALIDATION_SIZE   + " TEXT , "
            + QUESTION_VALIDATION_SPECIAL_CHAR   + " TEXT , "
            + QUESTION_IMAGE_FLAG   + " TEXT , "
            + QUESTION_ANSWER         + " TEXT)";



    /**
     * Answers reuse the question table's question_id, language_id and customer_id column
     * constants, so they link to questions by equal text values. No foreign key is declared, so
     * nothing enforces that a matching question exists.
     */
    public static final String ANSWER_TABLE = "ANSWER_TABLE";
    /**
     * The values "answer" and "image_flag" match QUESTION_ANSWER and QUESTION_IMAGE_FLAG, giving
     * both tables the same column names.
     */
    public static final String ANSWER = "answer";
    public static final String ANSWER_IMAGE_FLAG = "image_flag";
    public static final String ANSWER_DEFAULT_SELECT = "default_select";
    public static final String CREATE_ANSWER_TABLE = "CREATE TABLE IF NOT EXISTS " + ANSWER_TABLE
            + " ("
            + SYNC_SERVICE_ID_AUTO_INCREMENT  + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            +QUESTION_ID           + " TEXT , "
            + QUESTION_LANGUAGE_ID           + " TEXT , "
            + QUESTION_CUSTOMER_ID           + " TEXT , "
            + ANSWER           + " TEXT , "
            + ANSWER_IMAGE_FLAG    + " TEXT , "
            + ANSWER_DEFAULT_SELECT         + " TEXT)";



    /**
     * The server's service id is stored as TEXT in "id", next to the local sync_service_id key.
     */
    public static final String SERVICE_TABLE = "SERVICE_TABLE";
    public static final String SERVICE_ID = "id";
    public static final String SERVICE_TYPE = "service_type";
    public static final String SERVICE_CUSTOMER_ID = "customer_id";
    public static final String CREATE_SERVICE_TABLE = "CREATE TABLE IF NOT EXISTS " + SERVICE_TABLE
            + " ("
            + SYNC_SERVICE_ID_AUTO_INCREMENT  + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + SERVICE_ID           + " TEXT , "
            + SERVICE_TYPE           + " TEXT , "
            + SERVICE_CUSTOMER_ID         + " TEXT)";



    public static final String CUSTOMER_SERVICE_TABLE = "CUSTOMER_SERVICE_TABLE";
    /**
     * This table has its own AUTOINCREMENT key, so its row numbering is independent of the tables
     * that use sync_service_id.
     */
    public static final String SYNC_CUSTOMER_SERVICE_ID_AUTO_INCREMENT = "sync_customer_service_id";
    /**
     * The value "service_id" is the same string as QUESTION_SERVICE_ID, so the two tables' service
     * columns share a name.
     */
    public static final String CUSTOMER_SERVICE_ID = "service_id";
    public static final String TEMP_ID = "tempid";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CREATE_CUSTOMER_SERVICE_TABLE = "CREATE TABLE IF NOT EXISTS " + CUSTOMER_SERVICE_TABLE
            + " ("
            + SYNC_CUSTOMER_SERVICE_ID_AUTO_INCREMENT  + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + CUSTOMER_SERVICE_ID           + " TEXT , "
            + TEMP_ID           + " TEXT , "
            + CUSTOMER_ID         + " TEXT)";


}
